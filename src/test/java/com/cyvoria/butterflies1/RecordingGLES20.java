/*
 * Stands in for the GLES20 calls made while shaders, meshes and textures are built, recording into
 * static fields that tests read back after constructing an object. All state is static and shared
 * by every caller, so tests call clear() first. Ids and locations come from simple counters in
 * place of a GL driver.
 */
package com.cyvoria.butterflies1;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of GLES20 that records what the app hands to GL: shader sources, the names it looks
 * up, MVP matrices and draw calls. Objects get increasing ids; linking fails while linkFails is
 * set. clear() starts a test afresh.
 */
@Implements(GLES20.class)
public class RecordingGLES20 {

    public static final List<String> sources = new ArrayList<>();
    public static final List<String> lookedUp = new ArrayList<>();
    public static final List<float[]> matrices = new ArrayList<>();
    public static final List<Integer> deletedPrograms = new ArrayList<>();
    public static int draws;
    public static boolean linkFails;
    /**
     * clear() does not reset this, so ids keep rising across tests and 0 is never returned;
     * shaders, programs and textures all draw on this one counter.
     */
    private static int lastId;

    public static void clear() {
        sources.clear();
        lookedUp.clear();
        matrices.clear();
        deletedPrograms.clear();
        draws = 0;
        linkFails = false;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        // Writes one id, at textures[offset], whatever n is.
        textures[offset] = ++lastId;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        sources.add(source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        // Every shader query, compile status included, reports success, so only linking can be
        // made to fail.
        params[offset] = GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        // Every program query answers from linkFails, whichever parameter is asked for.
        params[offset] = linkFails ? GLES20.GL_FALSE : GLES20.GL_TRUE;
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        deletedPrograms.add(program);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        // Each lookup is recorded, repeats included, and gets its 1-based position in lookedUp as
        // its location, so the first name gets 1.
        lookedUp.add(name);
        return lookedUp.size();
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        lookedUp.add(name);
        return lookedUp.size();
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Copied so that later writes to the caller's array do not alter the record.
        matrices.add(value.clone());
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        // Indexed draws and array draws add to the same count.
        draws++;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws++;
    }
}
