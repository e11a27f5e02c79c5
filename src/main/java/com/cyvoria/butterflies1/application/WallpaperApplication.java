/*
 * Android Application subclass that adds nothing beyond an empty constructor.
 */
package com.cyvoria.butterflies1.application;

import android.app.Application;

public class WallpaperApplication extends Application {

	public WallpaperApplication() { }
}
