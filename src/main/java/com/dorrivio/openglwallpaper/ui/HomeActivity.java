/*
 * Home menu whose buttons open the image, settings and background screens, share the app, or start
 * the live wallpaper picker for CubeWallpaperService. Each screen button passes an action id to
 * showInterstitialBeforeAction, and onActionAfterInterstitial maps that id back to an activity.
 */
package com.dorrivio.openglwallpaper.ui;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.dorrivio.openglwallpaper.widgetwallpaper.CubeWallpaperService;
import com.phoneutils.admobsdk.NativeBaseActivity;

public class HomeActivity extends NativeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initBigBanner();
        decreaseInterstitialAdCounter();
        loadAds();
    }

    /**
     * Any exception from setting up the loader is printed and swallowed, so it does not stop the
     * home screen from opening.
     */
    private void loadAds() {
        try {
            setShowCrossAds(true);
            startLoader(getResources().getString(R.string.cross_url), "main");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActionAfterInterstitial(int actionId) {
        // 100, 200 and 300 are the ids sent by onCubeImages, onCubeSettings and onCubeBackground;
        // any other id goes to the base class.
        if (actionId == 100) {
            startActivity(new Intent(HomeActivity.this, CubeImagesActivity.class));
        } else if (actionId == 200) {
            startActivity(new Intent(HomeActivity.this, CubeSettingsActivity.class));
        } else if (actionId == 300) {
            startActivity(new Intent(HomeActivity.this, CubeBackgroundActivity.class));
        } else {
            super.onActionAfterInterstitial(actionId);
        }
    }

    public void onCubeImages(View v) {
        showInterstitialBeforeAction(100);
    }

    public void onCubeSettings(View v) {
        showInterstitialBeforeAction(200);
    }

    public void onCubeBackground(View v) {
        showInterstitialBeforeAction(300);
    }

    public void onShare(View v) {
        onShareApp(null);
    }

    /**
     * When a live wallpaper is already set, the chosen background is first set as the wallpaper in
     * the background, and the picker opens only in onPostExecute; otherwise the picker opens at
     * once.
     */
    public void onSetWallpaper(View v) {

        if (Utils.isLiveWallpaperAlreadySet(HomeActivity.this)) {

            showProgress("Loading...");
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    hideProgress();
                    startWallpaperIntent();
                }

                // The stored index defaults to 0, the first entry of R.array.backgrounds, and is
                // cast from long to int to index that array.
                @Override
                protected Void doInBackground(Void... voids) {
                    // Applies the selected background image as the static wallpaper
                    Utils.setWallpaper(HomeActivity.this, Utils.getImagesArray(HomeActivity.this, R.array.backgrounds)[(int) AppPreferences.getLongSharedPreference(HomeActivity.this, AppPreferences.KEY_WALLPAPER_BACKGROUND_INDEX, 0)]);
                    return null;
                }
            }.execute();

        } else {
            startWallpaperIntent();
        }

    }

    /**
     * Opens the system live-wallpaper change screen with CubeWallpaperService passed as the
     * preselected component.
     */
    private void startWallpaperIntent() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(HomeActivity.this, CubeWallpaperService.class));
        startActivity(intent);
    }
}
