/*
 * Draws every butterfly held by the wallpaper's butterflies controller in three layered passes: a
 * glow quad, the wings and the body. The constructor reads and uploads the meshes.
 * onSurfaceCreated builds the shader programs and the two textures, and draw rebuilds any program
 * that is still null before its loop. For each butterfly, draw composes one model-view-projection
 * matrix from its position, size and rigid-body matrix, and all three passes share it along with
 * the static color and hue values on ButterfliesController. RECTANGLE_WINGS picks which wing mesh
 * and shader exist, so it must keep the same value from construction on.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;
import engine.gl.core.geometry.mesh.Mesh;

import support.graphics.util.ShaderUtils;

import com.cyvoria.butterflies1.R;
import com.cyvoria.butterflies1.Shaders.ButterflyBodyShader;
import com.cyvoria.butterflies1.Shaders.ButterflyGlowShader;
import com.cyvoria.butterflies1.Shaders.ButterflyWingsRectanglesShader;
import com.cyvoria.butterflies1.Shaders.ButterlyWingsShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Butterfly;
import com.cyvoria.butterflies1.butterfliesWallpaper.temp.DoodleTempLoader;

import java.util.Vector;

public class ButterfliesRenderer implements IView {

    private ButterfliesWallpaper wallpaper;
    /**
     * Read by the constructor, draw and onSurfaceCreated. Only the wing mesh and shader of the
     * chosen branch are ever created, so changing this after construction would send draw to a
     * mesh that was never built.
     */
    private boolean RECTANGLE_WINGS = true;

    private ButterlyWingsShader butterlyWingsShader;
    private ButterflyWingsRectanglesShader butterflyWingsRectanglesShader;
    private ButterflyBodyShader butterflyBodyShader;
    private ButterflyGlowShader butterflyGlowShader;

    /**
     * Texture names set only in onSurfaceCreated and 0 until then; draw passes them unchanged to
     * the glow and rectangle-wing shaders.
     */
    private int textureWingId;
    private int textureGlowId;

    public ButterfliesRenderer(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;
        // Only one of the two wing meshes is read and uploaded; the other field stays null for the
        // renderer's lifetime.
        if (RECTANGLE_WINGS){
            butterflyWingsRecMesh = new Mesh(ShaderUtils.readMeshData(wallpaper.getContext(), R.raw.butterfly_wings_rectangles));
            butterflyWingsRecMesh.upload();
        } else {
            butterflyWingsMesh = new Mesh(ShaderUtils.readMeshData(wallpaper.getContext(), R.raw.butterfly_wings));
            butterflyWingsMesh.upload();
        }
        butterflyBodyMesh = new Mesh(ShaderUtils.readMeshData(wallpaper.getContext(), R.raw.butterfly_body));
        butterflyBodyMesh.upload();
        butterflyGlowMesh = new Mesh(ShaderUtils.createPlaneData(7, 7));
        butterflyGlowMesh.upload();

    }

    /**
     * Each program is created here if it is still null, so a frame drawn before onSurfaceCreated
     * still has programs. Every butterfly is drawn as glow, then wings, then body, each with its
     * own program bound just before its draw call and disabled just after.
     */
    @Override
    public void draw(Camera camera) {

        if (RECTANGLE_WINGS) {
            if (butterflyWingsRectanglesShader == null)
                butterflyWingsRectanglesShader = new ButterflyWingsRectanglesShader(wallpaper.getContext());
        } else {
            if (butterlyWingsShader == null)
                butterlyWingsShader = new ButterlyWingsShader(wallpaper.getContext());
        }
        if (butterflyBodyShader == null)
            butterflyBodyShader = new ButterflyBodyShader(wallpaper.getContext());
        if (butterflyGlowShader == null)
            butterflyGlowShader = new ButterflyGlowShader(wallpaper.getContext());

        GLES20.glEnable(GLES20.GL_BLEND);
        // 25 decodes as 25 / 17 = 1 (GL_ONE) for the source and 25 % 17 = 8
        // (GL_ONE_MINUS_SRC_ALPHA) for the destination, so all three passes blend with
        // glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA).
        setBlendFunc(25);

        // With culling off, triangles are drawn whichever way their winding faces the camera.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Vector<Butterfly> butterflies = wallpaper.getButterfliesController().getButterflies();
        // size() is re-read on every iteration, and each butterfly is fetched by index from the
        // Vector the controller returns.
        for (int i = 0; i < butterflies.size(); i++) {
            Butterfly b = butterflies.elementAt(i);

            Matrix.setIdentityM(transformationMatrix, 0);
            Matrix.setIdentityM(transformationMatrixMV, 0);
            Matrix.setIdentityM(transformationMatrixMVP, 0);
            // translateM and scaleM post-multiply, so after the next line transformationMatrix is
            // T·S: vertices are scaled first and then moved to the butterfly's position.
            Matrix.translateM(transformationMatrix, 0, b.getPosition().x, b.getPosition().y, b.getPosition().z);

            Matrix.scaleM(transformationMatrix, 0, b.getSize(), b.getSize(), b.getSize());
            // modelMatrix = T·S·R, with the rigid body's matrix R applied first. For example, with
            // size 2 at position (1,0,0), a local vertex (1,0,0) that R leaves in place ends up at
            // (3,0,0).
            Matrix.multiplyMM(modelMatrix, 0, transformationMatrix, 0, b.getRigidBody3D().modelMatrix, 0);

            // MV = view·model, then MVP = projection·MV. Each product gets its own array because
            // Matrix.multiplyMM gives undefined results when the output overlaps an input.
            Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, modelMatrix, 0);
            Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

            // draw glow
            butterflyGlowShader.useProgram();

            // lightning runs from 0 to 1 over one animation cycle, and alpha falls from 1 to 0.5
            // as it rises. Progress 0.25 gives sin(π/2) = 1, so lightning is 1 and alpha 0.5;
            // progress 0 gives lightning 0.5 and alpha 0.75.
            float lightning = (float) (0.5f + 0.5f * Math.sin(b.getAnimationProgress() * Math.PI * 2.0));
            float alpha = 1.0f - 0.5f * lightning;

            butterflyGlowShader.setUniforms(transformationMatrixMVP, textureGlowId, ButterfliesController.color, alpha);
            butterflyGlowShader.setAttributes(butterflyGlowMesh.attribute("a_Position"), butterflyGlowMesh.attribute("a_TextureCoordinates"), 0,3,0,2);

            // The index type must match the element width of the mesh's index buffer: meshes with
            // fewer than Short.MAX_VALUE vertices draw with 16-bit indices, larger ones with
            // 32-bit.
            if (butterflyGlowMesh.vertexCount < Short.MAX_VALUE)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyGlowMesh.indexCount, GLES20.GL_UNSIGNED_SHORT, butterflyGlowMesh.indexBuffer);
            else
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyGlowMesh.indexCount, GLES20.GL_UNSIGNED_INT, butterflyGlowMesh.indexBuffer);

            butterflyGlowShader.disable();


            // draw wings
            if (RECTANGLE_WINGS) {
                butterflyWingsRectanglesShader.useProgram();

                // This is the same 0..1 cycle as the glow, shifted by 0.01, so t spans 0.01..1.01
                // and never reaches 0 in this branch.
                float t = (float) (0.5f + 0.5f * Math.sin(b.getAnimationProgress() * Math.PI * 2.0)) + 0.01f;
                // Each butterfly's hue is the shared controller hue plus its own offset, while
                // saturation and value are the same for every butterfly.
                butterflyWingsRectanglesShader.setUniforms(transformationMatrixMVP, textureWingId, t, ButterfliesController.hue + b.getHueOffset(), ButterfliesController.saturation, ButterfliesController.value);
                butterflyWingsRectanglesShader.setAttributes(butterflyWingsRecMesh.attribute("a_Position"), butterflyWingsRecMesh.attribute("a_TextureCoordinates"), 0, 3, 0, 2);

                if (butterflyWingsRecMesh.vertexCount < Short.MAX_VALUE)
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyWingsRecMesh.indexCount, GLES20.GL_UNSIGNED_SHORT, butterflyWingsRecMesh.indexBuffer);
                else
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyWingsRecMesh.indexCount, GLES20.GL_UNSIGNED_INT, butterflyWingsRecMesh.indexBuffer);

                butterflyWingsRectanglesShader.disable();
            } else {
                butterlyWingsShader.useProgram();

                // Here t is the unshifted 0..1 cycle, and the wings take the shared color instead
                // of hue, saturation and value.
                float t = (float) (0.5f + 0.5f * Math.sin(b.getAnimationProgress() * Math.PI * 2.0));
                butterlyWingsShader.setUniforms(transformationMatrixMVP, t, ButterfliesController.color);
                butterlyWingsShader.setAttributes(butterflyWingsMesh.attribute("a_Position"), 0, 3);

                if (butterflyWingsMesh.vertexCount < Short.MAX_VALUE)
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyWingsMesh.indexCount, GLES20.GL_UNSIGNED_SHORT, butterflyWingsMesh.indexBuffer);
                else
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyWingsMesh.indexCount, GLES20.GL_UNSIGNED_INT, butterflyWingsMesh.indexBuffer);

                butterlyWingsShader.disable();
            }


            // draw body
            butterflyBodyShader.useProgram();

            // The body uses the same MVP as the glow and wings, so all three layers stay aligned
            // on one butterfly.
            butterflyBodyShader.setUniforms(transformationMatrixMVP, ButterfliesController.color);
            butterflyBodyShader.setAttributes(butterflyBodyMesh.attribute("a_Position"), 0, 3);

            if (butterflyBodyMesh.vertexCount < Short.MAX_VALUE)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyBodyMesh.indexCount, GLES20.GL_UNSIGNED_SHORT, butterflyBodyMesh.indexBuffer);
            else
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, butterflyBodyMesh.indexCount, GLES20.GL_UNSIGNED_INT, butterflyBodyMesh.indexBuffer);

            butterflyBodyShader.disable();

        }

    }

    /**
     * Rebuilds the programs unconditionally, replacing any that draw created. This is the only
     * place the textures are made: each raw resource is loaded through DoodleTempLoader, turned
     * into a bitmap and then uploaded.
     */
    @Override
    public void onSurfaceCreated() {
        if (RECTANGLE_WINGS)
            butterflyWingsRectanglesShader = new ButterflyWingsRectanglesShader(wallpaper.getContext());
        else
            butterlyWingsShader = new ButterlyWingsShader(wallpaper.getContext());
        butterflyBodyShader = new ButterflyBodyShader(wallpaper.getContext());
        butterflyGlowShader = new ButterflyGlowShader(wallpaper.getContext());

        textureWingId = ShaderUtils.createTextureFromBitmap(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(wallpaper.getContext(), R.raw.whing_des)));
        textureGlowId = ShaderUtils.createTextureFromBitmap(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(wallpaper.getContext(), R.raw.particle2)));

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * Filled in the constructor; either butterflyWingsMesh or butterflyWingsRecMesh stays null,
     * depending on RECTANGLE_WINGS.
     */
    private Mesh butterflyWingsMesh;
    private Mesh butterflyWingsRecMesh;
    private Mesh butterflyBodyMesh;
    private Mesh butterflyGlowMesh;


    // used to avoid recreation where possible
    private float[] transformationMatrix = new float[16];
    /**
     * Holds T·S·R for the current butterfly, kept apart from transformationMatrix because
     * multiplyMM's output must not overlap its inputs.
     */
    private float[] modelMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    // type encodes the source factor as type / 17 and the destination factor as type % 17
    private void setBlendFunc(int type) {
        int a = type / 17;
        int b = type % 17;
        int s;
        int d;

        // Source codes 1–6, 8, 9 and 11–16 map to GL factors. Codes 0, 7 and 10 fall to GL_ZERO,
        // and so does any type of 289 or more (a ≥ 17) or any negative type.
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
            // A destination code of 6 also resets the source to GL_SRC_ALPHA, so type 23 (a = 1, b
            // = 6) yields GL_SRC_ALPHA, GL_ZERO rather than GL_ONE.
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
