uniform mat4 u_MVPMatrix;

attribute vec4 a_Position;
attribute float a_Glow;

varying float v_Glow;

void main() {
    v_Glow = a_Glow;
    gl_Position = u_MVPMatrix * a_Position;
}
