/*
 * Draws the glow field mesh returned by the wallpaper's fields controller in one alpha-blended,
 * indexed pass. The shader is built in onSurfaceCreated, or in draw if it is still null. draw
 * fetches the mesh and reads its position, glow and index buffers on every call, so each frame
 * shows whatever mesh the controller returns at that moment.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;

import com.cyvoria.butterflies1.Shaders.GlowFieldShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.GlowFieldMesh;

public class FieldsRenderer implements IView{


    private ButterfliesWallpaper wallpaper;

    private GlowFieldShader glowFieldShader;

    public FieldsRenderer(ButterfliesWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }


    @Override
    public void draw(Camera camera) {
        if (glowFieldShader == null)
            glowFieldShader = new GlowFieldShader(wallpaper.getContext());

        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending: result = src·srcAlpha + dst·(1 − srcAlpha).
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Matrix.setIdentityM(transformationMatrix, 0);
        Matrix.setIdentityM(transformationMatrixMV, 0);
        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // With an identity model matrix, MV is just the view matrix and MVP = projection·view, so
        // the field's vertices are treated as world coordinates.
        Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
        Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);


        GlowFieldMesh mesh = wallpaper.getFieldsController().getGlowFieldMesh();

        glowFieldShader.useProgram();
        glowFieldShader.setUniforms(transformationMatrixMVP);
        glowFieldShader.setAttributes(mesh.getPositionBuffer(), mesh.getGlowBuffer(), 0, 3,0,1);

        // Picks 16-bit or 32-bit indices from the vertex count; this must match the element width
        // of the buffer returned by getIndexBuffer.
        if (mesh.getVertexCount() < Short.MAX_VALUE)
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, mesh.getIndexBuffer());
        else
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_INT, mesh.getIndexBuffer());

        glowFieldShader.disable();

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        // Runs on every surface creation and replaces any program that draw created.
        glowFieldShader = new GlowFieldShader(wallpaper.getContext());
    }

    // used to avoid recreation where possible
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

}
