precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec4 u_Color;

// the flower texture mixed half and half with the colour
void main() {
    vec4 texel = texture2D(u_TextureUnit, gl_PointCoord);
    gl_FragColor = vec4(mix(texel.rgb, u_Color.rgb, 0.5), texel.a);
}
