/*
 * Runs a live wallpaper drawn with OpenGL ES 2.0. Each engine builds a GLSurfaceView that renders
 * into the wallpaper's surface and hands it the renderer. The engine routes touches both to the
 * renderer and to a detector whose double tap opens settings. When the wallpaper becomes visible,
 * saved settings are reloaded and the GL thread resumes; when it is hidden, the thread pauses. The
 * static doubleTap and scroll flags are shared by all engines and read on every event.
 */
package com.cyvoria.butterflies1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.render.core.ButterfliesRenderer2;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;

public class GLWallpaperService extends WallpaperService {

    // choose whether double tap and scroll/multi-touch gestures are allowed
    public static boolean doubleTap = true; // opens the settings screen
    public static boolean scroll = true; // forwards touch events to the renderer

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        public class WallpaperGLSurfaceView extends GLSurfaceView {

            public WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            // draw into the wallpaper's surface instead of a view's own surface
            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView builds its EGL surface from getHolder(), so returning the engine's
                // holder makes it draw onto the wallpaper.
                return getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }

            public void onWallpaperDestroy() {
                // Calling onDetachedFromWindow directly stops GLSurfaceView's render thread when
                // the engine is destroyed.
                super.onDetachedFromWindow();
            }
        }
        private WallpaperGLSurfaceView glSurfaceView;
        private GestureDetector gestureDetector;

        /**
         * True only after setRenderer has run. It guards the onResume and onPause calls, which
         * GLSurfaceView cannot handle before a renderer is set.
         */
        private boolean rendererSet;
        private ButterfliesRenderer2 renderer;
        private float aspectRatio;
        private float screenWidth;
        private float screenHeight;

        public GLEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);

            // Check if the system supports OpenGL ES 2.0, treating emulators as supported.
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

            // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
            boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                    || Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86");

            // Created whether or not ES 2.0 is supported, so onDestroy's release call always has
            // an instance.
            renderer = new ButterfliesRenderer2(GLWallpaperService.this);

            renderer.targetFps = 24;

            if (supportsEs2) {
                // Request an OpenGL ES 2.0 compatible context.
                glSurfaceView.setEGLContextClientVersion(2);

                // Preserve the EGL context on pause
                glSurfaceView.setPreserveEGLContextOnPause(true);

                // Set the renderer.
                glSurfaceView.setRenderer(renderer);
                rendererSet = true;

                // screen information
                DisplayMetrics d = getApplicationContext().getResources().getDisplayMetrics();
                screenWidth = d.widthPixels;
                screenHeight = d.heightPixels;
                // Width over height: for example, 1080 by 1920 pixels gives 0.5625.
                aspectRatio = screenWidth / screenHeight;
                // Created only in the ES 2.0 branch, which is why onTouchEvent checks it for null.
                gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                  @Override
                  public boolean onDoubleTap(MotionEvent e) {
                      if (doubleTap) {
                          Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                          // The context here is not an Activity, and starting an activity from
                          // such a context requires a new task.
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(intent);
                          // True marks the double tap as consumed; when doubleTap is off, false
                          // leaves it unhandled.
                          return true;
                      } else return false;
                  }

                });
            } else {
                // No OpenGL ES 2.0: an error message is displayed instead
                Toast.makeText(GLWallpaperService.this, "This device does not support OpenGL ES 2.0.",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            renderer.release();
            glSurfaceView.onWallpaperDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // When scroll is on, the renderer gets the raw event together with the view. The
            // gesture detector then sees the same event on its own, so a double tap both reaches
            // the renderer and opens settings.
            if(scroll && event!=null)
                renderer.handleTouchEvent(event, glSurfaceView);
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(event);
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (rendererSet) {
                if (visible) {
                    Log.d("onVisibilityChanged", "onResume");
                    // Reloaded each time the wallpaper becomes visible and before rendering
                    // resumes, so changes made while it was hidden, such as on the settings
                    // screen, are picked up.
                    ButterfliesWallpaper.loadFromSharedPreferences(getApplicationContext());
                    glSurfaceView.onResume();
                } else {
                    Log.d("onVisibilityChanged", "onPause");
                    glSurfaceView.onPause();
                }
            }
        }
    }
}
