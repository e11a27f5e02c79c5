package app.render.gl.color;

/**
 * RGBA colour with channels in 0..1. A new colour is opaque black, so code that sets only red,
 * green and blue still gets alpha 1.
 */
public class Color2 {

    public float red, green, blue;
    public float alpha = 1.0f;

}
