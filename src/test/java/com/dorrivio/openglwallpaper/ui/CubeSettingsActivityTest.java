/*
 * Robolectric tests of the cube settings screen. One test checks the default selections, then
 * clicks other choices and reads the values they store in preferences. It then opens a new
 * instance of the screen to see that those choices are restored. The other test checks that back
 * closes the screen at once unless the cube live wallpaper is set. When it is set, a dialog
 * appears first and the screen only finishes after its positive button is pressed.
 */
package com.dorrivio.openglwallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CubeSettingsActivityTest {

    /**
     * Both activities in a test use this context, so the second instance reads the preferences
     * that the first one wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casting to CompoundButton lets one helper read both switches and radio buttons; an id of any
     * other kind of view throws ClassCastException.
     */
    private static boolean checked(CubeSettingsActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void choicesAreStoredAndRestored() {
        CubeSettingsActivity screen = Robolectric.setupActivity(CubeSettingsActivity.class);
        // These are the selections a screen shows with nothing stored yet.
        for (int id : new int[]{R.id.switchSingle, R.id.rdSpeedMedium, R.id.rdSizeNormal, R.id.rdSwitchMedium, R.id.rdFactor2}) {
            assertTrue(checked(screen, id));
        }
        assertFalse(checked(screen, R.id.switchMulti));

        int[] choices = {R.id.switchMulti, R.id.rdSpeedHigh, R.id.rdSizeLarge, R.id.rdSwithHigh, R.id.rdFactor4};
        for (int id : choices) {
            screen.findViewById(id).performClick();
        }
        // The single and multi switches exclude each other, so clicking multi must clear single.
        assertFalse(checked(screen, R.id.switchSingle));
        // Each default differs from the expected value, so a missing write fails the check (type:
        // default 1, expected 2); a float delta of 0 demands exact equality.
        assertEquals(2, AppPreferences.getLongSharedPreference(app, "key_cube_type", 1));
        assertEquals(-0.2f, AppPreferences.getFloatSharedPreference(app, "key_cube_speed", 0), 0);
        assertEquals(-5f, AppPreferences.getFloatSharedPreference(app, "key_cube_size", 0), 0);
        assertEquals(2500, AppPreferences.getLongSharedPreference(app, "key_cube_image_change_interval", 0));
        assertEquals(4f, AppPreferences.getFloatSharedPreference(app, "key_cube_factor", 0), 0);

        // A fresh instance has only the stored preferences to rebuild its selections from.
        screen = Robolectric.setupActivity(CubeSettingsActivity.class);
        for (int id : choices) {
            assertTrue(checked(screen, id));
        }
        screen.findViewById(R.id.switchSingle).performClick();
        assertFalse(checked(screen, R.id.switchMulti));
        // The default is 2 here, so the check only passes if clicking single really stored 1.
        assertEquals(1, AppPreferences.getLongSharedPreference(app, "key_cube_type", 2));
    }

    @Test
    public void backAsksToSetTheWallpaperAgainOnlyWhenSet() throws Exception {
        CubeSettingsActivity screen = Robolectric.setupActivity(CubeSettingsActivity.class);
        // With no live wallpaper set, back must finish the screen and show no dialog.
        screen.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.isFinishing());

        // This sets the cube service as the live wallpaper, so the second screen sees it as set.
        ScreensTest.setLiveWallpaper(app);
        screen = Robolectric.setupActivity(CubeSettingsActivity.class);
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper, so the finish can take effect before
        // it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
