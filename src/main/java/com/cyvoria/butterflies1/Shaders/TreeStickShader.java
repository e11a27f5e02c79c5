/*
 * Wraps a GL ES 2.0 program for the tree-stick shaders that needs only a vertex position and an
 * MVP matrix. Its locations are looked up once, after the ShaderProgram constructor has run.
 * Callers set the matrix and attribute pointer, draw, and then disable the position array.
 */
package com.cyvoria.butterflies1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.render.shader.ShaderProgram;

import com.cyvoria.butterflies1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TreeStickShader extends ShaderProgram {
	
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
    private final int aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");


    public TreeStickShader(Context context) { 
        super(context, R.raw.tree_stick_vertex_shader, R.raw.tree_stick_fragment_shader);
    } 
    
    public void disable() {
		GLES20.glDisableVertexAttribArray(aPositionLocation);
	}

	public void draw(int count) {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
	}

	public void draw(int count, int type) {
		GLES20.glDrawArrays(type, 0, count);
	}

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
	 * The offset is counted in floats; stride 0 means each vertex holds exactly `positionSize`
	 * tightly packed floats.
	 */
	public void setAttributes(FloatBuffer positionBuffer, int offset, int positionSize) {
		positionBuffer.position(offset);
		GLES20.glVertexAttribPointer(aPositionLocation, positionSize, GLES20.GL_FLOAT, false, 0, positionBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);
	}
	
	/**
	 * Reads positions from `positionBuffer` only, starting `offset` floats in and stepping
	 * `positionStride` bytes per vertex.
	 */
	public void setAttributes(FloatBuffer positionBuffer, FloatBuffer tPositionBuffer, int offset, int positionSize, int TpositionOffset, int TpositionSize, int positionStride) {
		positionBuffer.position(offset);
		GLES20.glVertexAttribPointer(aPositionLocation, positionSize, GLES20.GL_FLOAT, false, positionStride, positionBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);
	}

	/**
	 * transpose is false, so `mvpMatrix` must already be in OpenGL's column-major order.
	 */
	public void setUniforms(float[]mvpMatrix) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);
	}

}
