package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Position-only program that samples a texture and mixes it with u_Color; it has no
 * texture-coordinate attribute.
 */
public class FlowersShader extends ShaderProgram {
    // uniform location.
    private final int uMatrixLocation;
    private final int uColorLocation;
    private final int uTextureUnitLocation;

    // attribute location.
    private final int aPositionLocation;


    public FlowersShader(Context context) {
        super(context, R.raw.flowers_vertex_shader,
                R.raw.flowers_fragment_shader);
        // получаем локации uniform-переменных
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * Needs this program to be current. Sends the matrix (16 floats, transpose false) and the
     * colour, then binds textureId on unit 0; the sampler value 0 must match GL_TEXTURE0.
     */
    public void setUniforms(float[] mvpMatrix, Color2 color, int textureId) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        // Передаём цвет.
        GLES20.glUniform4f(uColorLocation, color.red, color.green, color.blue, color.alpha);
        // set the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Привязка идентификатора текстуры с целью 2D-текстуры.
        // Многие из текстурных функций OpenGL работают с теми текстурами, которые привязаны к определенным целям.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Связать текстурный юнит с шейдером(результат функции).
        GLES20.glUniform1i(uTextureUnitLocation, 0);

    }

    // Отключаем массив вершин.
    public void disable() {
        // Enabled arrays are context state, so turn this one off after drawing.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * idxCount is the number of unsigned-short indices.
     */
    public void draw(ShortBuffer indexBuffer, int idxCount) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, idxCount,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    // Устанавливаем атрибуты вершин, как правило - НУЖНО!
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize) {
        // ------------------------------------------------------- //
        vertices.position(offset);
        // offset is the start index in floats and positionSize the component count; GL stride 0
        // means tightly packed, and the data is read at draw time.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);
        // Включаем атрибут позиция для шейдерной программы.
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    // Устанавливаем атрибуты вершин, как правило - НУЖНО!
    public void setAttributes(FloatBuffer vertices, int offset, int positionSize, int positionStride) {
        // ------------------------------------------------------- //
        vertices.position(offset);
        // positionStride is in bytes, while offset counts floats: with 3 position floats and 2
        // others per vertex, positionStride is 20.
        GLES20.glVertexAttribPointer(
                aPositionLocation,
                positionSize,
                GLES20.GL_FLOAT, false,
                positionStride,  // шаг между данными соседних вершин
                vertices    // из вершин читаем
        );

        // Включаем атрибут позиция для шейдерной программы.
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }
    public int getaPositionLocation() {
        return aPositionLocation;
    }
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
    /**
     * Draws count vertices from vertex 0; count 0 draws nothing.
     */
    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }
    /**
     * type is the GL primitive mode; drawing still starts at vertex 0.
     */
    public void draw(int count, int type) {
        GLES20.glDrawArrays(type, 0, count);
    }
}
