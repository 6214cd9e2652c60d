/*
 * Tests the cube image screen and the crop screen under Robolectric. They check the grid and its
 * remove buttons against the stored list, and the chooser's camera and gallery paths through
 * permission requests and started intents. They also check that Save puts a square crop in the
 * stored list. MediaProvider stands in for the media store, and answer grants permissions on the
 * application shadow before reporting them.
 */
package com.dorrivio.openglwallpaper.ui;

import static com.dorrivio.openglwallpaper.TestHelper.click;
import static com.dorrivio.openglwallpaper.TestHelper.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CubeImagesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's media provider: answers the DATA column of a picked image. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by a test before the pick; every query answers one row holding it, whatever the URI.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are the ones the caller asked for, and the single row fills only the
            // first.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query is used by these tests; the other operations answer nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private CubeImagesActivity openChooser() {
        CubeImagesActivity screen = Robolectric.setupActivity(CubeImagesActivity.class);
        // Tapping the add icon opens the camera and gallery chooser.
        screen.findViewById(R.id.ivAddCubeImage).performClick();
        return screen;
    }

    private String requested(Activity screen) {
        // The most recent request, first permission, so each check sees what the screen asked for
        // last.
        return shadowOf(screen).getLastRequestedPermission().requestedPermissions[0];
    }

    private void answer(CubeImagesActivity screen, String permission, int result) {
        // Granting on the shadow first makes later permission checks agree with the result passed
        // in.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(permission);
        screen.onRequestPermissionsResult(100, new String[]{permission}, new int[]{result});
    }

    private static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void gridListsAndRemovesImagesAndHidesAddAtTen() {
        Utils.setCubeImages(app, Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
        CubeImagesActivity screen = Robolectric.setupActivity(CubeImagesActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        View item = grid.findViewHolderForAdapterPosition(2).itemView;
        // An item's height equals half the grid's width, the size of a square cell in that grid.
        assertEquals(grid.getWidth() / 2, item.getHeight());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivAddCubeImage).getVisibility());

        // Removing the middle item must update both the stored list and the adapter's count.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivRemove).performClick();
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), Utils.getCubeImages(app));
        assertEquals(2, grid.getAdapter().getItemCount());

        // Ten stored images hide the add icon, and removing one shows it again.
        Utils.setCubeImages(app, Collections.nCopies(10, "/a.jpg"));
        screen = Robolectric.setupActivity(CubeImagesActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.ivAddCubeImage).getVisibility());
        screen.onRemoveClick(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivAddCubeImage).getVisibility());
    }

    @Test
    public void cameraAsksBothPermissionsAndOpensCropOnTheShot() {
        CubeImagesActivity screen = openChooser();
        View chooser = screen.findViewById(R.id.layoutImageSource);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Back with the chooser open only hides the chooser; the screen stays open.
        screen.onBackPressed();
        assertEquals(View.GONE, chooser.getVisibility());
        assertFalse(screen.isFinishing());

        screen = openChooser();
        click(screen, "Camera");
        assertEquals(Manifest.permission.CAMERA, requested(screen));
        // After a denial the last request is still the camera. Storage is asked for only after the
        // camera is granted.
        answer(screen, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(Manifest.permission.CAMERA, requested(screen));
        answer(screen, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requested(screen));
        answer(screen, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's FileProvider authority, so the camera app can write
        // the shot.
        assertEquals("com.papaya.couple.cube.live.wallpaper.file.provider", output.getAuthority());

        shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled capture shows the failure toast and opens no crop screen.
        assertEquals("Failed to load Image, Please Try Again.", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File shot = new File(crop.getStringExtra(CropImageActivity.EXTRA_IMAGE_PATH));
        // Crop gets the file behind the output URI: same name, in the external pictures folder,
        // marked as not from the gallery.
        assertEquals(output.getLastPathSegment(), shot.getName());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), shot.getParentFile());
        assertFalse(crop.getBooleanExtra(CropImageActivity.EXTRA_IS_FROM_GALLERY, true));
    }

    @Test
    public void galleryPickOpensCropOnItsPath() {
        MediaProvider.path = "/sdcard/DCIM/picked.jpg";
        // Registering under the "media" authority routes the screen's content query to
        // MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        CubeImagesActivity screen = openChooser();
        click(screen, "Gallery");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requested(screen));
        answer(screen, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Crop receives the DATA path from the provider, is marked as from the gallery, and the
        // chooser screen finishes.
        assertEquals(MediaProvider.path, crop.getStringExtra(CropImageActivity.EXTRA_IMAGE_PATH));
        assertTrue(crop.getBooleanExtra(CropImageActivity.EXTRA_IS_FROM_GALLERY, false));
        assertTrue(screen.isFinishing());
    }

    private CropImageActivity crop(File file, boolean fromGallery) {
        // Opens crop on the file, taps Save, and checks that the cube image screen is started and
        // crop finishes.
        Intent intent = new Intent(app, CropImageActivity.class)
                .putExtra(CropImageActivity.EXTRA_IMAGE_PATH, file.getPath())
                .putExtra(CropImageActivity.EXTRA_IS_FROM_GALLERY, fromGallery);
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        click(screen, "Save");
        assertEquals(CubeImagesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveStoresASquareCropAsACubeImage() throws Exception {
        File picked = image(new File(app.getFilesDir(), "picked.png"), 40, 20);
        crop(picked, true);
        String saved = Utils.getCubeImages(app).get(0);
        // A gallery pick is saved to a new file as a 20 by 20 square, the shorter side, and the
        // picked 40 by 20 file is left as it was.
        assertNotEquals(picked.getPath(), saved);
        assertEquals(20, decode(saved).getWidth());
        assertEquals(20, decode(saved).getHeight());
        assertEquals(40, decode(picked.getPath()).getWidth());

        File shot = image(Utils.getFile(app), 30, 50);
        crop(shot, false);
        // A camera shot is stored under its own path after the earlier image. Its height is now
        // 30, so the 30 by 50 file was replaced by its square crop.
        assertEquals(Arrays.asList(saved, shot.getPath()), Utils.getCubeImages(app));
        assertEquals(30, decode(shot.getPath()).getHeight());
    }
}
