package engine.core.framework.scene.base;

import android.content.Context;

import engine.gl.core.camera.Camera;

/**
 * Base of a scene that a renderer drives: created and started once, then updated and drawn every
 * frame, told of surface events, and destroyed at the end. The hooks do nothing here.
 */
public class Scene {

    protected Camera mainCamera = new Camera();

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onSceneCreate() { }

    public void onSceneStart() { }

    public void onSceneDestroy() { }

    public void onSceneUpdate(float deltaTime) { }

    public void draw() { }

    public void onSurfaceChanged(int width, int height) { }

    public void onSurfaceCreated() { }
}
