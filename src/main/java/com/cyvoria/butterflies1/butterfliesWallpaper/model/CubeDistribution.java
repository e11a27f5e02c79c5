package com.cyvoria.butterflies1.butterfliesWallpaper.model;

import app.math.vector.Vector3;

/**
 * Uniform random points in a width × height × depth box centred on center.
 */
public class CubeDistribution {

    private Vector3 center;
    private float width;
    private float height;
    private float depth;

    public CubeDistribution(Vector3 center, float width, float height, float depth) {
        this.center = center;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /**
     * A new point each call, in [center - size / 2, center + size / 2) on every axis.
     */
    public Vector3 getPoint() {
        return new Vector3(
                center.x - width / 2 + (float) Math.random() * width,
                center.y - height / 2 + (float) Math.random() * height,
                center.z - depth / 2 + (float) Math.random() * depth);
    }
}
