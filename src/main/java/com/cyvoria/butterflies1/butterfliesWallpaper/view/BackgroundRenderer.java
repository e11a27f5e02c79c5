/*
 * Declares BackgroundRenderer, a class with no fields or methods of its own.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.view;

public class BackgroundRenderer {}
