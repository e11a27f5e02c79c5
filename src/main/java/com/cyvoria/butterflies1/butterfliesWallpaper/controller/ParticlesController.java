/*
 * Creates a particle field of 4500 particles in a 70 × 70 × 30 volume centered at (0, 0, -10). It
 * also keeps a static screen-based scale factor that other code reads through
 * getParticleScaleScreen. The lifecycle methods do nothing.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import app.math.vector.Vector3;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.ParticlesField;

public class ParticlesController implements IController {

    private ButterfliesWallpaper wallpaper;
    private ParticlesField particlesField;
    public static float particlesSize =  3.0f;

    /**
     * Static and shared by all instances; stays 1.0 until
     * updateParticleScaleFromScreenDimensionsAndOrientation is called.
     */
    private static float particleScaleScreen = 1.0f;

    public ParticlesController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;

        particlesField = new ParticlesField(70.0f, 70.0f, 30.0f, new Vector3(0.0f, 0.0f, -10.0f), 4500);
    }

    public static float getParticleScaleScreen(){
        return particleScaleScreen;
    }

    /**
     * Scales from the shorter screen side so that rotating the screen does not change the result;
     * for example, 1080 × 1920 gives 1080 / 100 = 10.8.
     */
    public static void updateParticleScaleFromScreenDimensionsAndOrientation(float screenWidth, float screenHeight){

        particleScaleScreen = screenWidth<screenHeight?screenWidth:screenHeight;
        particleScaleScreen /= 100.0f;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destructor() {

    }

    @Override
    public void update(float dtSeconds) {

    }

    public ParticlesField getParticlesField() {
        return particlesField;
    }
}
