/*
 * Checks the settings screen against the static tuning fields it edits. setUp fixes every field to
 * a known value before building the activity. Each test then moves a seek bar or the check box and
 * reads the statics back. Pausing stores the values in shared preferences, and
 * ButterfliesWallpaper.loadFromSharedPreferences reads them back. The bars map progress linearly
 * to values, and moving the hue also switches colour cycling off.
 */
package com.cyvoria.butterflies1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ParticlesController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // The activity reads these fields when it opens, so they are set before it is built.
        ButterfliesController.hue = 0.337f;
        ButterfliesController.saturation = 0.8f;
        ButterfliesController.value = 0.8f;
        ButterfliesController.cycleSpeed = 0.01f;
        ButterfliesController.movementSpeed = 2;
        ButterfliesController.wingsSpeed = 1.25f;
        // Starts false so that each test can see whether a change raises it.
        ButterfliesController.colorChanged = false;
        ParticlesController.particlesSize = 3;
        GLWallpaperService.doubleTap = true;
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    @Test
    public void itOpensShowingTheCurrentValuesWithoutChangingThem() {
        // Opening must only display the values: the statics stay as set and colorChanged stays
        // false.
        assertEquals(0.337f, ButterfliesController.hue, 0);
        assertEquals(0.01f, ButterfliesController.cycleSpeed, 0);
        assertFalse(ButterfliesController.colorChanged);
        // Status texts show the value as it is, so 0.337 appears unrounded.
        assertEquals("0.337", text(R.id.textViewHueStatus));
        assertEquals("0.01", text(R.id.textViewCycleSpeedStatus));
        // Bars hold the value scaled and truncated: hue 0.337 × 100 gives 33, and cycle speed 0.01
        // × 2500 gives 25.
        assertEquals(33, bar(R.id.seekBarHue).getProgress());
        assertEquals(25, bar(R.id.seekBarCycleSpeed).getProgress());
        assertTrue(((CheckBox) settings.findViewById(R.id.doubleTapCheckBox)).isChecked());
    }

    @Test
    public void eachBarSetsItsValueLinearly() {
        // Asserted pairs: saturation and value are progress over 100, so 25 gives 0.25 and 75
        // gives 0.75; progress 50 gives movement 2.5, particle size 3, wing speed 2 and cycle
        // speed 0.02, which is progress over 2500, matching 25 for 0.01 above.
        bar(R.id.seekBarSaturation).setProgress(25);
        bar(R.id.seekBarValue).setProgress(75);
        bar(R.id.seekBarMovementSpeed).setProgress(50);
        bar(R.id.seekBarParticlesSize).setProgress(50);
        bar(R.id.seekBarWingsAnimationSpeed).setProgress(50);
        bar(R.id.seekBarCycleSpeed).setProgress(50);
        assertEquals(0.25f, ButterfliesController.saturation, 1e-6f);
        assertEquals(0.75f, ButterfliesController.value, 1e-6f);
        assertEquals(2.5f, ButterfliesController.movementSpeed, 1e-6f);
        assertEquals(3f, ParticlesController.particlesSize, 1e-6f);
        assertEquals(2f, ButterfliesController.wingsSpeed, 1e-6f);
        assertEquals(0.02f, ButterfliesController.cycleSpeed, 1e-6f);
        assertEquals("2.5", text(R.id.textViewMovementSpeedStatus));
        // Any of these changes raises colorChanged.
        assertTrue(ButterfliesController.colorChanged);
    }

    @Test
    public void movingTheHueStopsColourCycling() {
        // Hue is progress over 100, so 60 gives 0.6; it also zeroes cycleSpeed, sets the cycle bar
        // back to 0 and shows the zero as "0.0", Java's string for 0f.
        bar(R.id.seekBarHue).setProgress(60);
        assertEquals(0.6f, ButterfliesController.hue, 1e-6f);
        assertTrue(ButterfliesController.colorChanged);
        assertEquals(0f, ButterfliesController.cycleSpeed, 0);
        assertEquals(0, bar(R.id.seekBarCycleSpeed).getProgress());
        assertEquals("0.0", text(R.id.textViewCycleSpeedStatus));
    }

    @Test
    public void theCheckBoxSetsDoubleTap() {
        ((CheckBox) settings.findViewById(R.id.doubleTapCheckBox)).setChecked(false);
        assertFalse(GLWallpaperService.doubleTap);
    }

    @Test
    public void leavingTheScreenStoresTheValuesThatTheWallpaperLoads() {
        // Hue 60 zeroes cycling, which is what lets the stored hue be loaded back below; movement
        // progress 100 is stored as 4.
        bar(R.id.seekBarHue).setProgress(60);
        bar(R.id.seekBarMovementSpeed).setProgress(100);
        ((CheckBox) settings.findViewById(R.id.doubleTapCheckBox)).setChecked(false);
        // Pausing stores the current values in shared preferences.
        controller.pause();

        // Overwriting the statics proves that the values asserted below came from storage;
        // particle size was never moved, and its stored 3 comes back.
        ButterfliesController.hue = 0.1f;
        ButterfliesController.movementSpeed = 1;
        ButterfliesController.colorChanged = false;
        GLWallpaperService.doubleTap = true;
        ButterfliesWallpaper.loadFromSharedPreferences(settings);
        assertEquals(0.6f, ButterfliesController.hue, 1e-6f);
        assertEquals(4f, ButterfliesController.movementSpeed, 1e-6f);
        assertEquals(3f, ParticlesController.particlesSize, 1e-6f);
        assertFalse(GLWallpaperService.doubleTap);
        assertTrue(ButterfliesController.colorChanged);
    }

    @Test
    public void theStoredHueIsLoadedOnlyWhileCyclingIsOffAndMissingKeysKeepTheirValues() {
        // Writes straight to the preference file the activity uses; commit() finishes writing
        // before it returns, so the load sees the values.
        SharedPreferences preferences = settings.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putFloat("hue", 0.9f).putFloat("cycleSpeed", 0.02f).commit();
        ButterfliesWallpaper.loadFromSharedPreferences(RuntimeEnvironment.getApplication());
        // With a nonzero stored cycle speed the stored hue is skipped and 0.337 stays;
        // movementSpeed has no stored key, so it keeps 2.
        assertEquals(0.337f, ButterfliesController.hue, 0);
        assertEquals(0.02f, ButterfliesController.cycleSpeed, 0);
        assertEquals(2f, ButterfliesController.movementSpeed, 0);

        // Once the stored cycle speed is 0, the stored hue 0.9 replaces the current one.
        preferences.edit().putFloat("cycleSpeed", 0).commit();
        ButterfliesWallpaper.loadFromSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(0.9f, ButterfliesController.hue, 0);
    }

    /**
     * findViewById takes SeekBar from the return type, so a view of another type fails here with
     * ClassCastException.
     */
    private SeekBar bar(int id) {
        return settings.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
