/*
 * Draws the flower field from the wallpaper's flowers controller as GL points, one per vertex of
 * its position buffer, using a single flower texture and the shared controller color.
 * onSurfaceCreated builds the shader and loads the texture from a drawable resource. draw rebuilds
 * the shader if it is null, turns on alpha blending, builds an MVP of projection times view, and
 * issues one glDrawArrays call. A blend helper takes a single integer and splits it into a source
 * and a destination factor by division and remainder by 17.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;

import support.graphics.util.ShaderUtils;

import com.cyvoria.butterflies1.R;
import com.cyvoria.butterflies1.Shaders.FlowersShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.FlowersField;

public class FlowersRenderer implements IView {


    private FlowersShader flowersShader;
    /**
     * Set only in onSurfaceCreated, so it is 0 until that has run.
     */
    private int flowerTextureId;

    public FlowersRenderer(ButterfliesWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    private ButterfliesWallpaper wallpaper;


    @Override
    public void draw(Camera camera) {

        if (flowersShader == null)
            flowersShader = new FlowersShader(wallpaper.getContext());

        // The field is fetched fresh on every frame, so the point count and buffer come from
        // whatever the controller holds at draw time.
        FlowersField ff = wallpaper.getFlowersController().getFlowersField();

        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending: result = src·srcAlpha + dst·(1 − srcAlpha).
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Matrix.setIdentityM(transformationMatrix, 0);
        Matrix.setIdentityM(transformationMatrixMV, 0);
        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // With an identity model matrix, MVP is projection·view and the flower positions are used
        // as world coordinates.
        Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
        Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

        flowersShader.useProgram();
        flowersShader.setUniforms(transformationMatrixMVP, ButterfliesController.color, flowerTextureId);
        // Only a position attribute is bound, with no index buffer; glDrawArrays below reads the
        // vertices in buffer order.
        flowersShader.setAttributes( ff.getPositionBuffer(), 0,3);

        // Each of the ff.getVertexCount() vertices becomes one point primitive; a count of 0 draws
        // nothing.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, ff.getVertexCount());

        flowersShader.disable();

    }

    @Override
    public void onSurfaceCreated() {
        flowersShader = new FlowersShader(wallpaper.getContext());
        // The texture is loaded together with the program each time the surface is created.
        flowerTextureId = ShaderUtils.loadDrawableTexture(wallpaper.getContext(), R.drawable.flower_des);

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    // used to avoid recreation where possible
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    // type encodes the source factor as type / 17 and the destination factor as type % 17
    private void setBlendFunc(int type) {
        // Type 25 gives a = 1 and b = 8, which is GL_ONE with GL_ONE_MINUS_SRC_ALPHA. Type 103
        // gives a = 6 and b = 1 (6·17 = 102), which is GL_SRC_ALPHA with GL_ONE.
        int a = type / 17;
        int b = type % 17;
        int s;
        int d;

        // Codes 0, 7 and 10 have no case and fall to GL_ZERO. So does any type of 289 or more,
        // since a ≥ 17, and any negative type, since Java's division and remainder keep the sign.
        switch (a) {
            case 1:
                s = GLES20.GL_ONE;
                break;
            case 2:
                s = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                s = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                s = GLES20.GL_DST_COLOR;
                break;
            case 5:
                s = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                s = GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                s = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                s = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                s = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                s = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                s = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                s = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                s = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                s = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                s = GLES20.GL_ZERO;
                break;
        }
        // Covers the same codes as the source switch, so b, always 0..16 for a non-negative type,
        // picks the destination factor.
        switch (b) {
            case 1:
                d = GLES20.GL_ONE;
                break;
            case 2:
                d = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                d = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                d = GLES20.GL_DST_COLOR;
                break;
            case 5:
                d = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            // A destination code of 6 also overwrites the source with GL_SRC_ALPHA, so type 23 (a
            // = 1, b = 6) yields GL_SRC_ALPHA, GL_ZERO rather than GL_ONE.
            case 6:
                s = GLES20.GL_SRC_ALPHA;
                d = GLES20.GL_ZERO;
                break;
            case 8:
                d = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                d = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                d = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                d = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                d = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                d = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                d = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                d = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                d = GLES20.GL_ZERO;
                break;
        }
        // s and d are always assigned by this point, because each switch has a default.
        GLES20.glBlendFunc(s, d);
    }

}
