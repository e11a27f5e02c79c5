/*
 * Checks the full-screen wallpaper activity. setUp pulls the renderer out of its GLSurfaceView by
 * reflection. The tests cover the renderer's running flag and target rate once the activity has
 * started. They also cover what back and release() do to the renderer and the activity, and how a
 * pause followed by a resume treats the GL view and the thread held in updateThread.
 */
package com.cyvoria.butterflies1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import app.render.core.ButterfliesRenderer2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

    private Skeleton skeleton;
    private ButterfliesRenderer2 renderer;

    @Before
    public void setUp() {
        // Reports an OpenGL ES 2.0 device, as Launch does, before the activity is built.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        skeleton = Robolectric.buildActivity(Skeleton.class).setup().get();
        ViewGroup content = skeleton.findViewById(android.R.id.content);
        // The renderer is held in GLSurfaceView's private mRenderer field of the content's first
        // child.
        renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
    }

    @Test
    public void itShowsTheGlViewWithTheRenderer() {
        ViewGroup content = skeleton.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertEquals(24, renderer.targetFps);
        assertTrue(renderer.running);
    }

    @Test
    public void backStopsTheRendererAndFinishes() {
        skeleton.onBackPressed();
        assertFalse(renderer.running);
        assertTrue(skeleton.isFinishing());
    }

    @Test
    public void theActivityClosesOnceTheRendererStops() throws InterruptedException {
        // Stopping the renderer directly, not through the activity, must still make the activity
        // finish. The loop waits up to 100 turns of 20 ms and idles the main looper on each turn,
        // so work posted from another thread gets run.
        renderer.release();
        for (int i = 0; i < 100 && !skeleton.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(skeleton.isFinishing());
    }

    @Test
    public void returningResumesTheGlViewAndKeepsOneWatcher() throws InterruptedException {
        ActivityController<Skeleton> controller = Robolectric.buildActivity(Skeleton.class);
        // The counting view is put into the activity's field before setup() runs the lifecycle.
        ResumeCountingView view = new ResumeCountingView(controller.get());
        ReflectionHelpers.setField(controller.get(), "glSurfaceView", view);
        controller.setup();
        // The thread that exists after setup, taken before the pause and resume.
        Thread firstWatcher = ReflectionHelpers.getField(controller.get(), "updateThread");

        controller.pause().resume();

        // One onResume comes from setup and one from returning to the activity.
        assertEquals(2, view.resumes);
        // The first thread must have ended within a second after the pause and resume.
        firstWatcher.join(1000);
        assertFalse(firstWatcher.isAlive());
    }

    /**
     * Counts calls to onResume, then lets GLSurfaceView resume as usual.
     */
    private static class ResumeCountingView extends GLSurfaceView {
        int resumes;

        ResumeCountingView(Context context) {
            super(context);
        }

        @Override
        public void onResume() {
            resumes++;
            super.onResume();
        }
    }
}
