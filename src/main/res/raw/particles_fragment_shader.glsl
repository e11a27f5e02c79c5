precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec3 u_HueSatVal;

varying float v_Twinkle;

// h, s and v in 0..1; a hue past 1 wraps
vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    float shape = texture2D(u_TextureUnit, gl_PointCoord).a;
    gl_FragColor = vec4(hsv2rgb(u_HueSatVal) * shape * v_Twinkle, shape);
}
