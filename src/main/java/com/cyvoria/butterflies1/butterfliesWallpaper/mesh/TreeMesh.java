/*
 * Declares an empty mesh type with no fields or behaviour.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.mesh;

public class TreeMesh {}
