/*
 * Per-frame logic contract: ButterfliesWallpaper calls initialize, then update(dt) each frame,
 * then destructor.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper;

public interface IController {

    public abstract void destructor();

    public abstract void initialize();

    public abstract void update(float dt);

}
