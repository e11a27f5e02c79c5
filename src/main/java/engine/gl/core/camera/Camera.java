package engine.gl.core.camera;

import android.opengl.Matrix;

import app.math.vector.Vector3;

/**
 * Eye, centre and up give the view matrix through updateView(); setProjection() gives the
 * projection matrix. Both matrices are column-major, as android.opengl.Matrix writes them.
 */
public class Camera {

    public Vector3 eye = new Vector3(0, 0, 1);
    public Vector3 center = new Vector3();
    public Vector3 up = new Vector3(0, 1, 0);

    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];

    public Camera() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    public void updateView() {
        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, center.x, center.y, center.z,
                up.x, up.y, up.z);
    }

    /**
     * Perspective frustum one unit high at the near plane and width / height wide, so a larger
     * near narrows the field of view.
     */
    public void setProjection(int width, int height, float near, float far) {
        float ratio = (float) width / height;
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, near, far);
    }
}
