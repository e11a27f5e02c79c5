/*
 * Wraps a GL ES 2.0 program built from the particle vertex and fragment shader resources and reads
 * its uniform and attribute locations once, as field initialisers. For each frame the caller
 * passes the matrix, texture and colour values to setUniforms, points a_Position at a client-side
 * float buffer with setAttributes, issues one of the draw calls, and then calls disable to switch
 * the position array off again. The u_Time uniform is not passed in: it comes from the static
 * clock that ButterfliesWallpaper.update advances.
 */
package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import com.cyvoria.butterflies1.R;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ParticlesShader extends ShaderProgram {
	
    /**
     * Java runs field initialisers after the ShaderProgram constructor returns, so these lookups
     * read whatever `program` that constructor set; a name missing from the linked shaders yields
     * -1.
     */
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
    private final int uTime = GLES20.glGetUniformLocation(program, "u_Time");
    private final int uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
    private final int uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");
    private final int uParticlesSize = GLES20.glGetUniformLocation(program, "u_ParticlesSize");
    private final int aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");


    public ParticlesShader(Context context) { 
        super(context, R.raw.particles_vertex_shader, R.raw.particles_fragment_shader);
    } 
    
    public void disable() {
		GLES20.glDisableVertexAttribArray(aPositionLocation);
	}

	/**
	 * Draws `count` vertices as separate triangles, starting at vertex 0 of the enabled arrays.
	 */
	public void draw(int count) {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
	}

	/**
	 * `type` is a GL primitive mode such as GL_POINTS or GL_TRIANGLE_STRIP.
	 */
	public void draw(int count, int type) {
		GLES20.glDrawArrays(type, 0, count);
	}

	/**
	 * `count` is the number of 16-bit indices read from the buffer's current position, so the
	 * highest usable vertex index is 65535.
	 */
	public void draw(ShortBuffer indexBuffer, int count) {
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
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
	 * FloatBuffer positions count floats, not bytes: with offset 3 and positionSize 3, the first
	 * vertex starts at the fourth float. Stride 0 means the vertices are tightly packed.
	 */
	public void setAttributes(FloatBuffer positionBuffer, int offset, int positionSize) {
		positionBuffer.position(offset);
		GLES20.glVertexAttribPointer(aPositionLocation, positionSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);
	}
	
	/**
	 * Here `positionStride` is in bytes while `offset` is in floats: for interleaved vertices of 5
	 * floats, pass 20.
	 */
	public void setAttributes(FloatBuffer positionBuffer, int offset, int positionSize, int positionStride) {
		positionBuffer.position(offset);
		GLES20.glVertexAttribPointer(aPositionLocation, positionSize, GLES20.GL_FLOAT, false, positionStride, positionBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);
	}

	/**
	 * u_Time wraps to 0 every 1000 seconds. The texture is bound to unit 0 and the sampler uniform
	 * is set to that same unit.
	 */
	public void setUniforms(float[]mvpMatrix, int textureId, float h, float s, float v, float particleSize) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
		GLES20.glUniform1f(uTime, ButterfliesWallpaper.TIME_SEC_MOD1000);
		GLES20.glUniform3f(uHueSatVal, h, s, v);
		GLES20.glUniform1f(uParticlesSize, particleSize);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureUnitLocation, 0);
	}

}
