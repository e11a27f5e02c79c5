uniform mat4 u_MVPMatrix;
uniform float u_AnimationProgress;

attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    // The wings turn up about the body's axis (y) as the progress goes from 0 to 1.
    float angle = u_AnimationProgress * 1.3;
    vec4 position = a_Position;
    position.z = abs(a_Position.x) * sin(angle);
    position.x = a_Position.x * cos(angle);
    gl_Position = u_MVPMatrix * position;
}
