package app.render.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.input.dispatch.InputDispatcher;
import app.input.dispatch.TouchEvent;

import com.cyvoria.butterflies1.scenes.GameScene;

/**
 * Drives one GameScene from a GLSurfaceView's render thread: the scene is created and started on
 * the first surface, told of every surface event, and updated then drawn once a frame, with
 * frames paced to targetFps. release() ends it.
 */
public class ButterfliesRenderer2 implements GLSurfaceView.Renderer {

    public int targetFps = 30;
    /**
     * True from construction until release(); the full-screen activity closes once it turns false.
     */
    public volatile boolean running = true;

    private final Context context;
    private GameScene scene;
    private long lastFrameNanos;

    public ButterfliesRenderer2(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!running) return;
        if (scene == null) {
            scene = new GameScene();
            scene.setContext(context);
            scene.onSceneCreate();
            scene.onSceneStart();
        }
        scene.onSurfaceCreated();
        lastFrameNanos = System.nanoTime();
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        if (scene == null) return;
        GLES20.glViewport(0, 0, width, height);
        scene.onSurfaceChanged(width, height);
    }

    /**
     * Sleeps out what is left of the frame's 1 / targetFps seconds, then passes the time since the
     * last frame, in seconds, to the scene.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        long frameNanos = 1_000_000_000L / targetFps;
        long waitNanos = frameNanos - (System.nanoTime() - lastFrameNanos);
        if (waitNanos > 0) {
            try {
                Thread.sleep(waitNanos / 1_000_000L, (int) (waitNanos % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            if (scene == null) return;
            long now = System.nanoTime();
            float deltaTime = (now - lastFrameNanos) / 1_000_000_000.0f;
            lastFrameNanos = now;
            scene.onSceneUpdate(deltaTime);
            scene.draw();
        }
    }

    /**
     * Stops the renderer and destroys the scene if one was created.
     */
    public synchronized void release() {
        running = false;
        if (scene != null) {
            scene.onSceneDestroy();
            scene = null;
        }
    }

    /**
     * A finger down or up becomes an action-down or action-up event for the scene's listeners.
     */
    public void handleTouchEvent(MotionEvent event, View view) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                InputDispatcher.dispatchActionDown(new TouchEvent());
                break;
            case MotionEvent.ACTION_UP:
                InputDispatcher.dispatchActionUp(new TouchEvent());
                break;
        }
    }
}
