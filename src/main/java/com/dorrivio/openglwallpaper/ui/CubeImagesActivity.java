/*
 * Shows the user's cube images in a two-column grid, lets the user remove entries, and fetches new
 * images from the camera or gallery to pass on to the crop screen. Adding first shows an
 * interstitial and then the source chooser. Choosing camera or gallery records the action and
 * requests permissions one after another until storage write access is granted, then starts the
 * matching external activity. onActivityResult turns the result into a file, and addFile sends its
 * path to CropImageActivity and finishes this screen, which the crop screen reopens after saving.
 */
package com.dorrivio.openglwallpaper.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.dorrivio.openglwallpaper.ui.adapter.FileAdapter;
import com.dorrivio.openglwallpaper.ui.adapter.OnItemClickListener;
import com.phoneutils.admobsdk.NativeBaseActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.List;

public class CubeImagesActivity extends NativeBaseActivity implements OnItemClickListener {

    private static final String TAG = "CubeImagesActivity";
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_GALLERY = 2;
    private static final int ACTION_HISTORY = 3;

    private RecyclerView recyclerView;
    private ImageView ivAddCubeImage;
    private LinearLayout layoutImageSource;
    /**
     * The camera is told to write into this file, and the result handler reads the file back from
     * this field.
     */
    private File cameraFile;
    private FileAdapter fileAdapter;

    /**
     * Remembers which source was chosen, because the permission callbacks carry only the request
     * code 100 and the permission name.
     */
    private int action;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube_images);
        initNativeTemplateAd();

        recyclerView = findViewById(R.id.recyclerView);
        layoutImageSource = findViewById(R.id.layoutImageSource);
        ivAddCubeImage = findViewById(R.id.ivAddCubeImage);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        loadImagesInRecycler();
    }

    private void loadImagesInRecycler(){

        List<String> images = Utils.getCubeImages(this);
        // At 10 or more images the add button is hidden, which caps the list; below that it shows.
        if(images.size() >= 10) ivAddCubeImage.setVisibility(View.GONE);
        else ivAddCubeImage.setVisibility(View.VISIBLE);
        // A new adapter is built on every reload, so the grid always mirrors the list just read
        // from storage.
        fileAdapter = new FileAdapter(this, images);
        fileAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(fileAdapter);
    }

    @Override
    public void onItemClick(int position, int color) {}

    @Override
    public void onRemoveClick(int position) {

        // The list is reread from storage, edited and written back, and then the grid is rebuilt
        // from it.
        List<String> images = Utils.getCubeImages(this);
        images.remove(position);
        Utils.setCubeImages(this, images);
        loadImagesInRecycler();

    }

    public void addCubeImage(View view){
        // The source chooser appears only after the interstitial, in onActionAfterInterstitial
        // with action 100.
        showInterstitialBeforeAction(100);
    }

    @Override
    protected void onActionAfterInterstitial(int actionId) {
        if(actionId == 100){
            layoutImageSource.setVisibility(View.VISIBLE);
        }else{
            super.onActionAfterInterstitial(actionId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open source chooser instead of leaving the screen.
        if(layoutImageSource.getVisibility() == View.VISIBLE){
            layoutImageSource.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    public void onCamera(View view) {
        action = ACTION_CAMERA;
        // The camera permission comes first, and onPermissionGranted then asks for storage before
        // the camera opens.
        requestPermission(100, Manifest.permission.CAMERA);
    }

    public void onGallery(View view) {
        action = ACTION_GALLERY;
        requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // Both paths end with WRITE_EXTERNAL_STORAGE. A grant of any other permission leads to a
        // storage request, and a storage grant opens the chosen source. Any other action value is
        // ignored.
        if(action == ACTION_CAMERA) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) loadFromCamera();
            else requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(action == ACTION_GALLERY){
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) loadFromGallery();
            else requestPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // A denial asks again with the same request code and permission.
        requestPermission(requestCode, permission);
    }

    private void loadFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, ACTION_GALLERY);
    }

    private void loadFromCamera(){
        cameraFile = Utils.getFile(this);
        // FileProvider requires this authority to match a provider declared in the app manifest.
        Uri cameraFileUri = FileProvider.getUriForFile(this, "com.papaya.couple.cube.live.wallpaper.file.provider", cameraFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        startActivityForResult(cameraIntent, ACTION_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }else{
                // Any result other than OK, including the user backing out of the camera or
                // gallery, shows the failure toast.
                if(resultCode == RESULT_OK){
                    if(requestCode == ACTION_GALLERY && intent != null){
                        Uri contentUri = intent.getData();
                        // The gallery returns a content URI, so the file path is read from the
                        // media store's DATA column.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        String selectedImagePath;
                        try (Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null)) {
                            // Only the first row is read. If the query returns no cursor or no
                            // row, the exception is caught below and the toast is shown.
                            cursor.moveToFirst();
                            int colIndex = cursor.getColumnIndex(proj[0]);
                            selectedImagePath = cursor.getString(colIndex);
                        }
                        addFile(new File(selectedImagePath), ACTION_GALLERY);
                    }else if(requestCode == ACTION_CAMERA){
                        // The camera has already written its picture into cameraFile, so that file
                        // is passed on as it is.
                        addFile(cameraFile, ACTION_CAMERA);
                    }
                }else{
                    showToast("Failed to load Image, Please Try Again.");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast("Failed to load Image, Please Try Again.");
        }
        // The superclass receives every result after this handling, including failed ones.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void addFile(File file, int from){
        // The chooser is hidden before leaving, and finish() means the crop screen must reopen
        // this list.
        layoutImageSource.setVisibility(View.GONE);

        Intent intent = new Intent(this, CropImageActivity.class)
                .putExtra(CropImageActivity.EXTRA_IMAGE_PATH, file.getAbsolutePath())
                .putExtra(CropImageActivity.EXTRA_IS_FROM_GALLERY, from == ACTION_GALLERY);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_images_id;
    }
}
