/*
 * Creates a FlowersField of 15 flowers in a 40 × 40 × 5 volume centered at (0, 0, -5) and exposes
 * it through getFlowersField. The update and lifecycle methods do nothing, and getFlowersVector
 * returns the list held in this class as is.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import app.math.vector.Vector3;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.FlowersField;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Flower;

import java.util.Vector;

public class FlowersController implements IController {

    private final int FLOWERS_COUNT =  15;

    private ButterfliesWallpaper wallpaper;
    private Vector<Flower> flowersVector = new Vector<Flower>();
    private FlowersField flowersField;

    @Override
    public void update(float dtSeconds) {

    }

    public FlowersController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;

        flowersField = new FlowersField(40.0f, 40.0f, 5.0f, new Vector3(0.0f, 0.0f, -5.0f), FLOWERS_COUNT);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destructor() {

    }

    public FlowersField getFlowersField() {
        return flowersField;
    }


    public Vector<Flower> getFlowersVector() {
        return flowersVector;
    }
}
