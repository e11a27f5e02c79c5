precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec4 u_Color;
uniform float u_Glow;

varying vec2 v_TextureCoordinates;

// u_Color with u_Glow as its alpha, in the texture's shape, fading from the centre outwards
void main() {
    float fade = 1.0 - smoothstep(0.0, 0.5, distance(v_TextureCoordinates, vec2(0.5)));
    float shape = texture2D(u_TextureUnit, v_TextureCoordinates).a * fade * fade;
    gl_FragColor = vec4(u_Color.rgb, u_Glow) * shape;
}
