/*
 * Loads the shipped raw resources through the app's own loader classes under Robolectric. GLES20
 * is replaced by RecordingGLES20, so building shaders and uploading meshes needs no GL context and
 * leaves a record to inspect. The shader test checks each program's GLSL against the names its
 * class asks GL for. The mesh, plane and texture tests check the counts, coordinates and sizes the
 * parsers produce.
 */
package com.cyvoria.butterflies1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import app.render.shader.ShaderProgram;
import engine.gl.core.geometry.mesh.Mesh;
import support.graphics.util.ShaderUtils;

import com.cyvoria.butterflies1.Shaders.BackgroundShader;
import com.cyvoria.butterflies1.Shaders.ButterflyBodyShader;
import com.cyvoria.butterflies1.Shaders.ButterflyDustShader;
import com.cyvoria.butterflies1.Shaders.ButterflyGlowShader;
import com.cyvoria.butterflies1.Shaders.ButterflyWingsRectanglesShader;
import com.cyvoria.butterflies1.Shaders.ButterlyWingsShader;
import com.cyvoria.butterflies1.Shaders.FlowersShader;
import com.cyvoria.butterflies1.Shaders.FrontFilterShader;
import com.cyvoria.butterflies1.Shaders.GlowFieldShader;
import com.cyvoria.butterflies1.Shaders.ParticlesShader;
import com.cyvoria.butterflies1.Shaders.TreeStickShader;
import com.cyvoria.butterflies1.butterfliesWallpaper.temp.DoodleTempLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shipped shaders, meshes and textures as the app's classes read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ResourcesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The recorder is static, so it is emptied before each test.
        RecordingGLES20.clear();
    }

    @Test
    public void eachShaderDeclaresAndUsesExactlyTheNamesItsClassLooksUp() {
        // Captures the name from declarations written as keyword, one type word, name, semicolon;
        // a declaration with a precision qualifier or an array size does not match and is left
        // unchecked.
        Pattern declaration = Pattern.compile("(?:attribute|uniform)\\s+\\w+\\s+(\\w+)\\s*;");
        // Suppliers delay construction, so the recorder can be cleared just before each shader is
        // built.
        List<Supplier<ShaderProgram>> shaders = Arrays.asList(
                () -> new BackgroundShader(context), () -> new ButterflyBodyShader(context),
                () -> new ButterflyDustShader(context), () -> new ButterflyGlowShader(context),
                () -> new ButterflyWingsRectanglesShader(context), () -> new ButterlyWingsShader(context),
                () -> new FlowersShader(context), () -> new FrontFilterShader(context),
                () -> new GlowFieldShader(context), () -> new ParticlesShader(context),
                () -> new TreeStickShader(context));
        for (Supplier<ShaderProgram> shader : shaders) {
            RecordingGLES20.clear();
            String name = shader.get().getClass().getSimpleName();
            // Each class must hand exactly two sources to glShaderSource: one vertex source and
            // one fragment source.
            assertEquals(name, 2, RecordingGLES20.sources.size());
            // The two stages are joined, so a name declared in one stage and used in the other
            // counts as used.
            String source = String.join("\n", RecordingGLES20.sources);
            Set<String> declared = new HashSet<>();
            for (Matcher m = declaration.matcher(source); m.find(); ) {
                declared.add(m.group(1));
                // Splitting on the whole word with limit -1 keeps empty trailing pieces, so n
                // occurrences give n+1 pieces and more than 2 means a use beyond the declaration;
                // for example, "uniform mat4 m; gl_Position = m * p;" splits on m into 3 pieces.
                assertTrue(name + " leaves " + m.group(1) + " unused",
                        source.split("\\b" + m.group(1) + "\\b", -1).length > 2);
            }
            // Compared as sets, so a name looked up twice counts once; a lookup of an undeclared
            // name fails, and so does a declaration that is never looked up.
            assertEquals(name, new HashSet<>(RecordingGLES20.lookedUp), declared);
        }
    }

    @Test
    public void aProgramThatFailsToLinkIsDeletedAndLeftAtZero() {
        // Every later glGetProgramiv reports failure, so the link fails.
        RecordingGLES20.linkFails = true;
        ShaderProgram program = new TreeStickShader(context);
        // After a failed link the program field is 0, and the failed program is deleted exactly
        // once.
        assertEquals(0, program.program);
        assertEquals(1, RecordingGLES20.deletedPrograms.size());
    }

    @Test
    public void theShippedMeshesParseIntoBodyAndWings() {
        // The body is a single quad: 4 vertices in two triangles of 3 indices each, with no
        // texture coordinates.
        Mesh body = upload(ShaderUtils.readMeshData(context, R.raw.butterfly_body));
        assertEquals(4, body.vertexCount);
        assertEquals(6, body.indexCount);
        assertNull(body.attribute("a_TextureCoordinates"));

        Mesh wings = upload(ShaderUtils.readMeshData(context, R.raw.butterfly_wings));
        assertEquals(8, wings.vertexCount);
        assertEquals(12, wings.indexCount);

        Mesh rectangles = upload(ShaderUtils.readMeshData(context, R.raw.butterfly_wings_rectangles));
        assertEquals(8, rectangles.vertexCount);
        assertEquals(12, rectangles.indexCount);
        // 16 floats are 8 vertices with two texture coordinates each.
        assertEquals(16, rectangles.attribute("a_TextureCoordinates").capacity());
        // the numbers in the file count from 1, the indices from 0
        assertEquals(0, ((ShortBuffer) rectangles.indexBuffer).get(0));

        // Shader source is not mesh data, and the parser rejects it with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ShaderUtils.readMeshData(context, R.raw.tree_stick_fragment_shader));
    }

    @Test
    public void aPlaneIsTwoTrianglesOfTheGivenSize() {
        // A 7 by 4 plane centred on the origin spans x from -3.5 to 3.5 and y from -2 to 2, at z
        // 0.
        Mesh plane = upload(ShaderUtils.createPlaneData(7, 4));
        assertEquals(4, plane.vertexCount);
        assertEquals(6, plane.indexCount);
        float[] positions = new float[12];
        FloatBuffer buffer = plane.attribute("a_Position");
        // Reads from the buffer's current position, so it gets the first 12 floats only while that
        // position is still 0.
        buffer.get(positions);
        // Corners come in the order bottom-left, bottom-right, top-right, top-left.
        assertArrayEquals(new float[]{-3.5f, -2, 0, 3.5f, -2, 0, 3.5f, 2, 0, -3.5f, 2, 0}, positions, 0);
        assertEquals(8, plane.attribute("a_TextureCoordinates").capacity());
    }

    @Test
    public void theShippedRawTexturesBecomeBitmaps() {
        // Each raw texture is decoded first and then turned into an Android Bitmap; 64 and 32 are
        // the shipped sizes being checked.
        Bitmap wing = DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(context, R.raw.whing_des));
        assertEquals(64, wing.getWidth());
        Bitmap particle = DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(context, R.raw.particle2));
        assertEquals(32, particle.getHeight());
    }

    /**
     * Builds a mesh from parsed data and uploads it; any GLES20 calls made during upload go to
     * RecordingGLES20, and the tests read the counts and buffers afterwards.
     */
    private static Mesh upload(Mesh.Data data) {
        Mesh mesh = new Mesh(data);
        mesh.upload();
        return mesh;
    }
}
