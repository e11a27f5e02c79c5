package app.math.grid;

public class Vector4Table {
    public float[][] planes;

    public Vector4Table() {
        planes = new float[6][4];
    }

    // divide all four elements of a row by the length of its first three elements
    public final void normalizePlane(float[][] a, int row) {
        // w is divided by the same xyz length, so (3,4,0,10) becomes (0.6,0.8,0,2). A zero xyz
        // part gives NaN or infinity.
        float sum = (float)Math.sqrt((a[row][0] * a[row][0] + a[row][1] * a[row][1] +
                a[row][2] * a[row][2]));
        a[row][0] /= sum;
        a[row][1] /= sum;
        a[row][2] /= sum;
        a[row][3] /= sum;
    }
}
