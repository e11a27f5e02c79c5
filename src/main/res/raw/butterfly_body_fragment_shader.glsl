precision mediump float;

uniform vec4 u_Color;

// a darker shade of the colour, so the body stands out from the wings
void main() {
    gl_FragColor = vec4(u_Color.rgb * 0.4, u_Color.a);
}
