/*
 * Draws a plane tinted with the shared controller color, alpha-blended over whatever is already in
 * the framebuffer. Depth testing is switched off for this pass so stored depth values cannot hide
 * the plane. Afterwards draw switches it back on with GL_LEQUAL and depth writes enabled, and
 * leaves that state for whatever is drawn next. The plane mesh is built and uploaded in the
 * constructor, and the shader comes from onSurfaceCreated or is created in draw if still null.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;
import engine.gl.core.geometry.mesh.Mesh;

import support.graphics.util.ShaderUtils;

import com.cyvoria.butterflies1.Shaders.FrontFilterShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;

public class FrontFilterRenderer implements IView {

    private ButterfliesWallpaper wallpaper;
    private FrontFilterShader frontFilterShader;
    private Mesh fullScreenPlane;

    public FrontFilterRenderer(ButterfliesWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        // Built once; its vertex count later decides whether 16-bit or 32-bit indices are used.
        fullScreenPlane = new Mesh(ShaderUtils.createPlaneData( 50, 50));
        fullScreenPlane.upload();

    }

    @Override
    public void draw(Camera camera) {

        if (frontFilterShader == null)
            frontFilterShader = new FrontFilterShader(wallpaper.getContext());

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // With depth testing off, every fragment of the plane is blended regardless of the depth
        // already stored.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Matrix.setIdentityM(transformationMatrix, 0);
        Matrix.setIdentityM(transformationMatrixMV, 0);
        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // With an identity model matrix, the plane's vertices go through view and projection with
        // no model transform of their own.
        Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
        Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

        frontFilterShader.useProgram();
        frontFilterShader.setUniforms(transformationMatrixMVP, ButterfliesController.color);

        // Binds both the position and the texture-coordinate attributes from the same plane mesh.
        frontFilterShader.setAttributes(fullScreenPlane.attribute("a_Position"), fullScreenPlane.attribute("a_TextureCoordinates"),0,3,0,2);

        if (fullScreenPlane.vertexCount < Short.MAX_VALUE)
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, fullScreenPlane.indexCount, GLES20.GL_UNSIGNED_SHORT, fullScreenPlane.indexBuffer);
        else
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, fullScreenPlane.indexCount, GLES20.GL_UNSIGNED_INT, fullScreenPlane.indexBuffer);

        frontFilterShader.disable();

        // Re-enables depth testing, which draw switched off above. GL_LEQUAL lets fragments at
        // equal depth pass, and the mask turns depth writes back on.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

    }

    @Override
    public void onSurfaceCreated() {
        // Runs on every surface creation and replaces any program that draw created.
        frontFilterShader = new FrontFilterShader(wallpaper.getContext());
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
        // Type 25 decodes to a = 1 and b = 8, which is GL_ONE with GL_ONE_MINUS_SRC_ALPHA.
        // Negative types, or types of 289 or more, reach both defaults and give GL_ZERO, GL_ZERO.
        int a = type / 17;
        int b = type % 17;
        int s;
        int d;

        // Codes 0, 7 and 10 have no case and fall through to GL_ZERO.
        switch(a) {
            case 1: s = GLES20.GL_ONE; break;
            case 2: s = GLES20.GL_SRC_COLOR; break;
            case 3: s = GLES20.GL_ONE_MINUS_SRC_COLOR; break;
            case 4: s = GLES20.GL_DST_COLOR; break;
            case 5: s = GLES20.GL_ONE_MINUS_DST_COLOR; break;
            case 6: s = GLES20.GL_SRC_ALPHA; break;
            case 8: s = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case 9: s = GLES20.GL_DST_ALPHA; break;
            case 11: s = GLES20.GL_ONE_MINUS_DST_ALPHA; break;
            case 12: s = GLES20.GL_SRC_ALPHA_SATURATE; break;
            case 13: s = GLES20.GL_CONSTANT_COLOR; break;
            case 14: s = GLES20.GL_ONE_MINUS_CONSTANT_COLOR; break;
            case 15: s = GLES20.GL_CONSTANT_ALPHA; break;
            case 16: s = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA; break;
            default: s = GLES20.GL_ZERO; break;
        }
        switch (b) {
            case 1: d = GLES20.GL_ONE; break;
            case 2: d = GLES20.GL_SRC_COLOR; break;
            case 3: d = GLES20.GL_ONE_MINUS_SRC_COLOR; break;
            case 4: d = GLES20.GL_DST_COLOR; break;
            case 5: d = GLES20.GL_ONE_MINUS_DST_COLOR; break;
            // A destination code of 6 overwrites the source chosen above with GL_SRC_ALPHA and
            // sets the destination to GL_ZERO; for example, type 40 (a = 2, b = 6) gives
            // GL_SRC_ALPHA, GL_ZERO.
            case 6: s = GLES20.GL_SRC_ALPHA; d = GLES20.GL_ZERO; break;
            case 8: d = GLES20.GL_ONE_MINUS_SRC_ALPHA; break;
            case 9: d = GLES20.GL_DST_ALPHA; break;
            case 11: d = GLES20.GL_ONE_MINUS_DST_ALPHA; break;
            case 12: d = GLES20.GL_SRC_ALPHA_SATURATE; break;
            case 13: d = GLES20.GL_CONSTANT_COLOR; break;
            case 14: d = GLES20.GL_ONE_MINUS_CONSTANT_COLOR; break;
            case 15: d = GLES20.GL_CONSTANT_ALPHA; break;
            case 16: d = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA; break;
            default: d = GLES20.GL_ZERO; break;
        }
        GLES20.glBlendFunc(s, d);
    }

}
