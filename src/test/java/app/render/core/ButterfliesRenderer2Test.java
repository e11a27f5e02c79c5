/*
 * Runs the real GameScene under Robolectric, with GL calls going to the RecordingGLES20 shadow,
 * through the calls a render thread would make. setUp creates and sizes a portrait surface, then
 * reaches into the renderer and scene for the wallpaper and its butterflies. Each test then drives
 * onDrawFrame, onSurfaceChanged, handleTouchEvent or release and checks positions, wing phases,
 * hue, camera matrices, frustum planes, draw counts and touch listeners.
 */
package app.render.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.view.MotionEvent;

import app.input.dispatch.InputDispatcher;
import app.input.dispatch.TouchEvent;
import engine.gl.core.camera.Camera;

import com.cyvoria.butterflies1.RecordingGLES20;
import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ParticlesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Butterfly;
import com.cyvoria.butterflies1.scenes.GameScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene as a GLSurfaceView's render thread drives it through ButterfliesRenderer2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ButterfliesRenderer2Test {

    private ButterfliesRenderer2 renderer;
    private GameScene scene;
    private ButterfliesWallpaper wallpaper;
    private List<Butterfly> butterflies;

    @Before
    public void setUp() {
        // The recorded GL calls, the dispatcher's listener lists and the controller settings are
        // static and outlive a test, so they are reset before the renderer is built; cycleSpeed 0
        // keeps the hue fixed unless a test sets it.
        RecordingGLES20.clear();
        InputDispatcher.actionDownListeners.clear();
        InputDispatcher.actionUpListeners.clear();
        ButterfliesController.hue = 0.68f;
        ButterfliesController.cycleSpeed = 0;
        ButterfliesController.movementSpeed = 2;
        ButterfliesController.wingsSpeed = 1.25f;
        ButterfliesController.colorChanged = true;
        renderer = new ButterfliesRenderer2(RuntimeEnvironment.getApplication());
        // At 50 fps each onDrawFrame first waits until about 20 ms have passed since the previous
        // frame.
        renderer.targetFps = 50;
        // The renderer never reads the GL or config arguments, so null is passed; this call
        // creates and starts the scene.
        renderer.onSurfaceCreated(null, null);
        // A portrait surface, sized before any frame is drawn.
        renderer.onSurfaceChanged(null, 1080, 1920);
        // scene and wallpaper are private fields, so they are read by reflection.
        scene = ReflectionHelpers.getField(renderer, "scene");
        wallpaper = ReflectionHelpers.getField(scene.gameHandler, "wallpaper");
        butterflies = wallpaper.getButterfliesController().getButterflies();
    }

    @Test
    public void framesRaiseAndFlapTheButterfliesAndDrawEveryView() {
        // Heights and wing phases are copied before the frames, since getPosition returns the
        // butterfly's live vector.
        float[] heights = new float[butterflies.size()];
        float[] wingPhases = new float[butterflies.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = butterflies.get(i).getPosition().y;
            wingPhases[i] = butterflies.get(i).getAnimationProgress();
        }
        for (int frame = 0; frame < 10; frame++) renderer.onDrawFrame(null);

        // Only the sum over all butterflies must rise, so a single butterfly that sinks or wraps
        // does not fail the test, while every wing phase must change.
        float rose = 0;
        for (int i = 0; i < heights.length; i++) {
            rose += butterflies.get(i).getPosition().y - heights[i];
            assertNotEquals(wingPhases[i], butterflies.get(i).getAnimationProgress(), 0);
        }
        assertTrue("rose " + rose, rose > 0);
        // each frame: glow, wings and body of 19 butterflies, then the particles and the front filter
        assertEquals(10 * (19 * 3 + 2), RecordingGLES20.draws);
    }

    @Test
    public void aButterflyIsDrawnAtItsPositionSizeAndTurn() {
        Butterfly butterfly = butterflies.get(0);
        butterfly.setPosition(new app.math.vector.Vector3(3, 4, -10));
        // A 90° turn about z in the rigid body's matrix, so putting translation, scale and turn in
        // another order would give a different matrix.
        Matrix.setRotateM(butterfly.getRigidBody3D().modelMatrix, 0, 90, 0, 0, 1);
        // Cleared so that index 0 holds the first matrix recorded during this frame.
        RecordingGLES20.matrices.clear();
        renderer.onDrawFrame(null);

        float[] model = new float[16], turned = new float[16], mv = new float[16], mvp = new float[16];
        // Expected matrix: projection × view × (translate × scale) × rigid body matrix, built with
        // the same android.opengl.Matrix calls.
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, butterfly.getPosition().x, butterfly.getPosition().y, butterfly.getPosition().z);
        Matrix.scaleM(model, 0, butterfly.getSize(), butterfly.getSize(), butterfly.getSize());
        Matrix.multiplyMM(turned, 0, model, 0, butterfly.getRigidBody3D().modelMatrix, 0);
        Camera camera = scene.gameHandler.getCamera();
        Matrix.multiplyMM(mv, 0, camera.viewMatrix, 0, turned, 0);
        Matrix.multiplyMM(mvp, 0, camera.projectionMatrix, 0, mv, 0);
        assertArrayEquals(mvp, RecordingGLES20.matrices.get(0), 1e-4f);
    }

    @Test
    public void aButterflyPastHeight40StartsAgainBelow() {
        // Set through the live vector; one frame later the butterfly must be below 0.
        butterflies.get(0).getPosition().y = 41;
        renderer.onDrawFrame(null);
        assertTrue(butterflies.get(0).getPosition().y < 0);
    }

    @Test
    public void aFrameOfHalfASecondIsDropped() throws InterruptedException {
        renderer.onDrawFrame(null);
        float height = butterflies.get(0).getPosition().y;
        float wingPhase = butterflies.get(0).getAnimationProgress();
        // Sleeping 500 ms gives the next frame a delta of about 0.5 s, and the scene must skip
        // that frame, leaving height and wing phase exactly as they were.
        Thread.sleep(500);
        renderer.onDrawFrame(null);
        assertEquals(height, butterflies.get(0).getPosition().y, 0);
        assertEquals(wingPhase, butterflies.get(0).getAnimationProgress(), 0);
    }

    @Test
    public void theHueCyclesOnlyWithACycleSpeedAndWrapsPastOne() {
        // With cycleSpeed 0 from setUp the hue must stay exactly 0.99 after a frame.
        ButterfliesController.hue = 0.99f;
        renderer.onDrawFrame(null);
        assertEquals(0.99f, ButterfliesController.hue, 0);

        ButterfliesController.cycleSpeed = 0.5f;
        // At 10 fps the frame waits until about 0.1 s has passed, so with cycleSpeed 0.5 the hue
        // must run past 1 and wrap into (0, 0.2), and the colour must match hsv2rgb at saturation
        // and value 0.8.
        renderer.targetFps = 10;
        renderer.onDrawFrame(null);
        assertTrue("hue " + ButterfliesController.hue, ButterfliesController.hue > 0 && ButterfliesController.hue < 0.2f);
        assertEquals(ButterfliesController.hsv2rgb(ButterfliesController.hue, 0.8f, 0.8f).red,
                ButterfliesController.color.red, 0);
    }

    @Test
    public void theProjectionAndParticleScaleFollowTheScreen() {
        Camera camera = scene.gameHandler.getCamera();
        // In Camera.setProjection's frustum, element 5 equals near and element 0 equals near ×
        // height / width, so 1.0 and 1920 / 1080 fit a near of 1 at 1080 × 1920.
        assertEquals(1.0f, camera.projectionMatrix[5], 1e-6f);
        assertEquals(1920f / 1080f, camera.projectionMatrix[0], 1e-5f);
        assertEquals(10.8f, ParticlesController.getParticleScaleScreen(), 1e-5f);

        // After switching to landscape at 1920 × 1080, 1.25 in element 5 fits a near of 1.25 and
        // element 0 becomes 1.25 × 1080 / 1920, while the particle scale must stay 10.8.
        RuntimeEnvironment.setQualifiers("land");
        renderer.onSurfaceChanged(null, 1920, 1080);
        assertEquals(1.25f, camera.projectionMatrix[5], 1e-6f);
        assertEquals(1.25f * 1080f / 1920f, camera.projectionMatrix[0], 1e-5f);
        assertEquals(10.8f, ParticlesController.getParticleScaleScreen(), 1e-5f);
    }

    @Test
    public void theFrustumPlanesAreUnitAndFaceInwards() {
        renderer.onDrawFrame(null);
        float[][] planes = wallpaper.getFrustum().planes;
        for (float[] p : planes) {
            // p[3] is the plane's value at the origin, since x, y and z are 0 there.
            assertEquals(1, Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]), 1e-5);
            // the origin, 10 in front of the camera, is inside every plane
            assertTrue(p[3] > 0);
        }
        // behind the camera at z 10 is outside the near plane
        assertTrue(planes[5][2] * 11 + planes[5][3] < 0);
    }

    @Test
    public void aTouchDownReachesTheSceneUntilItIsDestroyed() {
        // setUp cleared the lists, so this one down listener is the one registered while the scene
        // was built.
        assertEquals(1, InputDispatcher.actionDownListeners.size());
        List<TouchEvent> downs = new ArrayList<>(), ups = new ArrayList<>();
        InputDispatcher.actionDownListeners.add(downs::add);
        InputDispatcher.actionUpListeners.add(ups::add);

        // The move in between must reach neither list, as handleTouchEvent passes on only downs
        // and ups.
        renderer.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0), null);
        renderer.handleTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 6, 5, 0), null);
        renderer.handleTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 6, 5, 0), null);
        assertEquals(1, downs.size());
        assertEquals(1, ups.size());

        // release() must leave the scene's listener registered; with the scene null, onDrawFrame
        // returns before any GL call.
        renderer.release();
        assertFalse(renderer.running);
        assertEquals(1, InputDispatcher.actionDownListeners.size());
        RecordingGLES20.draws = 0;
        renderer.onDrawFrame(null);
        assertEquals(0, RecordingGLES20.draws);
    }
}
