/*
 * Builds the wallpaper engine under Robolectric for a chosen OpenGL ES version and checks how it
 * behaves: on ES 2.0 its GLSurfaceView gets a ButterfliesRenderer2, and without ES 2.0 a toast
 * appears and no renderer is set. Double taps open SettingsActivity only while doubleTap is on,
 * and touches reach the dispatcher only while scroll is on. Becoming visible reloads
 * movementSpeed, and onDestroy releases the renderer.
 */
package com.cyvoria.butterflies1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import app.input.dispatch.InputDispatcher;
import app.input.dispatch.TouchEvent;
import app.render.core.ButterfliesRenderer2;

import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Tests turn these static flags off, so each test starts with both on and no leftover down
        // listeners.
        GLWallpaperService.doubleTap = true;
        GLWallpaperService.scroll = true;
        InputDispatcher.actionDownListeners.clear();
    }

    private WallpaperService.Engine engine(int glEsVersion) {
        // reqGlEsVersion holds the major version in its high 16 bits and the minor in the low
        // ones, so 0x20000 is ES 2.0 and 0x10001 is ES 1.1; it is set before the service starts.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        WallpaperService.Engine engine = Robolectric.setupService(GLWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    @Test
    public void onAGles2DeviceTheEngineSetsItsRenderer() {
        WallpaperService.Engine engine = engine(0x20000);
        // glSurfaceView is private to the engine and mRenderer to GLSurfaceView, so both are read
        // by reflection.
        Object view = ReflectionHelpers.getField(engine, "glSurfaceView");
        assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof ButterfliesRenderer2);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutGles2TheEngineShowsAToast() {
        WallpaperService.Engine engine = engine(0x10001);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        Object view = ReflectionHelpers.getField(engine, "glSurfaceView");
        assertNull(ReflectionHelpers.getField(view, "mRenderer"));
    }

    @Test
    public void aDoubleTapOpensTheSettingsOnlyWhileDoubleTapIsOn() {
        WallpaperService.Engine engine = engine(0x20000);
        doubleTap(engine, 0);
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is started from a service, which requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        GLWallpaperService.doubleTap = false;
        // Starting at 1000 ms keeps these taps well apart from the first pair.
        doubleTap(engine, 1000);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void aTouchReachesTheRendererOnlyWhileScrollIsOn() {
        WallpaperService.Engine engine = engine(0x20000);
        List<TouchEvent> downs = new ArrayList<>();
        InputDispatcher.actionDownListeners.add(downs::add);
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        assertEquals(1, downs.size());
        GLWallpaperService.scroll = false;
        // With scroll off this down must not reach the dispatcher, so the count stays 1.
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1000));
        assertEquals(1, downs.size());
    }

    @Test
    public void becomingVisibleReloadsThePreferences() {
        WallpaperService.Engine engine = engine(0x20000);
        ButterfliesController.movementSpeed = 2;
        // commit() writes synchronously, so the value is stored before the engine becomes visible.
        application.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putFloat("movementSpeed", 3.5f).commit();
        engine.onVisibilityChanged(true);
        assertEquals(3.5f, ButterfliesController.movementSpeed, 0);
    }

    @Test
    public void onDestroyReleasesTheRenderer() {
        WallpaperService.Engine engine = engine(0x20000);
        ButterfliesRenderer2 renderer = ReflectionHelpers.getField(engine, "renderer");
        assertTrue(renderer.running);
        engine.onDestroy();
        assertFalse(renderer.running);
    }

    private static void doubleTap(WallpaperService.Engine engine, long start) {
        // Two taps of 50 ms each, whose downs are 150 ms apart.
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, start));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, start + 50));
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, start + 150));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, start + 200));
    }

    private static MotionEvent event(int action, long time) {
        // Down time and event time are equal, at (100, 100) with no meta state.
        return MotionEvent.obtain(time, time, action, 100, 100, 0);
    }
}
