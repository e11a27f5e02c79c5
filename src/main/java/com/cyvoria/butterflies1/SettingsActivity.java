/*
 * A settings screen reads the wallpaper's tuning values from static fields on
 * ButterfliesController, ParticlesController and GLWallpaperService, shows them on seek bars and
 * status text views, and writes each change back into those same fields as it happens. Every seek
 * bar treats its progress as a percentage that maps linearly onto that setting's min and max
 * field, in both directions. Hue, saturation and value changes also recolour a sample text view
 * and rebuild the gradient tracks of the three colour bars so they preview the current colour. All
 * values are persisted to a private SharedPreferences file in onPause.
 */
package com.cyvoria.butterflies1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ParticlesController;

public class SettingsActivity extends Activity {
    /**
     * Name of the private preferences file that saveToSharedPreferences writes under the keys hue,
     * saturation, value, cycleSpeed, movementSpeed, particlesSize, wingsSpeed and doubleTap.
     */
    public static final String MY_PREFS_NAME = "Butterflys1Prefs";
    private TextView textViewHue;
    /**
     * Bound to R.id.textViewHue, while textViewHue above is bound to the hue status view; only its
     * text colour is changed, by setColorOfText.
     */
    private TextView textViewHueColor;
    private TextView textViewSaturation;
    private TextView textViewValue;
    private TextView textViewCycleSpeed;
    private TextView textViewMovementSpeed;
    private TextView textViewParticlesSize;
    private TextView textViewWingsAnimationSpeed;
    private SeekBar seekBarHue;
    private SeekBar seekBarSaturation;
    private SeekBar seekBarValue;
    private SeekBar seekBarMovementSpeed;
    private SeekBar seekBarParticlesSize;
    private SeekBar seekBarWingAnimationSpeed;
    private SeekBar seekBarCycleSpeed;
    private CheckBox checkBoxSettingsOnDoubleTap;
    private final boolean showInterstitial = false;
    private static int visitsCounter = 0;
    private static int lastVisitInterstitialWasShown = -1;
    private static final int deltaVisitsBetweeneInterstitials = 3;

    /**
     * Each slider maps onto one of these bounds: progress p gives min + p/100 * (max - min), and a
     * stored value v gives back (v - min) / (max - min) * 100. For movement speed, progress 50
     * gives 1 + 0.5 * 3 = 2.5, and 2.5 maps back to (2.5 - 1) / 3 * 100 = 50.
     */
    public final float minHue = 0;
    public final float maxHue = 1;
    public final float minSaturation = 0;
    public final float maxSaturation = 1;
    public final float minValue = 0;
    public final float maxValue = 1;
    public final float minMovementSpeed = 1;
    public final float maxMovementSpeed = 4;
    public final float minWingsAnimationSpeed = 1;
    public final float maxWingsAnimationSpeed = 3;
    public final float minParticlesSize = 2;
    public final float maxParticlesSize = 4;
    /**
     * Cycle speed spans only 0 to 0.04, so one progress step changes it by 0.0004.
     */
    public final float minCycleSpeed = 0;
    public final float maxCycleSpeed = 0.04f;

    /**
     * Converts the current HSV triple to a Color2, scales each float channel by 255 and truncates
     * it. It masks each channel to one byte so it cannot spill into its neighbour, then packs them
     * in Android's ARGB order. For example, alpha 1.0 becomes 0xff shifted to 0xff000000, and red
     * 0.5 becomes 127 shifted to 0x007f0000.
     */
    private void setColorOfText() {
        Color2 c = ButterfliesController.hsv2rgb(ButterfliesController.hue, ButterfliesController.saturation, ButterfliesController.value);

        int a = (int) (c.alpha * 0xff);
        int r = (int) (c.red * 0xff);
        int g = (int) (c.green * 0xff);
        int b = (int) (c.blue * 0xff);
        a &= 0xff;
        r &= 0xff;
        g &= 0xff;
        b &= 0xff;

        int color = a << 24 | r << 16 | g << 8 | b;

        textViewHueColor.setTextColor(color);
    }

    /**
     * Called from the hue listener to switch colour cycling off by zeroing cycleSpeed. The status
     * text is refreshed only when the speed was non-zero, but the cycle bar is repositioned every
     * time.
     */
    private void resetCycleColorSpeedTo0(float minCycleSpeed, float maxCycleSpeed) {
        if (ButterfliesController.cycleSpeed > 0){
            ButterfliesController.cycleSpeed = 0;
            textViewCycleSpeed.setText(String.valueOf(ButterfliesController.cycleSpeed));
        }
        // With cycleSpeed 0 and min 0 this gives progress 0. If the bar moves, its own listener
        // runs and stores min + 0 = 0 back into cycleSpeed, which agrees with the value just set.
        seekBarCycleSpeed.setProgress((int)((ButterfliesController.cycleSpeed - minCycleSpeed) / (maxCycleSpeed - minCycleSpeed) * 100));
    }

    /**
     * Snapshots all eight shared settings in one edit. apply() updates the in-memory preferences
     * at once and writes to disk in the background, so onPause does not block on file I/O.
     */
    private void saveToSharedPreferences() {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putFloat("hue", ButterfliesController.hue);
        editor.putFloat("saturation", ButterfliesController.saturation);
        editor.putFloat("value", ButterfliesController.value);
        editor.putFloat("cycleSpeed", ButterfliesController.cycleSpeed);
        editor.putFloat("movementSpeed", ButterfliesController.movementSpeed);
        editor.putFloat("particlesSize", ParticlesController.particlesSize);
        editor.putFloat("wingsSpeed",ButterfliesController.wingsSpeed);
        editor.putBoolean("doubleTap", GLWallpaperService.doubleTap);

        editor.apply();
    }

    /**
     * Rebuilds each colour bar's track as a seven-stop left-to-right gradient. Hue sweeps 0 to 360
     * degrees at full saturation and value; saturation sweeps 0 to 1 at the given hue and value;
     * value sweeps 0 to 1 at the given hue and saturation. Only the last two tracks depend on the
     * arguments.
     */
    private void setBackgroundColorOfHueSaturationAndValueSeekBars(float hue, float saturation, float value) {
        int[] colors;
        float delta;
        Rect r;

        /// Hue
        colors = new int[7];
        // delta is 1/6, giving stops at 0, 1/6 … 1. For hue these are 0, 60, 120 … 360 degrees, so
        // the track starts and ends on red. The later loops reuse delta and also have seven stops.
        delta = (float) 1 / (colors.length - 1);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{(i * delta + 0) * 360, 1, 1});
        }
        GradientDrawable hueGradient = new GradientDrawable (GradientDrawable.Orientation.LEFT_RIGHT, colors);
        hueGradient.setCornerRadius(8);

        // The old track's bounds are read before the swap and put on the new gradient, so it
        // covers the same area; invalidate then forces a redraw.
        r = seekBarHue.getProgressDrawable().getBounds();
        seekBarHue.setProgressDrawable(hueGradient);
        seekBarHue.getProgressDrawable().setBounds(r);
        seekBarHue.invalidate();

        /// Saturation
        colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // Hue is kept as a 0..1 fraction, so it is scaled to the 0..360 degrees that
            // Color.HSVToColor expects.
            colors[i] = Color.HSVToColor(new float[]{360 * hue, i * delta + 0, value});
        }
        GradientDrawable saturationGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        saturationGradient.setCornerRadius(8);

        r = seekBarSaturation.getProgressDrawable().getBounds();
        seekBarSaturation.setProgressDrawable(saturationGradient);
        seekBarSaturation.getProgressDrawable().setBounds(r);
        seekBarSaturation.invalidate();

        /// Value
        colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360 * hue, saturation, i * delta + 0});
        }
        GradientDrawable valueGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        valueGradient.setCornerRadius(8);

        r = seekBarValue.getProgressDrawable().getBounds();
        seekBarValue.setProgressDrawable(valueGradient);
        seekBarValue.getProgressDrawable().setBounds(r);
        seekBarValue.invalidate();
    }

    /**
     * Shows each numeric setting as its raw float string, such as 0.5 or 0.04. The double-tap flag
     * has no status view and appears only on the check box.
     */
    private void setStatusValues() {
        textViewHue.setText(String.valueOf(ButterfliesController.hue));
        textViewSaturation.setText(String.valueOf(ButterfliesController.saturation));
        textViewValue.setText(String.valueOf(ButterfliesController.value));
        textViewCycleSpeed.setText(String.valueOf(ButterfliesController.cycleSpeed));
        textViewMovementSpeed.setText(String.valueOf(ButterfliesController.movementSpeed));
        textViewParticlesSize.setText(String.valueOf(ParticlesController.particlesSize));
        textViewWingsAnimationSpeed.setText(String.valueOf(ButterfliesController.wingsSpeed));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_settings);

      // Static, so it counts creations of this screen for the life of the process rather than per
      // instance.
      visitsCounter++;

        seekBarHue = findViewById(R.id.seekBarHue);
        seekBarSaturation = findViewById(R.id.seekBarSaturation);
        seekBarValue = findViewById(R.id.seekBarValue);
        seekBarMovementSpeed = findViewById(R.id.seekBarMovementSpeed);
        seekBarParticlesSize = findViewById(R.id.seekBarParticlesSize);
        seekBarWingAnimationSpeed = findViewById(R.id.seekBarWingsAnimationSpeed);
        seekBarCycleSpeed = findViewById(R.id.seekBarCycleSpeed);

        textViewHueColor = findViewById(R.id.textViewHue);
        textViewHue = findViewById(R.id.textViewHueStatus);
        textViewSaturation = findViewById(R.id.textViewSaturationStatus);
        textViewValue = findViewById(R.id.textViewValueStatus);
        textViewMovementSpeed = findViewById(R.id.textViewMovementSpeedStatus);
        textViewParticlesSize = findViewById(R.id.textViewParticlesSizeStatus);
        textViewWingsAnimationSpeed = findViewById(R.id.textViewWingsAnimationSpeedStatus);
        textViewCycleSpeed = findViewById(R.id.textViewCycleSpeedStatus);

        checkBoxSettingsOnDoubleTap = findViewById(R.id.doubleTapCheckBox);

        // Texts, sample colour and tracks are filled, and the bars positioned, before any listener
        // is attached. The setProgress calls below therefore write nothing back into the
        // controllers and do not zero cycleSpeed.
        setStatusValues();
        setColorOfText();
        setBackgroundColorOfHueSaturationAndValueSeekBars(ButterfliesController.hue, ButterfliesController.saturation, ButterfliesController.value);

        // Results are truncated to int, so hue 0.333 gives progress 33, and touching that bar
        // afterwards would store 0.33.
        seekBarHue.setProgress((int) (((ButterfliesController.hue - minHue) / (maxHue - minHue)) * 100));
        seekBarSaturation.setProgress((int) (((ButterfliesController.saturation - minSaturation) / (maxSaturation - minSaturation)) * 100));
        seekBarValue.setProgress((int) (((ButterfliesController.value - minValue) / (maxValue - minValue)) * 100));
        seekBarMovementSpeed.setProgress((int) (((ButterfliesController.movementSpeed - minMovementSpeed) / (maxMovementSpeed - minMovementSpeed)) * 100));
        seekBarParticlesSize.setProgress((int) (((ParticlesController.particlesSize - minParticlesSize) / (maxParticlesSize - minParticlesSize)) * 100));
        seekBarWingAnimationSpeed.setProgress((int) (((ButterfliesController.wingsSpeed - minWingsAnimationSpeed) / (maxWingsAnimationSpeed - minWingsAnimationSpeed)) * 100));
        seekBarCycleSpeed.setProgress((int) (((ButterfliesController.cycleSpeed - minCycleSpeed) / (maxCycleSpeed - minCycleSpeed)) * 100));

        // Set before its listener exists, so this does not write the flag back.
        checkBoxSettingsOnDoubleTap.setChecked(GLWallpaperService.doubleTap);

        // fromUser is not checked, so any progress change, whether dragged or programmatic, runs
        // this. It stores hue, raises colorChanged, recolours the sample text, turns cycling off
        // and redraws the saturation and value tracks.
        seekBarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;

                ButterfliesController.hue = minHue + (progress / 100.0f) * (maxHue - minHue);
                ButterfliesController.colorChanged = true;
                textViewHue.setText(String.valueOf(ButterfliesController.hue));
                setColorOfText();
                // Only the hue bar turns cycling off; the saturation and value listeners leave
                // cycleSpeed as it is.
                resetCycleColorSpeedTo0(minCycleSpeed, maxCycleSpeed);

                setBackgroundColorOfHueSaturationAndValueSeekBars(ButterfliesController.hue, ButterfliesController.saturation, ButterfliesController.value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Matches the hue listener except that cycling is left on. Of the rebuilt tracks, only the
        // value track's colours change here.
        seekBarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;

                ButterfliesController.saturation = minSaturation + (progress / 100.0f) * (maxSaturation - minSaturation);
                ButterfliesController.colorChanged = true;
                textViewSaturation.setText(String.valueOf(ButterfliesController.saturation));
                setColorOfText();

                setBackgroundColorOfHueSaturationAndValueSeekBars(ButterfliesController.hue, ButterfliesController.saturation, ButterfliesController.value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Mirrors the saturation listener; here the saturation track is the one whose colours
        // change.
        seekBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                ButterfliesController.value = minValue + (progress / 100.0f) * (maxValue - minValue);
                ButterfliesController.colorChanged = true;
                textViewValue.setText(String.valueOf(ButterfliesController.value));
                setColorOfText();

                setBackgroundColorOfHueSaturationAndValueSeekBars(ButterfliesController.hue, ButterfliesController.saturation, ButterfliesController.value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Stores the speed and updates its text only; colorChanged is not raised and the colour
        // tracks are not rebuilt.
        seekBarCycleSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                ButterfliesController.cycleSpeed = minCycleSpeed + (progress / 100.0f) * (maxCycleSpeed - minCycleSpeed);
                textViewCycleSpeed.setText(String.valueOf(ButterfliesController.cycleSpeed));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Progress 0, 50 and 100 give speeds 1, 2.5 and 4.
        seekBarMovementSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                ButterfliesController.movementSpeed = minMovementSpeed + (progress / 100.0f) * (maxMovementSpeed - minMovementSpeed);
                textViewMovementSpeed.setText(String.valueOf(ButterfliesController.movementSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Progress 0, 50 and 100 give sizes 2, 3 and 4; the value goes to ParticlesController
        // rather than ButterfliesController.
        seekBarParticlesSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                ParticlesController.particlesSize = minParticlesSize + (progress / 100.0f) * (maxParticlesSize - minParticlesSize);
                textViewParticlesSize.setText(String.valueOf(ParticlesController.particlesSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Progress 0, 50 and 100 give wing speeds 1, 2 and 3.
        seekBarWingAnimationSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                ButterfliesController.wingsSpeed = minWingsAnimationSpeed + (progress / 100.0f) * (maxWingsAnimationSpeed - minWingsAnimationSpeed);
                textViewWingsAnimationSpeed.setText(String.valueOf(ButterfliesController.wingsSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        checkBoxSettingsOnDoubleTap.setOnCheckedChangeListener(new CompoundButton.
                OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Reads the state from the button rather than from isChecked; both carry the new
                // state.
                GLWallpaperService.doubleTap = buttonView.isChecked();
            }
        });
  }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause writes the settings each time the screen leaves the foreground,
        // before onStop or onDestroy, which the system may never reach.
        saveToSharedPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        }

    @Override
    public void onStop() {
        super.onStop();
    }

}
