/*
 * Turns each branch of a Tree into a segment. Its start and end points become two consecutive
 * vertices, and the index list just counts 0..vertexCount-1, so reading indices in pairs gives
 * back each branch. The constructor sizes direct native-order buffers from the branch count, then
 * calls buildBuffers to fill and rewind them. The Tree itself is not stored.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.mesh;

import com.cyvoria.butterflies1.butterfliesWallpaper.model.Tree;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/*
Данный класс описывает геометрию тонких веточек
 */

public class TreeStickMesh {


    // Buffers.
    private FloatBuffer positionBuffer = null;
    private Buffer indexBuffer = null;


    // Count vertex and indexes.
    private int vertexCount = 0;
    private int indexCount = 0;

    // Branches Count.
    private int branchesCount;

    // Build arrays method.
    private void buildBuffers( Tree tree )
    {
        Tree.Branch branch;

        // Fill (x,y,z).
        for (int i=0; i<tree.getBranches().size(); i++) {
            branch = tree.getBranches().elementAt( i );

            // Start and end position.
            positionBuffer.put(branch.getStartPos().x);
            positionBuffer.put( branch.getStartPos().y);
            positionBuffer.put( branch.getStartPos().z);

            positionBuffer.put( branch.getEndPos().x );
            positionBuffer.put( branch.getEndPos().y );
            positionBuffer.put( branch.getEndPos().z );
        }


        // Fill indexes arrays.
        if ( vertexCount < Short.MAX_VALUE ) {
            for ( int i = 0; i < vertexCount; i++ )
                ((ShortBuffer) indexBuffer)
                        .put( (short) i );
        }
        else {
            for ( int i = 0; i < vertexCount; i++ )
                ((IntBuffer) indexBuffer)
                        .put( i );
        }
        positionBuffer.rewind();
        indexBuffer.rewind();
    }


    public TreeStickMesh(Tree tree )
    {
        // Count.
        branchesCount = tree.getBranches().size();

        // There are two vertices and two indices per branch. For example, 10 branches give 20
        // vertices, 240 bytes of positions and 40 bytes of short indices.
        vertexCount = tree.getBranches().size()*2;
        indexCount = tree.getBranches().size()*2;
        // Create buffers.
        positionBuffer =
                ByteBuffer.allocateDirect( vertexCount * 3 * 4 )
                        .order( ByteOrder.nativeOrder() )
                        .asFloatBuffer();
        // The comparison is strict, so exactly Short.MAX_VALUE vertices already switch to int
        // indices.
        indexBuffer = ( vertexCount < Short.MAX_VALUE ) ?
                ByteBuffer.allocateDirect( indexCount * 2 )
                        .order( ByteOrder.nativeOrder() )
                        .asShortBuffer()
                :
                ByteBuffer.allocateDirect( indexCount * 4 )
                        .order( ByteOrder.nativeOrder() )
                        .asIntBuffer();
        // Fill buffers.
        buildBuffers( tree );

    }

/*
  Getters.
 */

    public Buffer getIndexBuffer() {
        return indexBuffer;
    }


    public int getIndexCount() {
        return indexCount;
    }


    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }


    public int getVertexCount() {
        return vertexCount;
    }

}
