package engine.gl.core.geometry.mesh;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Triangle mesh kept in client-side direct buffers, which the renderers hand straight to
 * glVertexAttribPointer and glDrawElements. upload() fills the buffers from the mesh data.
 */
public class Mesh {

    /**
     * Vertex attributes by their shader name (a_Position holds x, y, z per vertex) and triangle
     * indices.
     */
    public static class Data {
        public final Map<String, float[]> attributes = new LinkedHashMap<>();
        public int[] indices;
    }

    public final int vertexCount;
    public final int indexCount;
    public Buffer indexBuffer;

    private final Data data;
    private final Map<String, FloatBuffer> attributeBuffers = new HashMap<>();

    public Mesh(Data data) {
        this.data = data;
        vertexCount = data.attributes.get("a_Position").length / 3;
        indexCount = data.indices.length;
    }

    /**
     * Indices are 16-bit below Short.MAX_VALUE vertices and 32-bit from there, the same test the
     * renderers make when they pick the index type.
     */
    public void upload() {
        for (Map.Entry<String, float[]> e : data.attributes.entrySet()) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(e.getValue().length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(e.getValue()).rewind();
            attributeBuffers.put(e.getKey(), buffer);
        }
        if (vertexCount < Short.MAX_VALUE) {
            ShortBuffer indices = ByteBuffer.allocateDirect(indexCount * 2)
                    .order(ByteOrder.nativeOrder()).asShortBuffer();
            for (int index : data.indices) indices.put((short) index);
            indexBuffer = indices.rewind();
        } else {
            IntBuffer indices = ByteBuffer.allocateDirect(indexCount * 4)
                    .order(ByteOrder.nativeOrder()).asIntBuffer();
            indexBuffer = indices.put(data.indices).rewind();
        }
    }

    /**
     * The uploaded buffer of the named attribute, or null before upload() or for a name the mesh
     * lacks.
     */
    public FloatBuffer attribute(String name) {
        return attributeBuffers.get(name);
    }
}
