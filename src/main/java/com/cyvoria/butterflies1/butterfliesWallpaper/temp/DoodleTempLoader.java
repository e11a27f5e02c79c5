package com.cyvoria.butterflies1.butterfliesWallpaper.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the raw textures: loadTexture reads a raw resource's bytes, which are a plain PNG image,
 * and doodle2Bitmap decodes them.
 */
public class DoodleTempLoader {

    public static byte[] loadTexture(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("can't read raw texture " + rawId, e);
        }
    }

    /**
     * Returns null when the bytes are not an image.
     */
    public static Bitmap doodle2Bitmap(byte[] doodle) {
        return BitmapFactory.decodeByteArray(doodle, 0, doodle.length);
    }
}
