/*
 * Draws every vegetation instance as line segments, reusing shared stick meshes. For each
 * Vegetation from the wallpaper's vegetation controller, draw looks up its mesh by index and
 * builds a model matrix from the instance's position and uniform size. It combines that matrix
 * with the camera's view and projection, then issues an indexed GL_LINES draw with standard alpha
 * blending. The shader is made in onSurfaceCreated, or by draw if it is still null.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.gl.core.camera.Camera;

import com.cyvoria.butterflies1.Shaders.TreeStickShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IView;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.TreeStickMesh;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Vegetation;

import java.util.Vector;

public class VegetationRenderer implements IView {

    // Wallpaper
    private ButterfliesWallpaper wallpaper;

    // Shader
    private TreeStickShader treeStickShader;

    // Matrixes
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    public VegetationRenderer(ButterfliesWallpaper wallpaper) {
        // Store parent wallpaper
        this.wallpaper = wallpaper;
    }

    @Override
    public void onSurfaceCreated() {
        // Create shader
        treeStickShader = new TreeStickShader(wallpaper.getContext());
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void draw(Camera camera) {
        // Create shader if it is null
        if(treeStickShader == null) {
            treeStickShader = new TreeStickShader(wallpaper.getContext());
        }

        // Allow blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Result = src·α + dst·(1−α), so a stick with alpha 0.25 keeps 75% of the color behind it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Disable culling
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // Meshes and instances are separate lists; each Vegetation names its mesh by index, so
        // several instances can share one mesh.
        Vector<TreeStickMesh> meshes = wallpaper.getVegetationController().getMeshes();
        Vector<Vegetation> vegetations = wallpaper.getVegetationController().getVegetations();

        // Draw tree sticks
        for(int i = 0; i < vegetations.size(); i++) {
            Vegetation vegetation = vegetations.elementAt(i);
            // getMeshIndex must be below meshes.size(), or elementAt throws.
            TreeStickMesh treeStickMesh = meshes.elementAt(vegetation.getMeshIndex());

            // Reset all matrixes
            Matrix.setIdentityM(transformationMatrix, 0);
            Matrix.setIdentityM(transformationMatrixMV, 0);
            // Reset for each instance so one stick's translation and scale never carry into the
            // next.
            Matrix.setIdentityM(transformationMatrixMVP, 0);

            // Set pos
            Matrix.translateM(
                    transformationMatrix, 0,
                    vegetation.getPosition().x, vegetation.getPosition().y, vegetation.getPosition().z
            );

            // Set size
            Matrix.scaleM(
                    transformationMatrix, 0,
                    vegetation.getSize(), vegetation.getSize(), vegetation.getSize()
            );

            // Calculate model view projection matrix
            Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0);
            // Combined per instance as projection × (view × model), with translateM then scaleM
            // making the model T·S: a vertex at local x=1 with size 2 and position x=10 lands at
            // world x=12.
            Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0);

            // Draw current tree stick
            treeStickShader.useProgram();
            treeStickShader.setUniforms(transformationMatrixMVP);
            treeStickShader.setAttributes(treeStickMesh.getPositionBuffer(), 0, 3);

            // Sets the width of the lines drawn by the GL_LINES call below.
            GLES20.glLineWidth(5);

            // Meshes under Short.MAX_VALUE vertices must carry a short index buffer, larger ones
            // an int buffer.
            GLES20.glDrawElements(
                    GLES20.GL_LINES,
                    treeStickMesh.getIndexCount(),
                    treeStickMesh.getVertexCount() < Short.MAX_VALUE ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT,
                    treeStickMesh.getIndexBuffer()
            );
            // Ends this instance's draw; the next loop calls useProgram again.
            treeStickShader.disable();
        }
    }
}
