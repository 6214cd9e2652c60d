/*
 * Robolectric tests of the app's screens. They cover the launcher hand-off, the home buttons,
 * sharing and setting the live wallpaper. They also cover the background picker and the image
 * display screen. Started activities are read from the activity shadow's queue, and each read
 * consumes one entry. setLiveWallpaper is shared with CubeSettingsActivityTest to make the cube
 * service the current live wallpaper.
 */
package com.dorrivio.openglwallpaper.ui;

import static com.dorrivio.openglwallpaper.TestHelper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.TestHelper;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.widgetwallpaper.CubeWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started Intent off the shadow's queue and returns its component's class name;
     * it throws NullPointerException if nothing was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The component permission is granted first because setting a wallpaper component needs it.
     */
    static void setLiveWallpaper(Application app) throws Exception {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, CubeWallpaperService.class));
    }

    @Test
    public void launcherOpensHomeAndFinishes() {
        PolicyActivity policy = Robolectric.setupActivity(PolicyActivity.class);
        assertEquals(HomeActivity.class.getName(), next(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Each click is followed by next(), so every assertion sees only the start that its own
        // button caused.
        click(home, "Cube Images");
        assertEquals(CubeImagesActivity.class.getName(), next(home));
        click(home, "Cube Settings");
        assertEquals(CubeSettingsActivity.class.getName(), next(home));
        click(home, "Background");
        assertEquals(CubeBackgroundActivity.class.getName(), next(home));
    }

    @Test
    public void shareSendsNameAndStoreLink() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home, "Share");
        // The chooser carries the real send Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a failing run prints what was actually
        // sent.
        assertTrue(text, text.contains(app.getString(R.string.app_name)) && text.contains("id=com.dorrivio.openglwallpaper"));
    }

    @Test
    public void setWallpaperOpensChooserAndFirstAppliesBackgroundWhenSet() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home, "Set Wallpaper");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(app, CubeWallpaperService.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Now that the cube wallpaper is current, the same button is expected to apply the chosen
        // background before opening the chooser.
        setLiveWallpaper(app);
        // Index 1 selects the second background, bg02, which the next check looks for (index 0 is
        // bg01 and index 2 is bg03 in the picker test below).
        AppPreferences.setLongSharedPreference(app, "key_background_index", 1);
        // AsyncTask work runs straight away on the calling thread, so it is done when click()
        // returns and the checks below need no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(home, "Set Wallpaper");
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.bg02));
        // The latest dialog must already be dismissed once the work is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The chooser is still started after the background has been applied.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backgroundTapPreviewsAndStoresIndex() {
        CubeBackgroundActivity screen = Robolectric.setupActivity(CubeBackgroundActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // There are three backgrounds; with no index stored, position 0 is marked selected and the
        // preview shows bg01.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutSelected).getVisibility());
        assertEquals(R.drawable.bg01, shadowOf(((ImageView) screen.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets the work posted by the item click run before the preview and marks are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.bg03, shadowOf(((ImageView) screen.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        // Selecting another item clears the mark on the old one, so only one mark shows at a time.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutSelected).getVisibility());
        assertEquals(2, AppPreferences.getLongSharedPreference(app, "key_background_index", 0));

        // A new instance must mark position 2 from the stored index, not the default position 0.
        screen = Robolectric.setupActivity(CubeBackgroundActivity.class);
        list = screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layoutSelected).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void displayShowsTheFileOrLeavesWithoutOne() throws Exception {
        // An 8x8 image file is written so the screen has a real file to decode; NATIVE graphics
        // mode makes the decoding real.
        File file = TestHelper.image(new File(app.getFilesDir(), "shown.png"), 8, 8);
        Intent intent = new Intent(app, DisplayActivity.class).putExtra(DisplayActivity.EXTRA_IMAGE_PATH, file.getPath());
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        // The image loads off the main thread, so this polls up to 100 times with 20 ms sleeps
        // (about 2 s), idling the main looper each time to deliver the result.
        for (int i = 0; i < 100 && ((ImageView) display.findViewById(R.id.ivImage)).getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(((ImageView) display.findViewById(R.id.ivImage)).getDrawable());

        // Without the path extra, the screen must show the error toast and finish.
        display = Robolectric.setupActivity(DisplayActivity.class);
        assertEquals("Can not load Image!", ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
    }
}
