package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Program with a per-vertex a_Glow attribute beside the position, and only a matrix uniform.
 */
public class GlowFieldShader extends ShaderProgram {

    // uniform location...
    private final int uMatrixLocation;

    // attribute location...
    private final int aPositionLocation;
    private final int aGlowLocation;

    public GlowFieldShader(Context context) {
        super(context, R.raw.glow_field_vertex_shader, R.raw.glow_field_fragment_shader);
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        // -1 if the shader does not use a_Glow.
        aGlowLocation = GLES20.glGetAttribLocation(program, "a_Glow");
    }
    /**
     * Needs this program to be current; only the matrix is set, and glow comes from the vertex
     * data.
     */
    public void setUniforms(float[] matrix) {
        // pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    // Отключаем массивы вершин.
    public void disable() {
        // Both arrays enabled in setAttributes are turned off; they are context state.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aGlowLocation);
    }

    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    public void draw(int count, int type) {
        GLES20.glDrawArrays(type, 0, count);
    }

    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }
    public int getaPositionLocation() {
        return aPositionLocation;
    }
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    /**
     * The glow buffer is read like the positions: glowOffset is its start index in floats and
     * glowSize its components per vertex. Both are packed and read at draw time.
     */
    public void setAttributes(FloatBuffer vertices, FloatBuffer glow, int positionOffset, int positionSize, int glowOffset, int glowSize) {
        // ================= ВЕРШИНЫ  (АТРИБУТ ПОЗИЦИИ) =================== //
        vertices.position(positionOffset);
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);
        // Включаем атрибут позиция для шейдерной программы.
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // =====================  АТРИБУТ СВЕЧЕНИЯ ======================== //
        glow.position(glowOffset);
        GLES20.glVertexAttribPointer(
                aGlowLocation, glowSize,
                GLES20.GL_FLOAT, false, 0, glow);
        // Включаем (GL_ENABLE) соответствующий атрибут.
        GLES20.glEnableVertexAttribArray(aGlowLocation);
    }
}
