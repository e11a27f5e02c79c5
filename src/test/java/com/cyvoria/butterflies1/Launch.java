/*
 * Drives the app end to end in a single test method. start() turns each launch intent, or the next
 * started intent, into a fully set-up activity, and printTexts walks the menu's view tree.
 * butterflies() and heights() reach the live butterfly list through private fields, so movement
 * from frame to frame can be measured. The renderer's surface and frame callbacks are called by
 * hand on the test thread, in the order GL would call them: created, changed, then drawn. Results
 * are printed with System.out and never asserted, so the run fails only when an exception is
 * thrown.
 */
package com.cyvoria.butterflies1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.render.core.ButterfliesRenderer2;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Butterfly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The app's start under Robolectric, standing in for Android and the GL render thread: it opens
 * the launcher activity that the manifest names, presses "Set wallpaper" and runs frames of the
 * activity that opens, then creates the live wallpaper's engine. Its name keeps it out of the
 * normal test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a phone's GPU: OpenGL ES 2.0
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        // The shadowed ActivityManager hands this configuration to code that asks for the device
        // configuration, so the app sees a GL ES 2.0 device.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);

        // Resolved from the manifest's launcher entry, so the test follows whichever activity the
        // manifest names and not a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity menu = start(launch);
        System.out.println("Launcher: " + menu.getClass().getSimpleName());
        printTexts(menu.findViewById(R.id.linearLayout1));

        System.out.println("Pressing \"Set wallpaper\"");
        menu.findViewById(R.id.setWallpaperButton).performClick();
        // The click only queues an intent in the shadow, and getNextStartedActivity takes it off
        // that queue; start() then builds and sets up the activity the intent names.
        Activity wallpaper = start(shadowOf(menu).getNextStartedActivity());
        ViewGroup content = wallpaper.findViewById(android.R.id.content);
        // The GL view is taken to be the first child of the content frame, and mRenderer is
        // GLSurfaceView's private field, read by reflection because the view has no public getter
        // for it.
        GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
        ButterfliesRenderer2 renderer = ReflectionHelpers.getField(view, "mRenderer");
        System.out.println(wallpaper.getClass().getSimpleName() + " shows " + view.getClass().getSimpleName()
                + " with " + renderer.getClass().getSimpleName() + " at " + renderer.targetFps + " fps");

        // No GL thread runs here, so the callbacks are invoked directly with null GL10 and
        // EGLConfig; creation comes first and the 1080 by 1920 size is passed before any frame is
        // drawn.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The list is fetched once and heights are paired by index below, so the measure relies on
        // the same butterflies staying in the same order across frames.
        List<Butterfly> butterflies = butterflies(renderer);
        // A copy of the y values, so later moves of the butterflies leave this baseline unchanged.
        float[] start = heights(butterflies);
        for (int frame = 1; frame <= 48; frame++) {
            renderer.onDrawFrame(null);
            // Every 12th of the 48 frames, four reports in all, prints the mean rise since the
            // start: each butterfly's y change summed, then divided by the count. For example,
            // rises of 0.3 and 0.1 print 0.20, and with no butterflies 0 is divided by 0 and NaN
            // is printed.
            if (frame % 12 == 0) {
                float[] now = heights(butterflies);
                float rose = 0;
                for (int i = 0; i < now.length; i++) rose += now[i] - start[i];
                System.out.printf("frame %d: %d butterflies rose %.2f on average%n",
                        frame, now.length, rose / now.length);
            }
        }
        // Reports whether back stops the renderer and finishes the activity; SkeletonTest asserts
        // both.
        wallpaper.onBackPressed();
        System.out.println("Back pressed: renderer running " + renderer.running
                + ", activity finishing " + wallpaper.isFinishing());

        // Looks the wallpaper service up by the standard wallpaper-service action within this
        // package, so the class name comes from the manifest; get(0) takes the first match and
        // throws if there is none.
        Intent action = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentServices(action, 0).get(0);
        // setupService creates the service and runs its onCreate before the service is asked for
        // an engine.
        WallpaperService service = (WallpaperService) Robolectric
                .setupService(Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class));
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine lifecycle is replayed by hand, creating it with its own surface holder and
        // then making it visible, after which its glSurfaceView field is read for a renderer.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        GLSurfaceView engineView = ReflectionHelpers.getField(engine, "glSurfaceView");
        Object engineRenderer = ReflectionHelpers.getField(engineView, "mRenderer");
        System.out.println("Wallpaper engine of " + info.serviceInfo.name + ": renderer set: "
                + (engineRenderer != null));
        // Ends the engine lifecycle that onCreate began.
        engine.onDestroy();
    }

    /**
     * Loads the activity class named by the intent's explicit component and runs it through
     * setup(), Robolectric's lifecycle from create to visible, with that intent; an intent with no
     * component fails here.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Prints every TextView under the view, depth first and in child order, Buttons included
     * because they extend TextView; a view that is neither a TextView nor a group prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /**
     * Walks the private chain renderer, scene, gameHandler, wallpaper by reflection, so renaming
     * any of these fields breaks this only at run time.
     */
    private static List<Butterfly> butterflies(ButterfliesRenderer2 renderer) {
        Object scene = ReflectionHelpers.getField(renderer, "scene");
        Object handler = ReflectionHelpers.getField(scene, "gameHandler");
        ButterfliesWallpaper wallpaper = ReflectionHelpers.getField(handler, "wallpaper");
        return wallpaper.getButterfliesController().getButterflies();
    }

    /**
     * Snapshots each butterfly's current y into a new array, in list order.
     */
    private static float[] heights(List<Butterfly> butterflies) {
        float[] heights = new float[butterflies.size()];
        for (int i = 0; i < heights.length; i++) heights[i] = butterflies.get(i).getPosition().y;
        return heights;
    }
}
