/*
 * Fills, once in the constructor, direct native-order buffers with particlesCount random points
 * inside a width × height × depth box centred on position. It also fills a matching index list
 * 0..particlesCount-1. Both buffers are rewound and never rewritten, so the getters return
 * ready-to-read data.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.mesh;

import app.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/*
  В этом классе находиться облако частиц (бабочек, цветков)
 */

public class ParticlesField {


    ////////////////////////
    // Mem.s

    // Spacing.
    private float width;
    private float height;
    private float depth;

    // Center.
    private Vector3 position;

    // Count.
    private int particlesCount;

    // Buffers.
    private int vertexCount;
    private int indexCount;
    private FloatBuffer positionBuffer;
    private ShortBuffer indexBuffer;


    ////////////////////
    // Ctors.

    public ParticlesField(
            float width, float height, float depth,
            Vector3 position, int particlesCount )
    {
        // Mem.
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.position = position;
        this.particlesCount = particlesCount;

        // Buffers.
        vertexCount = particlesCount;
        indexCount = particlesCount;
        // Each point takes 12 bytes (three four-byte floats), and each index takes 2 bytes.
        positionBuffer =
                ByteBuffer.allocateDirect( particlesCount * 3 * 4 )
                        .order( ByteOrder.nativeOrder() )
                        .asFloatBuffer();
        indexBuffer =
                ByteBuffer.allocateDirect( indexCount * 2 )
                        .order( ByteOrder.nativeOrder() )
                        .asShortBuffer();
        // Fill buffers.
        for ( int i = 0; i < particlesCount; i++ ) {

            // Position.
            float dx = (float) Math.random() * width;
            positionBuffer.put( position.x - width / 2 + dx );
            float dy = (float) Math.random() * height;
            positionBuffer.put( position.y - height / 2 + dy );
            float dz = (float) Math.random() * depth;
            positionBuffer.put( position.z - depth / 2 + dz );

            // Index.
            indexBuffer.put( (short) i );
        }
        // Rewinding after the puts returns each position to zero, so readers start at the first
        // point.
        positionBuffer.rewind();
        indexBuffer.rewind();
    }


    /////////////////
    // Getters.

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }


    public int getIndexCount() {
        return indexCount;
    }


    public int getParticlesCount() {
        return particlesCount;
    }


    public Vector3 getPosition() {
        return position;
    }


    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }


    public int getVertexCount() {
        return vertexCount;
    }
}
