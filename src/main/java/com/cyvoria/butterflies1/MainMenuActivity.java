/*
 * Shows a full-screen menu whose buttons start the Skeleton activity, open the settings screen,
 * view the privacy policy and terms URLs taken from string resources, or finish. Saved settings
 * are loaded at creation, before the background gradient is tinted from the controller's current
 * hue. The gradient is rebuilt on every resume so it follows the hue after returning from other
 * screens.
 */
package com.cyvoria.butterflies1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.render.gl.color.Color2;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;

public class MainMenuActivity extends Activity
{

  /**
   * Static, so the hint toast shows at most once per process rather than once per activity
   * instance.
   */
  private static boolean TOAST_FOR_SETTINGS_SCREEN_SHOWN = false;
  private Button setWallpaperButton;
  private Button settingsButton;
  private Button privacyPolicyButton;
  private Button termsAndConditionsButton;
  private Button exitButton;
  private ImageView imageViewAppIcon;
  private TextView textViewAppTitle;
  private LinearLayout linearLayout;
  private LinearLayout linearLayoutMenu;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_main_menu);

    setWallpaperButton = findViewById(R.id.setWallpaperButton);
    settingsButton = findViewById(R.id.settingsButton);
    privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
    termsAndConditionsButton = findViewById(R.id.termsAndConditionsButton);
    exitButton = findViewById(R.id.exitButton);
    linearLayout = findViewById(R.id.linearLayout1);
    linearLayoutMenu = findViewById(R.id.linearLayoutMenu);
    imageViewAppIcon = findViewById(R.id.imageViewAppIcon);
    textViewAppTitle = findViewById(R.id.textViewAppTitle);

    // Runs before setBackgroundGradientColor, which reads ButterfliesController.hue.
    ButterfliesWallpaper.loadFromSharedPreferences(getApplicationContext());
    setBackgroundGradientColor();

    setWallpaperButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(MainMenuActivity.this, Skeleton.class);
        startActivity(intent);
      }
    });

    settingsButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // On the first press only, the toast is shown and the flag is set; every press then opens
        // settings.
        if (!TOAST_FOR_SETTINGS_SCREEN_SHOWN)
        {
          TOAST_FOR_SETTINGS_SCREEN_SHOWN = true;
          Toast toast = Toast.makeText(MainMenuActivity.this, "Settings can also be accessed by double tapping the main screen", Toast.LENGTH_LONG);
          toast.show();
        }
        Intent intent = new Intent(MainMenuActivity.this, SettingsActivity.class);
        startActivity(intent);
      }
    });

    privacyPolicyButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The URI comes from a string resource; if no installed app handles ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(getResources().getString(R.string.PRIVACY_POLICY_URL)));
        startActivity(intent);
      }
    });

    termsAndConditionsButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(getResources().getString(R.string.TERMS_AND_CONDITIONS)));
        startActivity(intent);
      }
    });

    exitButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // finish ends only this activity.
        finish();
      }
    });
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Rebuilt on each resume so a hue changed elsewhere, for example in settings, is shown on
    // return.
    setBackgroundGradientColor();
  }

  // set background color, update to the current hue from the butterflies controller
  private void setBackgroundGradientColor()
  {
    // With RIGHT_LEFT the first, brighter color sits at the right edge and fades to the darker
    // color at the left.
    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.RIGHT_LEFT;
    // Full saturation and half value. The packing below scales each component by 0xff, so
    // components are taken to be in the range 0 to 1.
    final Color2 color2 = ButterfliesController.hsv2rgb(ButterfliesController.hue, 1f, 0.5f);
    // Both stops are the hue darkened: brighterShade keeps 1/8 of each channel and darkerShade
    // keeps 1/16. Red 1.0 gives 255 * 0.125 = 31 (0x1f) and 15 (0x0f). Each stop is packed as
    // alpha<<24 | red<<16 | green<<8 | blue, and & 0xff keeps each channel in one byte.
    float brighterShade = 0.125f;
    float darkerShade = 0.0625f;

    //@formatter:off
    int[] colors = {
        (((int) (color2.alpha * 0xff) & 0xff) << 24) |
        (((int) (color2.red * brighterShade * 0xff) & 0xff) << 16) |
        (((int) (color2.green * brighterShade * 0xff) & 0xff) << 8) |
        (((int) (color2.blue * brighterShade * 0xff) & 0xff)),
        (((int) (color2.alpha * 0xff) & 0xff) << 24) |
        (((int) (color2.red * darkerShade * 0xff) & 0xff) << 16) |
        (((int) (color2.green * darkerShade * 0xff) & 0xff) << 8) |
        (((int) (color2.blue * darkerShade * 0xff) & 0xff))
    };
    //@formatter:on

    // create a new gradient color
    GradientDrawable gd = new GradientDrawable(orientation, colors);
    // A zero radius keeps square corners, so the background fills the layout to its edges.
    gd.setCornerRadius(0f);

    // Replaces the layout's previous background on each call, so repeated resumes do not stack
    // drawables.
    this.linearLayout.setBackground(gd);
  }

}
