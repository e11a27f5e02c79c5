/*
 * Builds a 20 × 20 glow map over a 20 × 20 area centered on the origin. Each update samples every
 * grid point and sums 1 / d² over all butterflies, where d is the xy distance from the butterfly
 * to the point; it then hands the grid to GlowFieldMesh. Butterflies are read from the wallpaper's
 * ButterfliesController at update time, so that controller must exist before update runs.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.GlowFieldMesh;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Butterfly;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Field2D;

import java.util.Vector;

public class FieldsController implements IController {

    private final float fieldWidth = 20.0f;
    private final float fieldHeight = 20.0f;
    private final int glowFieldResolution = 20;
    private ButterfliesWallpaper wallpaper;
    private Field2D<GlowValue> glowField;
    private GlowFieldMesh glowFieldMesh;

    public FieldsController(ButterfliesWallpaper wallpaper){

        this.wallpaper = wallpaper;

        // The grid is indexed [row][column], and every cell is filled once here so that update can
        // write into existing objects.
        GlowValue[][] field = new GlowValue[glowFieldResolution][glowFieldResolution];
        for(int i = 0; i< glowFieldResolution; i++){
            for(int j = 0; j < glowFieldResolution; j++){
                field[i][j] = new GlowValue();
            }
        }

        glowField = new Field2D<GlowValue>(field);
        glowFieldMesh = new GlowFieldMesh(fieldWidth, fieldHeight, glowFieldResolution);
    }

    @Override
    public void initialize() {

    }

    /**
     * Grid origin is the top-left corner (-10, 10). With 20 samples spanning 20 units, the spacing
     * is 20 / 19 ≈ 1.053, so the last row and column land on 10 and -10.
     */
    public float startX = -fieldWidth / 2.0f;
    public float startY = fieldHeight / 2.0f;
    public float dx =  fieldWidth / (glowFieldResolution - 1);
    public float dy = fieldHeight / (glowFieldResolution - 1);

    /**
     * Scratch values shared across the loops, kept as fields instead of locals.
     */
    private float sampleX;
    private float sampleY;
    private float butterflyX;
    private float butterflyY;
    private float deltaX;
    private float deltaY;
    private float lengthSquared;


    @Override
    public void update(float dtSeconds) {

        for(int y = 0; y < glowFieldResolution; y++) {
            for (int x = 0; x < glowFieldResolution; x++) {

                float glow = 0.0f;

                Vector<Butterfly> butterflies = wallpaper.getButterfliesController().getButterflies();

                for(int i = 0; i < butterflies.size(); i++) {

                    sampleX = startX + x * dx;
                    sampleY = startY - y * dy;

                    butterflyX = butterflies.elementAt(i).getPosition().x;
                    butterflyY = butterflies.elementAt(i).getPosition().y;
                    deltaX = butterflyX - sampleX;
                    deltaY = butterflyY - sampleY;

                    lengthSquared = deltaX * deltaX + deltaY * deltaY;

                    // Each butterfly adds the inverse of its squared xy distance; one 2 units away
                    // adds 0.25, and z is ignored.
                    glow += 1.0f / lengthSquared;

                    // The cell is written inside the butterfly loop, so it ends with the full sum.
                    // With no butterflies, the cell keeps its previous value.
                    glowField.getData()[y][x].glow = glow;
                }

            }
        }

        glowFieldMesh.setGlowValues(glowField);
    }

    @Override
    public void destructor() {

    }

    public Field2D<GlowValue> getGlowField() {
        return glowField;
    }

    public int getGlowFieldResolution() {
        return glowFieldResolution;
    }

    public float getFieldWidth(){
        return fieldWidth;
    }

    public float getFieldHeight(){
        return fieldHeight;
    }

    public GlowFieldMesh getGlowFieldMesh() {
        return glowFieldMesh;
    }


    /**
     * One mutable cell of the glow grid; it is an inner class, so instances belong to a
     * FieldsController.
     */
    public class GlowValue {
        public float glow;
    }

}
