package com.cyvoria.butterflies1.scenes;

import engine.core.framework.scene.base.Scene;
import app.input.dispatch.InputDispatcher;
import app.input.dispatch.TouchEvent;

import com.cyvoria.butterflies1.gameHandlers.GameHandler;

import java.util.List;

/**
 * Scene hosting the wallpaper; it owns one GameHandler and passes it each lifecycle, frame and
 * surface event.
 */
public class GameScene extends Scene {
    // Public game handler
    public GameHandler gameHandler;

    // On action down listener
    private InputDispatcher.ActionDownListener onActionDownListener;

    // Events
    /**
     * Called when the scene gets created
     */
    @Override
    public void onSceneCreate() {
        super.onSceneCreate();

        // Init game handler
        gameHandler = new GameHandler(getContext(), this, mainCamera);

        // Init on action down listener
        onActionDownListener = new InputDispatcher.ActionDownListener() {
            @Override
            public void onActionDown(TouchEvent touchEvent) {
                // Only action-down events are routed; the drag and action-up handlers of
                // GameHandler are not wired here.
                gameHandler.handleTouchPress(touchEvent);
            }
        };

        // Add action down listener
        InputDispatcher.actionDownListeners.add(onActionDownListener);
    }

    /**
     * Called when the scene starts
     */
    @Override
    public void onSceneStart() {
        super.onSceneStart();

        // Runs on start, after the handler was built in onSceneCreate.
        gameHandler.initialize();
    }

    /**
     * Called when the scene gets destroyed
     */
    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();

        gameHandler.destructor();

        // Remove action down listener
        List<InputDispatcher.ActionDownListener> actionDownListeners = InputDispatcher.actionDownListeners;
        if(actionDownListeners != null) {
            // The static list would otherwise keep this scene alive and keep sending touches to a
            // destroyed handler.
            actionDownListeners.remove(onActionDownListener);
        }
    }

    /**
     * Called when the scene updates
     *
     * @param deltaTime Delta time between frames
     */
    @Override
    public void onSceneUpdate(float deltaTime) {
        super.onSceneUpdate(deltaTime);

        gameHandler.update(deltaTime);
    }

    /**
     * Called on the renderer draw event
     */
    @Override
    public void draw() {
        super.draw();

        // Draw game handler
        gameHandler.draw(mainCamera);
    }

    /**
     * Called on the renderer surface changed event
     *
     * @param width  Screen width
     * @param height Screen height
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);

        // The projection is rebuilt before the views see the new size, so they work with the
        // updated camera.
        mainCamera.setProjection(
                width, height, 1.0f, 1000.0f
        );

        gameHandler.onSurfaceChanged(width, height);
    }

    /**
     * Called on the renderer surface created event
     */
    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        gameHandler.onSurfaceCreated();
    }
}
