/*
 * Declares the full lifecycle of a scene element, covering setup, teardown, per-frame update and
 * draw, surface events and touch input, which IController and IView split between them.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper;

import engine.gl.core.camera.Camera;
import app.input.dispatch.TouchEvent;

public interface ICommon {

    public void destructor();

    public void draw(Camera camera);

    public void handleTouchDrag(TouchEvent e);

    public void handleTouchPress(TouchEvent e);

    public void initialize();

    public void onActionUp(TouchEvent e);

    public void onSurfaceChanged(int width, int height);

    public void onSurfaceCreated();

    public void update(float dt);

}
