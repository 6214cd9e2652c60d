package com.dorrivio.openglwallpaper.etc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files for GL textures.
 */
public class BitmapHelper {

    /**
     * The file's image with each side scaled up to a power of two, which GLES 2 needs for
     * mipmaps. Null when the file can't be decoded.
     */
    public static Bitmap asBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, BitsHelper.nextPowerOfTwo(bitmap.getWidth()), BitsHelper.nextPowerOfTwo(bitmap.getHeight()), true);
    }
}
