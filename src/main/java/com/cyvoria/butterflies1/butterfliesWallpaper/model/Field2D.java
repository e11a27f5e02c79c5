package com.cyvoria.butterflies1.butterfliesWallpaper.model;

/**
 * A grid of values stored by row: get(x, y) is getData()[y][x].
 */
public class Field2D<T> {

    private T[][] data;

    public Field2D(T[][] data) {
        this.data = data;
    }

    public T get(int x, int y) {
        return data[y][x];
    }

    public T[][] getData() {
        return data;
    }
}
