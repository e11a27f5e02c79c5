/*
 * Feeds a GL program with an MVP matrix, one RGBA color and separate position and texture
 * coordinate arrays, and binds no texture of its own. The constructor caches the four locations
 * once. Each draw then needs setUniforms and setAttributes while the program is current, then draw
 * with an index buffer, then disable afterwards.
 */
package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FrontFilterShader extends ShaderProgram {
    // uniform location.
    private final int uMatrixLocation;
    private final int uColor;

    // attribute location.
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public FrontFilterShader(Context context) {
        super(context, R.raw.front_filter_vertex_shader,
                R.raw.front_filter_fragment_shader);
        // получаем расположение в памяти (LOCATIONS)
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        // A name the program lacks gives -1, and GL ignores uploads to -1, so the color would
        // silently not apply.
        uColor = GLES20.glGetUniformLocation(program, "u_Color");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setUniforms(float[] mvpMatrix, Color2 color) {
        // At least 16 floats are needed in column-major order, since transpose is false.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4f(uColor, color.red, color.green, color.blue, color.alpha);
    }

    // Отключаем массивы вершин.
    public void disable() {
        // Both attributes are disabled because setAttributes enables both.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * idxCount counts indices, not triangles: 6 indices from the buffer's current position give 2
     * triangles.
     */
    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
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
     * Offsets are start indices in floats and sizes are component counts.
     * Both arrays are packed and read at draw time, so keep them intact until the draw.
     */
    public void setAttributes(FloatBuffer vertices, FloatBuffer txtCoords, int positionOffset, int positionSize, int textureOffset, int textureSize) {

        // ================= ВЕРШИНЫ  (АТРИБУТ ПОЗИЦИИ) =================== //
        vertices.position(positionOffset);
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);

        // Включаем атрибут позиция для шейдерной программы // (GL_ENABLE).
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // =====================  КООРДИНАТЫ ТЕКСТУРЫ ======================== //
        txtCoords.position(textureOffset);
        // textureSize does not depend on positionSize; for example 3 position floats and 2 texture
        // floats per vertex. Both arrays need entries for the highest index the draw uses.
        GLES20.glVertexAttribPointer(
                aTextureCoordinatesLocation, textureSize,
                GLES20.GL_FLOAT, false, 0, txtCoords);
        // Включаем (GL_ENABLE) соответствующий атрибут.
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }
}
