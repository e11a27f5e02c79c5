/*
 * Builds, once in the constructor, a point cloud of random positions and a matching index list
 * 0..particlesCount-1, both in direct native-order buffers. Nothing rewrites them later. The
 * getters hand out the same buffers and counts, already rewound so readers start at the first
 * element.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.mesh;

import app.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Cloud of particlesCount points placed at random inside a width × height × depth box centred on
 * position. Each point is one vertex with its own index.
 */
public class FlowersField {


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

    public FlowersField(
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
        // Each particle takes 12 bytes: three four-byte floats. Native byte order makes the direct
        // buffer's bytes match the platform's own float layout.
        positionBuffer =
                ByteBuffer.allocateDirect( particlesCount * 3 * 4 )
                        .order( ByteOrder.nativeOrder() )
                        .asFloatBuffer();
        // Each index is a two-byte short, and each particle gets exactly one index.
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
        // The puts leave each buffer's position at its end. Rewinding sets it back to zero so
        // later reads begin at the first particle instead of finding nothing left.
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
