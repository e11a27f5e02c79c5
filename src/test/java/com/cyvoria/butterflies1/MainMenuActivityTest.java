/*
 * Checks the main menu as the launcher opens it. Each test gets a fresh activity built from the
 * manifest's launch intent, clicks one button and reads the result from Robolectric's shadows: the
 * next started intent, the latest toast or the finishing flag. setUp first resets the static state
 * that the menu reads or writes, because building a new activity does not reset statics.
 */
package com.cyvoria.butterflies1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.Button;

import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // Hue 0 with no cycling fixes the background colours that the gradient test expects.
        ButterfliesController.hue = 0;
        ButterfliesController.cycleSpeed = 0;
        // Clearing the shown-once flag makes the first Settings click in each test show the hint
        // toast.
        ReflectionHelpers.setStaticField(MainMenuActivity.class, "TOAST_FOR_SETTINGS_SCREEN_SHOWN", false);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is no longer MainMenuActivity.
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
        menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
    }

    @Test
    public void theLauncherOpensTheMenuWithItsButtons() {
        // Button ids and expected labels are paired by index.
        int[] buttons = {R.id.setWallpaperButton, R.id.settingsButton, R.id.privacyPolicyButton,
                R.id.termsAndConditionsButton, R.id.exitButton};
        String[] words = {"Set wallpaper", "Settings", "Privacy policy", "Terms and conditions", "Exit"};
        for (int i = 0; i < buttons.length; i++)
            assertEquals(words[i], ((Button) menu.findViewById(buttons[i])).getText().toString());
    }

    @Test
    public void theBackgroundIsAnOpaqueGradientOfTheHue() {
        // hue 0 at full saturation and half value is red 0.5: an eighth and a sixteenth of it
        GradientDrawable background = (GradientDrawable) menu.findViewById(R.id.linearLayout1).getBackground();
        // Colours are compared as packed ARGB ints, with the start colour first and the end colour
        // second.
        assertArrayEquals(new int[]{0xff0f0000, 0xff070000}, background.getColors());
        assertEquals(GradientDrawable.Orientation.RIGHT_LEFT, background.getOrientation());
    }

    @Test
    public void setWallpaperOpensTheFullScreenWallpaper() {
        menu.findViewById(R.id.setWallpaperButton).performClick();
        assertEquals(Skeleton.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpensTheSettingsScreenWithAHintTheFirstTimeOnly() {
        menu.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Settings can also be accessed"));

        // The second click still opens the settings screen, but the toast count stays at one, so
        // the hint appears once after each reset of the flag.
        menu.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void thePolicyButtonsViewTheirAddresses() {
        // getNextStartedActivity removes each intent as it returns it, so each click is checked
        // straight after it is made.
        menu.findViewById(R.id.privacyPolicyButton).performClick();
        assertView(menu.getString(R.string.PRIVACY_POLICY_URL), shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.termsAndConditionsButton).performClick();
        assertView(menu.getString(R.string.TERMS_AND_CONDITIONS), shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void exitFinishes() {
        // Exit must finish the menu without starting any other activity.
        menu.findViewById(R.id.exitButton).performClick();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * A view intent matches when its action is VIEW and its data equals the parsed address,
     * compared as Uri objects.
     */
    private static void assertView(String address, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }
}
