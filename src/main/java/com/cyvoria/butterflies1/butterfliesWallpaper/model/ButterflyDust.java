package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import app.math.vector.Vector3;

/**
 * A pool of at most maxParticles dust positions. Once it is full, new dust takes the place of the
 * oldest.
 */
public class ButterflyDust {

    private float[] positions;
    private int next;

    public ButterflyDust(int maxParticles) {
        positions = new float[maxParticles * 3];
    }

    /**
     * Adds count particles, each within variance of position on every axis.
     */
    public void addDust(Vector3 position, float variance, int count) {
        for (int i = 0; i < count; i++) {
            positions[next * 3] = position.x + ((float) Math.random() * 2 - 1) * variance;
            positions[next * 3 + 1] = position.y + ((float) Math.random() * 2 - 1) * variance;
            positions[next * 3 + 2] = position.z + ((float) Math.random() * 2 - 1) * variance;
            next = (next + 1) % (positions.length / 3);
        }
    }
}
