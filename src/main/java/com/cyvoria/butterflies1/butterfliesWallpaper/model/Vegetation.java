package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import app.math.vector.Vector3;

/**
 * One plant in the scene: where it stands, its scale and which of the controller's meshes it
 * draws.
 */
public class Vegetation {

    private Vector3 position;
    private float size;
    private int meshIndex;

    public Vegetation(Vector3 position, float size, int meshIndex) {
        this.position = position;
        this.size = size;
        this.meshIndex = meshIndex;
    }

    public Vector3 getPosition() {
        return position;
    }

    public float getSize() {
        return size;
    }

    public int getMeshIndex() {
        return meshIndex;
    }
}
