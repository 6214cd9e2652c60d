/*
 * Loads one image file into an ImageView with Glide; the file's path arrives as the
 * EXTRA_IMAGE_PATH string extra. When that extra is missing, the screen shows a toast and closes.
 */
package com.dorrivio.openglwallpaper.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.dorrivio.openglwallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.phoneutils.admobsdk.NativeBaseActivity;

import java.io.File;

public class DisplayActivity extends NativeBaseActivity {
    /**
     * Callers put the file path under this key, and a missing key ends the activity in onCreate.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_file_path";
    private ImageView ivContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        initNativeTemplateAd();
        ivContent = findViewById(R.id.ivImage);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_IMAGE_PATH)) {
            // Both Glide caches are off, so each open reads the file again, and a file rewritten
            // under the same path shows its new content.
            Glide.with(this)
                    .load(new File(getIntent().getStringExtra(EXTRA_IMAGE_PATH)))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)).into(ivContent);
        } else {
            showToast("Can not load Image!");
            finish();
        }
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_display_id;
    }

    @Override
    protected int getNativeAdUnitId() {
        return R.string.ad_native_advance_other_unit_id;
    }
}
