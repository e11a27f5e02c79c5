precision mediump float;

void main() {
    gl_FragColor = vec4(0.35, 0.25, 0.15, 1.0);
}
