/*
 * Feeds a GL program built by the base class from two raw resources with an MVP matrix, one RGBA
 * color and two separate vertex arrays, one for positions and one for texture coordinates. The
 * constructor looks up the four locations once. Each draw then calls setUniforms and setAttributes
 * while the program is current, then draw with an index buffer, then disable. Uniform calls act on
 * the program in use, so the program must be current first.
 */
package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BackgroundShader extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uColor;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public BackgroundShader(Context context) {
        super(context, R.raw.background_vertex_shader, R.raw.background_fragment_shader);

        // A name the program lacks or does not use gives -1, and GL ignores uniform uploads to -1,
        // so a misspelled name fails without any error.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColor = GLES20.glGetUniformLocation(program, "u_Color");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * mvpMatrix is read as 16 floats in column-major order from index 0, since transpose is false.
     * The color components go into a vec4 as they are, with no clamping here.
     */
    public void setUniforms(float[] mvpMatrix, Color2 color) {
        // Передаём матрицу.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        // Передаём цвет.
        GLES20.glUniform4f(uColor, color.red, color.green, color.blue, color.alpha);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    // Отключаем массивы вершин.
    public void disable() {
        // Call this after drawing so that later draws through other programs do not keep reading
        // these client-side arrays.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices are read from indexBuffer's current position, three per triangle: idxCount 6 draws 2
     * triangles. Both attributes must be set and enabled first.
     */
    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    /**
     * Offsets are start indices in floats and sizes are component counts (1 to 4). A GL stride of
     * 0 means tightly packed.
     */
    public void setAttributes(FloatBuffer vertices, FloatBuffer txtCoords, int positionOffset, int positionSize, int textureOffset, int textureSize) {

        // ================= ВЕРШИНЫ  (АТРИБУТ ПОЗИЦИИ) =================== //
        vertices.position(positionOffset);
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);

        // Включаем атрибут позиция для шейдерной программы.
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // =====================  КООРДИНАТЫ ТЕКСТУРЫ ======================== //
        txtCoords.position(textureOffset);
        GLES20.glVertexAttribPointer(
                aTextureCoordinatesLocation, textureSize,
                GLES20.GL_FLOAT, false, 0, txtCoords);
        // Включаем (GL_ENABLE) соответствующий атрибут.
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }
}
