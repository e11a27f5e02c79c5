uniform mat4 u_MVPMatrix;
uniform float u_Time;
uniform float u_ParticlesSize;

attribute vec4 a_Position;

varying float v_Twinkle;

void main() {
    gl_Position = u_MVPMatrix * a_Position;
    gl_PointSize = u_ParticlesSize;
    // each particle brightens and dims on its own phase
    v_Twinkle = 0.6 + 0.4 * sin(u_Time * 2.0 + a_Position.x * 7.0 + a_Position.y * 3.0);
}
