package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Position-only wing program; the shader receives the colour and animation progress as uniforms.
 */
public class ButterlyWingsShader extends ShaderProgram {
    // Uniform locations.
    private final int uMatrixLocation;
    private final int uColorLocation;
    private final int uAnimationProgress;

    // attribute locations.
    private final int aPositionLocation;

    public ButterlyWingsShader(Context context) {
        super(context, R.raw.butterfly_wings_vertex_shader,
                R.raw.butterfly_wings_fragment_shader);
        // we retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uAnimationProgress = GLES20.glGetUniformLocation(program, "u_AnimationProgress");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * Needs this program to be current; the matrix is read as 16 floats from index 0, with
     * transpose false as GLES 2.0 requires.
     */
    public void setUniforms(float[] mvpMatrix, float animationProgress, Color2 color) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        // Pass the animation progress into the shader program.
        GLES20.glUniform1f(uAnimationProgress, animationProgress);
        // Pass the color information to the shader.
        GLES20.glUniform4f(uColorLocation, color.red, color.green, color.blue, color.alpha);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    // Отключаем массив вершин.
    public void disable() {
        // Enabled arrays are context-wide; disable after drawing so other programs are not
        // affected.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    // устанавливаем атрибуты вершин, как правило - НУЖНО!
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize) {

        // ------------------------------------------------------- //
        vertices.position(offset);
        // The attribute pointer starts at the buffer's current position: offset is that index in
        // floats, and positionSize is the 1–4 component count.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);

        // Включаем атрибут позиция для шейдерной программы // (GL_ENABLE).
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * positionStride is the GL stride in bytes, so interleaved data of xyz plus uv needs 20 here,
     * while offset stays a float index.
     */
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize, int positionStride) {
        // ================= ВЕРШИНЫ  (АТРИБУТ ПОЗИЦИИ) =================== //
        vertices.position(offset);
        // positionStride - шаг между данными соседних вершин.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, positionStride, vertices);

        // Включаем атрибут позиция для шейдерной программы. // (GL_ENABLE).
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    /**
     * Draws count vertices from vertex 0 as separate triangles; the count should be a multiple of
     * 3.
     */
    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    /**
     * type picks the primitive mode, e.g. GL_TRIANGLE_FAN.
     */
    public void draw(int count, int type) {
        GLES20.glDrawArrays(type, 0, count);
    }
}
