package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Textured program with position and texture-coordinate attributes, plus colour and a scalar
 * u_Glow uniform.
 */
public class ButterflyGlowShader extends ShaderProgram {
    // uniform location.
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uColorLocation;
    private final int uGlow;
    // attribute location...
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public ButterflyGlowShader(Context context) {
        super(context, R.raw.butterfly_glow_vertex_shader,
                R.raw.butterfly_glow_fragment_shader);

        // we retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");
        // Like every other location here, -1 if the shader does not use u_Glow; the glUniform1f
        // call then does nothing.
        uGlow = GLES20.glGetUniformLocation(program, "u_Glow");

        // we retrieve attribute locations for the shader program.
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Needs this program to be current. The texture goes to unit 0 and the sampler is set to 0; if
     * the unit changes, change both together.
     */
    public void setUniforms(float[] mvpMatrix, int textureId, Color2 color, float glow) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4f(uColorLocation, color.red, color.green, color.blue, color.alpha);
        GLES20.glUniform1f(uGlow, glow);
        // set the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Привязка идентификатора текстуры с целью 2D-текстуры.
        // Многие из текстурных функций OpenGL работают с теми текстурами, которые привязаны к определенным целям.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Связать текстурный юнит с шейдером(результат функции).
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    // Отключаем массивы вершин.
    public void disable() {
        // Turns off both arrays enabled in setAttributes; enabled state is per context, not per
        // program.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * idxCount must count indices: 2 triangles need 6.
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

    /**
     * Returns the same value as getPositionAttributeLocation.
     */
    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

    /**
     * Offsets are start indices and sizes are component counts. Both arrays are tightly packed,
     * and GL reads them at draw time.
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


    /**
     * Rebinds only the texture and sampler; matrix, colour and glow keep their last values, as
     * long as the same program stays in use.
     */
    public void setTexture(int textureId) {
        // set the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Привязка идентификатора текстуры с целью 2D-текстуры.
        // Многие из текстурных функций OpenGL работают с теми текстурами, которые привязаны к определенным целям.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Связать текстурный юнит с шейдером(результат функции).
        GLES20.glUniform1i(uTextureUnitLocation, 0);

    }
}
