/*
 * A mutable three-component float vector whose operations change it in place and return this, so
 * calls can be chained.
 */
package app.math.vector;

public class Vector3 {

    public float x, y, z;

    public Vector3() {
        x = 0;
        y = 0;
        z = 0;
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public Vector3 add(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;

        return this;
    }

    public Vector3 setZero() {
        x = 0;
        y = 0;
        z = 0;
        return this;
    }

    public Vector3 scale(float f) {
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    public Vector3 set(Vector3 v) {
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    /**
     * Divides each component by the length. A zero vector throws, and a squared length of exactly
     * 1 returns unchanged without a square root. For example, (3,0,4) has squared length 25 and
     * length 5, giving (0.6,0,0.8).
     */
    public Vector3 normalize() {
        float sum_squared = x * x + y * y + z * z;

        if (sum_squared == 0f) {
            throw new RuntimeException("can't normalize vector, length == 0.0");
        } else if (sum_squared == 1f) {
            return this;
        }
        float length = (float) Math.sqrt(sum_squared);

        x = x / length;
        y = y / length;
        z = z / length;

        return this;
    }

}
