/*
 * Plain JUnit checks, with no Android runtime, of three pieces of math the wallpaper uses: HSV to
 * RGB conversion, in-place vector normalisation and the vertex and index layout of the glow-field
 * grid. Each test feeds fixed inputs and compares the output against values worked out by hand.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.math.vector.Vector3;
import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.GlowFieldMesh;

import org.junit.Test;

import java.nio.ShortBuffer;
import java.util.Arrays;

public class WallpaperRulesTest {

    @Test
    public void hsv2rgbCoversEverySectorAndWrapsAtOne() {
        // h a quarter into each sixth, then the expected red, green and blue at s 1, v 1
        float[][] cases = {
                {0f, 1, 0, 0}, {1 / 24f, 1, 0.25f, 0}, {5 / 24f, 0.75f, 1, 0}, {9 / 24f, 0, 1, 0.25f},
                {13 / 24f, 0, 0.75f, 1}, {17 / 24f, 0.25f, 0, 1}, {21 / 24f, 1, 0, 0.75f}, {1f, 1, 0, 0}};
        // For h 1/24, a quarter into the first sixth, green has risen a quarter of the way while
        // red stays 1; h 1 gives the same red as h 0, and alpha comes out 1 in each case.
        for (float[] c : cases) {
            Color2 rgb = ButterfliesController.hsv2rgb(c[0], 1, 1);
            assertArrayEquals("h " + c[0], new float[]{c[1], c[2], c[3], 1},
                    new float[]{rgb.red, rgb.green, rgb.blue, rgb.alpha}, 1e-5f);
        }
        // With saturation 0 the hue makes no difference, and every channel equals the value.
        Color2 grey = ButterfliesController.hsv2rgb(0.4f, 0, 0.3f);
        assertArrayEquals(new float[]{0.3f, 0.3f, 0.3f}, new float[]{grey.red, grey.green, grey.blue}, 1e-6f);
    }

    @Test
    public void normalizeScalesToUnitLengthKeepsAUnitVectorAndRefusesZero() {
        Vector3 v = new Vector3(3, 0, 4);
        // normalize changes the vector itself and returns it; 3, 0, 4 has length 5 and becomes
        // 0.6, 0, 0.8.
        assertSame(v, v.normalize());
        assertArrayEquals(new float[]{0.6f, 0, 0.8f}, new float[]{v.x, v.y, v.z}, 1e-6f);
        Vector3 unit = new Vector3(0, 1, 0);
        assertSame(unit, unit.normalize());
        assertEquals(1, unit.y, 0);
        // A zero vector has no direction, and any RuntimeException is accepted.
        assertThrows(RuntimeException.class, () -> new Vector3().normalize());
    }

    @Test
    public void theGlowFieldIsARowMajorGridOfTwoCounterClockwiseTrianglesACell() {
        // Two cells by two makes a three-by-three grid: 9 vertices, and 4 cells times 6 indices
        // gives 24.
        GlowFieldMesh mesh = new GlowFieldMesh(2, 2, 3);
        assertEquals(9, mesh.getVertexCount());
        assertEquals(24, mesh.getIndexCount());
        float[] positions = new float[27];
        mesh.getPositionBuffer().get(positions);
        // row 0 at the top (y 1), columns from the left (x -1)
        assertArrayEquals(new float[]{-1, 1, 0, 0, 1, 0}, Arrays.copyOf(positions, 6), 0);
        // The last vertex is the bottom-right corner; with a spacing of 1 the grid spans -1 to 1
        // on both axes.
        assertArrayEquals(new float[]{1, -1, 0}, Arrays.copyOfRange(positions, 24, 27), 0);
        short[] indices = new short[24];
        ((ShortBuffer) mesh.getIndexBuffer()).get(indices);
        // the first cell and the last: top-left, bottom-left, top-right; top-right, bottom-left, bottom-right
        assertArrayEquals(new short[]{0, 3, 1, 1, 3, 4}, Arrays.copyOf(indices, 6));
        // In the last cell, at row 1 and column 1, the vertex below index 4 is 4 plus the row
        // width 3, which is 7.
        assertArrayEquals(new short[]{4, 7, 5, 5, 7, 8}, Arrays.copyOfRange(indices, 18, 24));
    }
}
