/*
 * Gathers the app's shared helpers: image file names under the external pictures folder, the cube
 * image list, drawable ids from array resources, and wallpaper calls. The cube image list is one
 * JSON string in the "app_preferences" store. getCubeImages and setCubeImages read and write it,
 * and addCubeImage reads it, appends and writes back the whole list.
 */
package com.dorrivio.openglwallpaper.etc;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Image files, the stored list of cube images and the wallpaper helpers.
 */
public class Utils {

    /**
     * A new, uniquely named jpg in the app's picture folder, which the FileProvider paths cover.
     */
    public static File getFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A random UUID name, so each call gives a fresh file rather than one already in use.
        return new File(folder, UUID.randomUUID() + ".jpg");
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 100. An IOException while writing or closing is only printed, so the
            // caller cannot tell that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored image paths in the order they were added, as a JSON array of strings.
     */
    public static List<String> getCubeImages(Context context) {
        List<String> images = new ArrayList<>();
        try {
            // A missing key reads as "[]", an empty list. If the stored text isn't a JSON array,
            // the error is printed and the list built so far is returned.
            JSONArray array = new JSONArray(preferences(context).getString(AppPreferences.KEY_CUBE_IMAGES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    public static void setCubeImages(Context context, List<String> images) {
        // apply writes to disk in the background but updates the in-memory store at once, so a
        // following getCubeImages already sees the new list.
        preferences(context).edit().putString(AppPreferences.KEY_CUBE_IMAGES, new JSONArray(images).toString()).apply();
    }

    public static void addCubeImage(Context context, String path) {
        List<String> images = getCubeImages(context);
        // Appends at the end with no check for duplicates, keeping the order in which images were
        // added.
        images.add(path);
        setCubeImages(context, images);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The drawable ids of an array resource.
     */
    public static int[] getImagesArray(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] images = new int[array.length()];
        for (int i = 0; i < images.length; i++) {
            // An entry that isn't a resource gives 0. The TypedArray is recycled once every id has
            // been copied out.
            images[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return images;
    }

    public static boolean isLiveWallpaperAlreadySet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // False when no live wallpaper is set, since the info is then null, or when the live
        // wallpaper belongs to another package.
        return info != null && info.getPackageName().equals(context.getPackageName());
    }

    /**
     * Sets a drawable as the static wallpaper.
     */
    public static void setWallpaper(Context context, int drawableId) {
        try {
            // Any IOException from the wallpaper service is printed and otherwise ignored.
            WallpaperManager.getInstance(context).setResource(drawableId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
