/*
 * Builds a flat grid of resolution × resolution vertices covering width × height in the z = 0
 * plane, centred on the origin. The grid is cut into two triangles per cell and carries one glow
 * float per vertex. The constructor sizes the buffers and buildPatch fills them with zero glow.
 * Afterwards only setGlowValues changes data, overwriting every glow value in the same vertex
 * order. Index width depends on vertex count, so getIndexBuffer returns either a ShortBuffer or an
 * IntBuffer.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.mesh;

import com.cyvoria.butterflies1.butterfliesWallpaper.controller.FieldsController;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Field2D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class GlowFieldMesh {

  // Mem.s
  private float height;
  private float width;
  private int resolution;

  // Buffers.
  private int vertexCount;
  private int trianglesCount;
  private int indexCount;
  private FloatBuffer positionBuffer;
  private FloatBuffer glowBuffer;
  private Buffer indexBuffer;

  // Ctor.
  public GlowFieldMesh(
      float width, float height, int resolution )
  {
    // Mem.s
    this.height = height;
    this.width = width;
    this.resolution = resolution;

    // Count.
    vertexCount = resolution * resolution;
    // There are (resolution-1)² cells with two triangles each. For example, resolution 4 gives 9
    // cells, 18 triangles and 54 indices.
    trianglesCount = (resolution-1) * 2*(resolution-1);
    indexCount = trianglesCount * 3;

    // Create buffers.
    positionBuffer =
        ByteBuffer.allocateDirect( vertexCount * 3 * 4 )
            .order( ByteOrder.nativeOrder() )
            .asFloatBuffer();

    glowBuffer =
        ByteBuffer.allocateDirect( vertexCount * 4 )
            .order( ByteOrder.nativeOrder() )
            .asFloatBuffer();

    // Above 32767 vertices, short indices cannot reach every vertex, so four-byte ints are used.
    // This starts at resolution 182, since 181² = 32761 still fits.
    if ( vertexCount > Short.MAX_VALUE ) {
      indexBuffer =
          ByteBuffer.allocateDirect( indexCount * 4 )
              .order( ByteOrder.nativeOrder() )
              .asIntBuffer();
    }
    else {
      indexBuffer =
          ByteBuffer.allocateDirect( indexCount * 2 )
              .order( ByteOrder.nativeOrder() )
              .asShortBuffer();
    }

    // Fill buffers.
    buildPatch();
  }

  // Building patch.
  private void buildPatch() {

    // Steps.
    float xStep = width / (resolution - 1);
    float yStep = height / (resolution - 1);

    // Build vertexes.
    float sx = -width / 2;
    float sy = height / 2;
    for ( int j = 0; j < resolution; j++ ) {

      // Build row.
      for ( int k = 0; k < resolution; k++ ) {

        // Position.
        positionBuffer.put( sx + k * xStep );
        positionBuffer.put( sy - j * yStep );
        positionBuffer.put( 0 );

        // Glow.
        glowBuffer.put( 0 );
      }
    }

    // Build indexes.
    if ( vertexCount > Short.MAX_VALUE ) {
      // Cell (i,j) uses the vertex at row i, column j, its right neighbour and the two vertices
      // below. Both triangles share the diagonal from (i, j+1) to (i+1, j).
      for ( int i = 0; i < resolution-1; i++ ) {

        // Build row.
        for ( int j = 0; j < resolution-1; j++ ) {

          // First triangle.
          ((IntBuffer)indexBuffer)
              .put( resolution * i + j );
          ((IntBuffer)indexBuffer)
              .put( resolution * (i+1) + j );
          ((IntBuffer)indexBuffer)
              .put( resolution * i + (j+1) );

          // Second.
          ((IntBuffer)indexBuffer)
              .put( resolution * i + (j+1) );
          ((IntBuffer)indexBuffer)
              .put( resolution * (i+1) + j );
          ((IntBuffer)indexBuffer)
              .put( resolution * (i+1) + (j+1) );
        }
      }
    }
    else {
      // This is the same triangulation cast to short. The branch condition keeps every index at or
      // below vertexCount-1, which here is at most 32766.
      for ( int i = 0; i < resolution-1; i++ ) {

        // Build row.
        for ( int j = 0; j < resolution-1; j++ ) {

          // First triangle.
          ((ShortBuffer) indexBuffer)
              .put( (short)(resolution * i + j) );
          ((ShortBuffer)indexBuffer)
              .put( (short)(resolution * (i+1) + j) );
          ((ShortBuffer)indexBuffer)
              .put( (short)(resolution * i + (j+1)) );

          // Second.
          ((ShortBuffer)indexBuffer)
              .put( (short)(resolution * i + (j+1)) );
          ((ShortBuffer)indexBuffer)
              .put( (short)(resolution * (i+1) + j) );
          ((ShortBuffer)indexBuffer)
              .put( (short)(resolution * (i+1) + (j+1)) );
        }
      }
    }
    // All three buffers are rewound so consumers read from the first element.
    positionBuffer.rewind();
    glowBuffer.rewind();
    indexBuffer.rewind();
  }

  // Setters.
  public void setGlowValues(
      Field2D<FieldsController.GlowValue> glow )
  {
    // clear() resets position to zero and limit to capacity so the whole grid can be rewritten.
    // The outer loop walks rows and the inner loop walks columns, as in buildPatch. get is called
    // with the inner (column) index first.
    glowBuffer.clear();
    for ( int i = 0; i < resolution; i++ )
      for ( int j = 0; j < resolution; j++ )
        glowBuffer.put( glow.get(j,i).glow );
    glowBuffer.rewind();
  }


  // Getters.
  public FloatBuffer getGlowBuffer() {
    return glowBuffer;
  }
  /**
   * The returned buffer's type must be checked before use, because it is an IntBuffer for large
   * grids and a ShortBuffer otherwise.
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
  public int getTrianglesCount() {
    return trianglesCount;
  }
  public int getVertexCount() {
    return vertexCount;
  }
}
