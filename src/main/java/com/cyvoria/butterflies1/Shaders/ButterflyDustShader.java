package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Position-only program that samples a texture and tints it with u_Color.
 */
public class ButterflyDustShader extends ShaderProgram {
    // uniform location.
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uColor;

    // attribute location.
    private final int aPositionLocation;

    public ButterflyDustShader(Context context) {
        super(context, R.raw.dust_vertex_shader,
                R.raw.dust_fragment_shader);
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uColor = GLES20.glGetUniformLocation(program, "u_Color");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * Binds textureId to unit 0 and sets the sampler to 0; that 0 must match GL_TEXTURE0. Unit 0
     * stays active with this texture bound after the call.
     */
    public void setUniforms(float[] mvpMatrix, int textureId, Color2 color) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4f(uColor, color.red, color.green, color.blue, color.alpha);

        // Из какого слота взять текстуру ?
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // передали номер текстурного слота (0) в шейдер.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    // Отключаем массивы вершин.
    public void disable() {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * Index count, not triangle count; indices are unsigned shorts.
     */
    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    // Устанавливаем атрибуты вершин, как правило - НУЖНО!
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize) {
        // ------------------------------------------------------- //
        vertices.position(offset);
        // GL reads the client buffer at draw time, not here, so its contents must stay unchanged
        // until the draw. offset is the start index in floats and positionSize the component
        // count.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);

        // Включаем атрибут позиция для шейдерной программы.
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * positionStride is the byte distance between vertices (0 means packed); for xyz plus uv it is
     * 20.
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

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    /**
     * type is the primitive mode; drawing always starts at vertex 0.
     */
    public void draw(int count, int type) {
        GLES20.glDrawArrays(type, 0, count);
    }
}
