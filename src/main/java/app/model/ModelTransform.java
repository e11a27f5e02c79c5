package app.model;

import android.opengl.Matrix;

import app.math.vector.Vector3;

public class ModelTransform {

    public Vector3 position, rotation, scale;
    public Vector3 velocity;
    public float scaleX, scaleY;

    public float[] modelMatrix;
    public float opacity;
    public Vector3 pivot;
    public Vector3 anchor;
    public Vector3 target;
    public Vector3 previous;
    public Vector3 acceleration;
    public Vector3 force;

    /**
     * Every vector starts at zero, scale included. Only scaleX, scaleY and opacity start at 1, and
     * modelMatrix starts as identity.
     */
    public ModelTransform() {

        position = new Vector3();
        rotation = new Vector3();
        scale = new Vector3();
        velocity = new Vector3();

        modelMatrix = new float[16];
        pivot = new Vector3();
        anchor = new Vector3();
        target = new Vector3();
        previous = new Vector3();
        acceleration = new Vector3();
        force = new Vector3();

        Matrix.setIdentityM(modelMatrix, 0);
        scaleX = 1;
        scaleY = 1;
        opacity = 1;
    }

    // the given vector is added to the velocity
    public void addVelocity(Vector3 v) {
        // Only the components are read, so v and velocity stay separate objects.
        velocity.add(v.x, v.y, v.z);
    }

}
