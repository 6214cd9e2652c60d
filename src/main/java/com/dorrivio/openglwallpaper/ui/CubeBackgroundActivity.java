/*
 * Lets the user pick the wallpaper background from the drawables listed in R.array.backgrounds.
 * The index saved under KEY_WALLPAPER_BACKGROUND_INDEX sets the highlighted list item and the
 * large preview when the screen opens. Tapping an item updates the preview and stores the new
 * index. The index is stored as a long and cast to int on reading.
 */
package com.dorrivio.openglwallpaper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.etc.ImageAdapter;
import com.dorrivio.openglwallpaper.etc.ImageListView;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;

public class CubeBackgroundActivity extends NativeBaseActivity {

    private ImageView ivImage;
    private LinearLayout layoutBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube_background);
        initAdapterBanner();

        ivImage = findViewById(R.id.ivImage);
        layoutBackground = findViewById(R.id.layoutBackground);

        // The preference is a long, so it is narrowed to int for the adapter's selected position.
        ImageListView imageListView = new ImageListView(this, (int) AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_WALLPAPER_BACKGROUND_INDEX, 0L));
        imageListView.setImages(Utils.getImagesArray(this, R.array.backgrounds));
        imageListView.setTitleVisibility(View.GONE);
        imageListView.setOnItemClickListener(new ImageAdapter.OnImageItemClick() {
            @Override
            public void onItemClick(int position) {
                ivImage.setImageResource(Utils.getImagesArray(CubeBackgroundActivity.this, R.array.backgrounds)[position]);
                AppPreferences.setLongSharedPreference(CubeBackgroundActivity.this, AppPreferences.KEY_WALLPAPER_BACKGROUND_INDEX, position);
            }
        });
        // getView attaches the adapter, so it runs only after the images and the listener are set.
        layoutBackground.addView(imageListView.getView());

        // The stored index is used directly as an array index, so it must lie within the array.
        // With nothing saved, the default 0 shows the first background.
        ivImage.setImageResource(Utils.getImagesArray(this, R.array.backgrounds)[(int) AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_WALLPAPER_BACKGROUND_INDEX, 0L)]);

    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_background_id;
    }
}
