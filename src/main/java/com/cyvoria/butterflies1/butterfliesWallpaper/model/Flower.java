/*
 * Declares Flower, a class with no fields or methods of its own.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.model;

public class Flower {}
