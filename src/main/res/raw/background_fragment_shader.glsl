precision mediump float;

uniform vec4 u_Color;

varying vec2 v_TextureCoordinates;

// the colour, darkening towards the bottom of the quad
void main() {
    gl_FragColor = vec4(u_Color.rgb * (1.0 - 0.7 * v_TextureCoordinates.y), u_Color.a);
}
