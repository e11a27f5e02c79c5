/*
 * A full-screen activity hosts a ButterfliesRenderer2 in a GLSurfaceView when the device reports
 * OpenGL ES 2.0 or looks like an emulator, and passes every touch to that renderer. Each onResume
 * starts a watcher thread that polls renderer.running every 20 ms. When running becomes false, the
 * watcher posts to handler, which finishes the activity. onPause pauses the surface and interrupts
 * the watcher, so one watcher runs per resumed period. Back releases the renderer before
 * finishing.
 */
package com.cyvoria.butterflies1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.render.core.ButterfliesRenderer2;

public class Skeleton extends Activity{

    private static final String TAG = "com.cyvoria.butterflies1";

    private GLSurfaceView glSurfaceView = null;
    private boolean rendererSet = false;
    private ButterfliesRenderer2 renderer = null;

    private View.OnTouchListener onTouchListener = null;

    private Thread updateThread = null;
    private double scoreHandler = 0.0;

    /**
     * Created with the activity on the UI thread, so handleMessage runs there; any message,
     * whatever its content, finishes the activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        System.out.println("on create Skeleton");
        super.onCreate(savedInstance);
        if (glSurfaceView == null) { glSurfaceView = new GLSurfaceView(this); }


        // full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // - full screen

        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the device's OpenGL ES version (0x20000 for 2.0); emulators are accepted too
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                || (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86"));
        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context
            if (renderer == null) {
                renderer = new ButterfliesRenderer2(this);
                renderer.targetFps = 24;
                // setEGLContextClientVersion must be called before setRenderer; GLSurfaceView
                // throws if it is called afterwards.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(renderer);
                // rendererSet gates the surface and watcher work in onPause and onResume. When ES
                // 2.0 is unsupported, it stays false and only the toast is shown, with no content
                // view set.
                rendererSet = true;
            }

            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null) {
                        renderer.handleTouchEvent(event, v);
                        // Returning true consumes the event, so the view keeps receiving the rest
                        // of the gesture.
                        return true;
                    }
                    return false;
                }
            };

            glSurfaceView.setOnTouchListener(onTouchListener);

            setContentView(glSurfaceView);
        } else {
            Toast.makeText(this,"This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a cancelled result for request code 1 is logged; every result is still passed to
        // the superclass.
        if(requestCode == 1){
            if(resultCode == RESULT_CANCELED){
                Log.i(TAG, "Unos otkazan");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (renderer != null) {
            renderer.release();
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pause the surface and stop the watcher when a renderer was attached; onResume
        // resumes the surface and starts a new watcher.
        if (rendererSet) { glSurfaceView.onPause(); updateThread.interrupt(); Log.i(TAG, "onPause glSurfaceView"); }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rendererSet) {
            glSurfaceView.onResume();
            // watch the renderer in a separate thread and close the activity once it stops running
            updateThread = new java.lang.Thread() {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(20);
                            if ((renderer != null) && !renderer.running) {
                                scoreHandler = 0.0;
                                // The message content is ignored; handler's handleMessage calls
                                // finish(), and break stops polling so only one message is sent.
                                handler.sendEmptyMessage(0);
                                break;
                            } else if (renderer == null) { break; }
                        }
                    } catch (InterruptedException e) {
                        System.out.println("interrupted");
                    }
                }
            };
            updateThread.start();
            Log.i(TAG, "onResume glSurfaceView");
        }
}
}
