package app.model;

import android.opengl.Matrix;

import app.math.vector.Vector3;

public class ModelTransform {

    public Vector3 position, velocity, acceleration;
    public Vector3 force;
    public float damping, inverseMass;

    public float[] modelMatrix;
    public float inertia;
    public Vector3 frameAcceleration;
    public Vector3 frameAngularAcceleration;
    public Vector3 orientation;
    public Vector3 angularVelocity;
    public Vector3 angularAcceleration;
    public Vector3 torque;

    /**
     * Every vector starts at zero. Only damping, inverseMass and inertia start at 1, and modelMatrix
     * starts as identity.
     */
    public ModelTransform() {

        position = new Vector3();
        velocity = new Vector3();
        acceleration = new Vector3();
        force = new Vector3();

        modelMatrix = new float[16];
        frameAcceleration = new Vector3();
        frameAngularAcceleration = new Vector3();
        orientation = new Vector3();
        angularVelocity = new Vector3();
        angularAcceleration = new Vector3();
        torque = new Vector3();

        Matrix.setIdentityM(modelMatrix, 0);
        damping = 1;
        inverseMass = 1;
        inertia = 1;
    }

    // the given vector is added to the force
    public void addForce(Vector3 v) {
        // Only the components are read, so v and force stay separate objects.
        force.add(v.x, v.y, v.z);
    }

}
