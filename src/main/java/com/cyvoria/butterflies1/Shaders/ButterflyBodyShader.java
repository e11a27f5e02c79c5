package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Position-only program; the colour comes from the u_Color uniform.
 */
public class ButterflyBodyShader extends ShaderProgram {
    // Uniform locations.
    private final int uMatrixLocation;
    private final int uColorLocation;

    // attribute locations.
    private final int aPositionLocation;

    public ButterflyBodyShader(Context context) {
        super(context, R.raw.butterfly_body_vertex_shader, R.raw.butterfly_body_fragment_shader);
        // we retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * Needs this program to be current; the matrix is 16 floats from index 0, and transpose must
     * stay false in GLES 2.0.
     */
    public void setUniforms(float[] mvpMatrix, Color2 color) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);

        // Pass the color information to the shader.
        GLES20.glUniform4f(uColorLocation, color.red, color.green, color.blue, color.alpha);
    }

    // Позиция - первый атрибут.
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    // Отключаем массив вершин.
    public void disable() {
        // Enabled arrays outlive the program switch, so turn this one off after drawing.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    // устанавливаем атрибуты вершин, как правило - НУЖНО!
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize) {
        // ================= ВЕРШИНЫ  (АТРИБУТ ПОЗИЦИИ) =================== //
        vertices.position(offset);
        // The pointer starts at the buffer's current position, hence position(offset) first:
        // offset 3 skips 3 floats (12 bytes). positionSize is the component count, and GL stride 0
        // means tightly packed.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);

        // Включаем атрибут позиция для шейдерной программы // (GL_ENABLE).
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * Here positionStride is the GL stride in bytes, while offset is an index in floats; for
     * interleaved xyz plus uv, positionStride is 5 * 4 = 20.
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
     * Draws count vertices starting at vertex 0; count 0 draws nothing.
     */
    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    /**
     * type is a GL primitive mode such as GL_TRIANGLE_STRIP or GL_LINES.
     */
    public void draw(int count, int type) {
        GLES20.glDrawArrays(type, 0, count);
    }
}
