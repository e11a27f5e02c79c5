/*
 * Feeds a GL program with an MVP matrix, an animation progress float, an h/s/v triple and one
 * texture sampled from unit 0, plus separate position and texture coordinate arrays. A frame sets
 * uniforms and attributes while the program is current, draws indexed triangles through draw, then
 * calls disable. setTexture rebinds only the texture when the other uniform values can stay as
 * they are.
 */
package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ButterflyWingsRectanglesShader extends ShaderProgram {
    // uniform location...
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uAnimationProgress;
    private final int uHSV;

    // attribute location...
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;


    public ButterflyWingsRectanglesShader(Context context) {
        super(context, R.raw.butterfly_wings_rec_vertex, R.raw.butterfly_wings_rec_fragment);

        // we retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uAnimationProgress = GLES20.glGetUniformLocation(program, "u_AnimationProgress");
        uHSV = GLES20.glGetUniformLocation(program, "u_HSV");

        // we retrieve attribute locations for the shader program.
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * h, s and v go in as one vec3 and animationProgress as one float, unchanged, so any range
     * rules belong to the shader. The texture step comes last and uses unit 0.
     */
    public void setUniforms(float[] mvpMatrix, int textureId, float animationProgress, float h, float s, float v) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(uAnimationProgress, animationProgress);
        GLES20.glUniform3f(uHSV, h, s, v);

        // set the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // glBindTexture attaches to whichever unit is active, so glActiveTexture must come first.
        // The sampler then receives the unit number 0, not textureId.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }


    // Отключаем массивы вершин.
    public void disable() {
        // This turns off both arrays that setAttributes enabled and belongs after the draw.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * idxCount unsigned shorts are read from the buffer's current position, so 12 indices give 4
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

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

    /**
     * The position pointer starts at index positionOffset with positionSize components; the
     * texture pointer starts at index textureOffset with textureSize components. Stride 0 means
     * packed, and data is read at draw time.
     */
    public void setAttributes(FloatBuffer vertices, FloatBuffer txtCoords, int positionOffset, int positionSize, int textureOffset, int textureSize) {
        // [1] >>> вершины
        vertices.position(positionOffset);
        // The pointer starts at the buffer position set just above, so that position call must
        // come first. The buffer is left at positionOffset afterwards.
        GLES20.glVertexAttribPointer(
                aPositionLocation, positionSize,
                GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // [2] >>> текстуры
        txtCoords.position(textureOffset);
        // An index addresses the same vertex in both arrays, so txtCoords needs textureSize floats
        // for each vertex up to the highest index used, just as vertices does.
        GLES20.glVertexAttribPointer(
                aTextureCoordinatesLocation, textureSize,
                GLES20.GL_FLOAT, false, 0, txtCoords);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }


    /**
     * This repeats only the texture step of setUniforms, so a different texture can be bound
     * between draws without sending the matrix, progress or h/s/v again. The program must be
     * current.
     */
    public void setTexture(int textureId) {
        // set the active texture unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);

    }
}
