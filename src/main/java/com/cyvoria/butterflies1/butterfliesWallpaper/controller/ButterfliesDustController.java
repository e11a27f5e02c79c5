/*
 * Owns one ButterflyDust pool of up to 2000 particles and forwards addDust calls to it. The
 * lifecycle methods do nothing, and the pool is exposed through getDust for use elsewhere.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import app.math.vector.Vector3;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.ButterflyDust;

public class ButterfliesDustController implements IController {
    private ButterfliesWallpaper wallpaper;
    private ButterflyDust dust;
    private final int MAX_DUST_PARTICLES =  2000;

    public ButterfliesDustController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;

        dust = new ButterflyDust(MAX_DUST_PARTICLES);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void update(float dtSeconds) {

    }

    /**
     * Passes the request straight to the pool, where count particles are spread around position by
     * variance.
     */
    public void addDust(Vector3 position, float variance, int count){
        dust.addDust(position, variance, count);
    }

    @Override
    public void destructor() {

    }


    public ButterflyDust getDust() {
        return dust;
    }
}
