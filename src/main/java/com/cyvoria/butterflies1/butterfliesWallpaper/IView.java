/*
 * Rendering contract: ButterfliesWallpaper forwards surface creation, size changes and each
 * frame's draw to every view in list order.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper;

import engine.gl.core.camera.Camera;

public interface IView {

    public abstract void draw(Camera camera);

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onSurfaceCreated();

}
