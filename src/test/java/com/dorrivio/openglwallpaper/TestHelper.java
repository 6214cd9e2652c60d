/*
 * Serves both test classes. click finds views whose text matches and taps the first, then runs the
 * main looper until it is idle so posted work is done before the next assertion. image writes a
 * single-colour PNG of an exact size.
 */
package com.dorrivio.openglwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Taps a view by its text as a user would, and writes image files for the tests. */
public class TestHelper {

    public static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Matching is a case-insensitive contains, and get(0) throws when no view has the text.
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File image(File file, int width, int height) throws IOException {
        // Making the parent folders first lets callers name files in folders that don't exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded file keeps exactly the given width and height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
