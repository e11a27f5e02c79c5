/*
 * Sits between the scene and ButterfliesWallpaper, creating the wallpaper with the scene's camera
 * and passing lifecycle, surface, touch, update and draw calls on to it. Around each draw it
 * clears the color and depth buffers and enables depth testing, then disables it afterwards.
 * Update drops frames with long time steps.
 */
package com.cyvoria.butterflies1.gameHandlers;

import android.content.Context;
import android.opengl.GLES20;

import engine.gl.core.camera.Camera;
import engine.core.framework.scene.base.Scene;
import app.input.InputConfig;
import app.input.dispatch.TouchEvent;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;

public class GameHandler {
    // Context
    private Context context;

    // Camera
    private Camera camera;

    // Wallpaper
    private ButterfliesWallpaper wallpaper;

    public GameHandler(Context context, Scene scene, Camera camera) {
        // Static switch, so input logging is off from here on.
        InputConfig.loggingEnabled = false;

        this.context = context;
        this.camera = camera;

        // Init wallpaper
        wallpaper = new ButterfliesWallpaper(this.context, this.camera);
    }

    public void destructor() {
        wallpaper.destructor();
    }

    public void initialize() {
        wallpaper.initialize();
    }

    public void update(float deltaTime) {
        // Steps of 0.5 s or more are dropped rather than passed on; a 0.6 s frame leaves the
        // wallpaper as it was.
        if(deltaTime < 0.5f) wallpaper.update(deltaTime);
    }

    public void draw(Camera mainCamera) {
        // Clear screen
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Enable depth test
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        // Views start with depth testing on, LEQUAL and writes enabled.
        wallpaper.draw(mainCamera);

        // Disable depth test
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    public Camera getCamera() {
        return camera;
    }

    public void onSurfaceCreated() {
        // Clears to black with alpha 0.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        wallpaper.onSurfaceCreated();
    }

    public void onSurfaceChanged(int width, int height) {
        wallpaper.onSurfaceChanged(width, height);
    }

    public void onActionUp(TouchEvent touchEvent) {
        wallpaper.onActionUp(touchEvent);
    }

    public void handleTouchPress(TouchEvent touchEvent) {
        wallpaper.handleTouchPress(touchEvent);
    }

    public void handleTouchDrag(TouchEvent touchEvent) {
        wallpaper.handleTouchDrag(touchEvent);
    }
}
