precision mediump float;

varying float v_Glow;

void main() {
    gl_FragColor = vec4(1.0, 1.0, 1.0, clamp(v_Glow, 0.0, 1.0) * 0.5);
}
