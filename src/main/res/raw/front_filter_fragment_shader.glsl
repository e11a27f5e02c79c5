precision mediump float;

uniform vec4 u_Color;

varying vec2 v_TextureCoordinates;

// A faint wash of the colour, clear in the middle and strongest at the edges of the view.
void main() {
    float edge = clamp(distance(v_TextureCoordinates, vec2(0.5)) * 5.0, 0.0, 1.0);
    gl_FragColor = vec4(u_Color.rgb, u_Color.a * 0.35 * edge);
}
