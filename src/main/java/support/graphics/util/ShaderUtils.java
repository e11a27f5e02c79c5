package support.graphics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import engine.gl.core.geometry.mesh.Mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Shader sources, meshes and textures from resources. The GL calls need a current GL context.
 */
public class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    public static String readRawResource(Context context, int resourceId) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId),
                "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Returns the shader id, or 0 when the shader could not be created or did not compile.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Reads a mesh in plain text, one entry a line: "v x y z" a position (a_Position), "vt u v"
     * a texture coordinate (a_TextureCoordinates) of the vertex with the same number, and
     * "f a b c" a triangle of vertex numbers counted from 1. Empty lines and lines starting
     * with # are passed over.
     */
    public static Mesh.Data readMeshData(Context context, int resourceId) {
        List<Float> positions = new ArrayList<>();
        List<Float> textureCoordinates = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        for (String line : readRawResource(context, resourceId).split("\n")) {
            String[] parts = line.trim().split("\\s+");
            switch (parts[0]) {
                case "v":
                    for (int i = 1; i <= 3; i++) positions.add(Float.parseFloat(parts[i]));
                    break;
                case "vt":
                    for (int i = 1; i <= 2; i++) textureCoordinates.add(Float.parseFloat(parts[i]));
                    break;
                case "f":
                    for (int i = 1; i <= 3; i++) indices.add(Integer.parseInt(parts[i]) - 1);
                    break;
                case "":
                    break;
                default:
                    if (!parts[0].startsWith("#"))
                        throw new IllegalArgumentException("unknown mesh line: " + line);
            }
        }
        Mesh.Data data = new Mesh.Data();
        data.attributes.put("a_Position", toArray(positions));
        if (!textureCoordinates.isEmpty())
            data.attributes.put("a_TextureCoordinates", toArray(textureCoordinates));
        data.indices = new int[indices.size()];
        for (int i = 0; i < data.indices.length; i++) data.indices[i] = indices.get(i);
        return data;
    }

    /**
     * A width × height rectangle centred on the origin in z = 0: four corners with texture
     * coordinates from (0, 0) to (1, 1) and two triangles.
     */
    public static Mesh.Data createPlaneData(float width, float height) {
        float x = width / 2, y = height / 2;
        Mesh.Data data = new Mesh.Data();
        data.attributes.put("a_Position", new float[]{-x, -y, 0, x, -y, 0, x, y, 0, -x, y, 0});
        data.attributes.put("a_TextureCoordinates", new float[]{0, 1, 1, 1, 1, 0, 0, 0});
        data.indices = new int[]{0, 1, 2, 0, 2, 3};
        return data;
    }

    /**
     * Uploads the bitmap to a new linear-filtered, edge-clamped 2D texture and returns its id, or
     * 0 when no texture could be generated.
     */
    public static int createTextureFromBitmap(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) return 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    public static int loadDrawableTexture(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The texture keeps the image's own size, whatever the screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        int textureId = createTextureFromBitmap(bitmap);
        bitmap.recycle();
        return textureId;
    }

    private static float[] toArray(List<Float> values) {
        float[] array = new float[values.size()];
        for (int i = 0; i < array.length; i++) array[i] = values.get(i);
        return array;
    }
}
