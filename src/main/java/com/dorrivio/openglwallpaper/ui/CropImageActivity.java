/*
 * Screen that loads an image file into a crop view with a fixed aspect ratio and saves the cropped
 * result. The path arrives as EXTRA_IMAGE_PATH. EXTRA_IS_FROM_GALLERY decides whether the crop is
 * written back to that path or to a new file from Utils.getFile. Save hides its button and starts
 * an asynchronous crop. When the crop completes, the bitmap is saved and its path passed to
 * Utils.addCubeImage; then, after an interstitial for action 100, the cube images screen opens and
 * this one finishes.
 */
package com.dorrivio.openglwallpaper.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends NativeBaseActivity implements CropImageView.OnCropImageCompleteListener {

    public static final String EXTRA_IMAGE_PATH = "extra_file_path";
    public static final String EXTRA_IS_FROM_GALLERY = "extra_from_gallery";

    private CropImageView cropImageView;
    private boolean isFromGallery;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        initNativeTemplateAd();

        // initialize the CropImageView
        cropImageView = findViewById(R.id.cropImageView);

        // Locks the crop frame's aspect ratio so the user can resize the frame but not reshape it.
        cropImageView.setFixedAspectRatio(true);

        // get the args of Activity
        Uri imageUri = null;
        if(getIntent() != null && getIntent().hasExtra(EXTRA_IMAGE_PATH)){
            File file = new File(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
            imageUri = Uri.fromFile(file);
        }
        if(getIntent() != null && getIntent().hasExtra(EXTRA_IS_FROM_GALLERY)){
            // The default of true applies only when the key is present. Without the extra, the
            // field stays false and the crop is saved over the source path.
            isFromGallery = getIntent().getBooleanExtra(EXTRA_IS_FROM_GALLERY, true);
        }

        // show the Crop View and set image
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setImageUriAsync(imageUri);
    }

    public void onSave(View view) {
        // Hiding the button keeps a second crop from being started while the first is still
        // running.
        findViewById(R.id.btnSave).setVisibility(View.GONE);
        cropImageView.getCroppedImageAsync();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        String fileName = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if(isFromGallery)
            fileName = Utils.getFile(this).getAbsolutePath();

        Utils.saveBitmap(result.getBitmap(), fileName);
        Utils.addCubeImage(this, fileName);

        // Action 100 is handled in onActionAfterInterstitial, which opens the image list.
        showInterstitialBeforeAction(100);

    }

    @Override
    protected void onActionAfterInterstitial(int actionId) {
        if(actionId == 100){
            startActivity(new Intent(CropImageActivity.this, CubeImagesActivity.class));
            finish();
        }else{
            super.onActionAfterInterstitial(actionId);
        }
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_crop_id;
    }
}
