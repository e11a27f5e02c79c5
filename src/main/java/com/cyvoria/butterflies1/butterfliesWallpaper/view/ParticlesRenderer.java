/*
 * Draws the particle field as one batch of textured GL point sprites with additive blending, drawn
 * without depth testing. onSurfaceCreated builds the shader and uploads the particle texture. Each
 * frame, draw fetches the current ParticlesField from the wallpaper's particles controller and
 * builds a model-view-projection matrix from the camera with an identity model. It then sets color
 * and size uniforms from static controller fields and issues a single point draw. Before
 * returning, draw switches depth testing back on with LEQUAL and depth writes, the same state
 * GameHandler.draw sets before the wallpaper draws.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;

import com.cyvoria.butterflies1.R;
import com.cyvoria.butterflies1.Shaders.ParticlesShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ParticlesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.ParticlesField;
import com.cyvoria.butterflies1.butterfliesWallpaper.temp.DoodleTempLoader;

import support.graphics.util.ShaderUtils;

public class ParticlesRenderer implements IView {

    // Wallpaper
    private ButterfliesWallpaper wallpaper;

    // Shader
    private ParticlesShader particlesShader;

    // Texture
    private int particleTextureId;

    // Matrixes
    private float[] transformationMatrix = new float[16];
    /**
     * Scratch matrices reused every frame: MV holds view times model, MVP holds projection times
     * MV.
     */
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    /**
     * Only stores the wallpaper; the shader and texture are made later, in onSurfaceCreated.
     */
    public ParticlesRenderer(ButterfliesWallpaper wallpaper) {
        // Store parent wallpaper
        this.wallpaper = wallpaper;
    }

    /**
     * draw recreates a missing shader but never loads a texture, so particleTextureId is set only
     * here.
     */
    @Override
    public void onSurfaceCreated() {
        // Create shader
        particlesShader = new ParticlesShader(wallpaper.getContext());

        // Create texture
        particleTextureId = ShaderUtils.createTextureFromBitmap(
                DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(wallpaper.getContext(), R.raw.particle2))
        );
    }

    /**
     * No state here depends on the surface size.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void draw(Camera camera) {
        // Create shader if it is null
        if(particlesShader == null) {
            // Covers draw being called before onSurfaceCreated has set the shader.
            particlesShader = new ParticlesShader(wallpaper.getContext());
        }

        // Get the field
        ParticlesField particlesField = wallpaper.getParticlesController().getParticlesField();

        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // 18 decodes to blendMode 1 and effectMode 1, giving glBlendFunc(GL_ONE, GL_ONE): each
        // particle's color is added to what is already drawn.
        setBlendFunc(18);

        // Disable depth test
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Disable culling
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // Reset all matrixes
        Matrix.setIdentityM(transformationMatrix, 0);
        // The model matrix stays identity, so MVP reduces to projection times view and particle
        // positions are used as world coordinates.
        Matrix.setIdentityM(transformationMatrixMV, 0);
        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // Calculate model view projection matrix
        Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
        // multiplyMM multiplies its left operand by its right, so the result is projection × (view
        // × model).
        Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

        // Render particles
        particlesShader.useProgram();
        // Tint uses the static hue, saturation and value shared with ButterfliesController; point
        // size is the screen scale factor times the configured particle size.
        particlesShader.setUniforms(
                transformationMatrixMVP,
                particleTextureId, ButterfliesController.hue, ButterfliesController.saturation,
                ButterfliesController.value, ParticlesController.getParticleScaleScreen() * ParticlesController.particlesSize
        );
        // Each vertex reads three floats, starting at offset 0 of the position buffer.
        particlesShader.setAttributes(
                particlesField.getPositionBuffer(), 0, 3
        );

        // Draw it
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particlesField.getVertexCount());
        particlesShader.disable();

        // Enable depth test
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Restores the depth settings GameHandler.draw sets, so views drawn after this one see
        // depth testing on with LEQUAL and writes enabled.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

    // Decodes source and destination factors packed as blendMode * 17 + effectMode
    private void setBlendFunc(int blendFunc)
    {
        // Integer division and remainder unpack the code; 18 gives 18/17 = 1 and 18%17 = 1.
        int blendMode = blendFunc/17;
        int effectMode = blendFunc%17;

        int src;
        int dst;

        // Codes with no case here, such as 0, 7, 10 or anything above 16, give GL_ZERO.
        switch(blendMode)
        {
            case 1:
                src = GLES20.GL_ONE;
                break;
            case 2:
                src = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                src = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                src = GLES20.GL_DST_COLOR;
                break;
            case 5:
                src = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                src = GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                src = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                src = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                src = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                src = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                src = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                src = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                src = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                src = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                src = GLES20.GL_ZERO;
                break;
        }

        // Same code table for the destination factor; unmatched codes also give GL_ZERO.
        switch(effectMode)
        {
            case 1:
                dst = GLES20.GL_ONE;
                break;
            case 2:
                dst = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                dst = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                dst = GLES20.GL_DST_COLOR;
                break;
            case 5:
                dst = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                // This mode also replaces the source factor
                src = GLES20.GL_SRC_ALPHA;
                // Effect mode 6 yields GL_SRC_ALPHA, GL_ZERO whatever blendMode chose.
                dst = GLES20.GL_ZERO;
                break;
            case 8:
                dst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                dst = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                dst = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                dst = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                dst = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                dst = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                dst = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                dst = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                dst = GLES20.GL_ZERO;
                break;
        }

        // Sets the factors used by every blended draw until changed again.
        GLES20.glBlendFunc(src, dst);
    }
}
