precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec3 u_HSV;

varying vec2 v_TextureCoordinates;

// h, s and v in 0..1; a hue past 1 wraps
vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

// the wing texture tinted by u_HSV, with premultiplied alpha
void main() {
    vec4 texel = texture2D(u_TextureUnit, v_TextureCoordinates);
    gl_FragColor = vec4(hsv2rgb(u_HSV) * texel.rgb * texel.a, texel.a);
}
