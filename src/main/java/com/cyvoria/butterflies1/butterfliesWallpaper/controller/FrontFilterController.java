/*
 * Holds a reference to the wallpaper and implements the controller lifecycle, but initialize,
 * update and destructor all have empty bodies, so calling them each frame changes nothing.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;

public class FrontFilterController implements IController {

    private ButterfliesWallpaper wallpaper;

    public FrontFilterController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void update(float dtSeconds) {

    }

    @Override
    public void destructor() {

    }
}
