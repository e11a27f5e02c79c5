package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import android.opengl.Matrix;

import app.math.vector.Vector3;
import app.model.ModelTransform;

/**
 * One butterfly: its size, flying force, wing speed, wing phase in [0, 1) and hue offset, with a
 * rigid body that holds its position and orientation.
 */
public class Butterfly {

    private float size;
    private float flyingForce;
    private float wingAnimationSpeed;
    private float animationProgress;
    private float hueOffset;
    private ModelTransform rigidBody3D = new ModelTransform();

    private final float[] up = {0, 1, 0, 0};
    private final float[] turned = new float[4];

    public Vector3 getPosition() {
        return rigidBody3D.position;
    }

    /**
     * Copies the point, so the caller may reuse it.
     */
    public void setPosition(Vector3 position) {
        rigidBody3D.position.set(position);
    }

    /**
     * Writes into out the direction the butterfly flies: the model's +Y turned by the rigid
     * body's matrix.
     */
    public void getForwardVector(Vector3 out) {
        Matrix.multiplyMV(turned, 0, rigidBody3D.modelMatrix, 0, up, 0);
        out.x = turned[0];
        out.y = turned[1];
        out.z = turned[2];
    }

    public ModelTransform getRigidBody3D() {
        return rigidBody3D;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getFlyingForce() {
        return flyingForce;
    }

    public void setFlyingForce(float flyingForce) {
        this.flyingForce = flyingForce;
    }

    public float getWingAnimationSpeed() {
        return wingAnimationSpeed;
    }

    public void setWingAnimationSpeed(float wingAnimationSpeed) {
        this.wingAnimationSpeed = wingAnimationSpeed;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
    }

    public float getHueOffset() {
        return hueOffset;
    }
}
