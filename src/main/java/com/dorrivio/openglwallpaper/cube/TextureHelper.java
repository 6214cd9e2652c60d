/*
 * Uploads a list of images as OpenGL ES 2.0 textures and returns their handles. It produces one
 * handle per path, or a single one from the bundled drawable when the list is empty. A path whose
 * image cannot be read also falls back to that drawable. Each uploaded texture gets a mipmap chain
 * and trilinear minification filtering. The GLES20 calls need a current GL context on the calling
 * thread.
 */
package com.dorrivio.openglwallpaper.cube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.BitmapHelper;

import java.util.List;

public class TextureHelper
{
  private static final String TAG = "TextureHelper";

  private static int[] resourceIds =
      {
          R.drawable.bg01
      };

  public static int[] loadTexture (final Context context, final List<String> textureFiles)
  {
    // An empty list still yields one texture, so three paths give three handles and zero paths
    // give one.
    final int numTextures = textureFiles.size() > 0 ? textureFiles.size() : 1;

    final int[] textureHandles = new int[numTextures];

    GLES20.glGenTextures (numTextures, textureHandles, 0);

    for (int i = 0; i < numTextures; i++) {
      if (textureHandles[i] != 0) {
        Log.e (TAG, "loading texture " + i);
        Log.e (TAG, "texture handle " + textureHandles[i]);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the drawable at its stored pixel size instead of scaling it to the screen density.
        options.inScaled = false;   // No pre-scaling

        // Read in the resource
        Bitmap bitmap;
        if (textureFiles.size() == 0) // load the first resource id.
          bitmap = BitmapFactory.decodeResource (context.getResources(), resourceIds[0], options);
        else {
          // A null result from the helper falls through to the same bundled drawable.
          bitmap = BitmapHelper.asBitmap (textureFiles.get (i));
          if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource (context.getResources(), resourceIds[0], options);
          }
        }

        // Bind to the texture in OpenGL
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, textureHandles[i]);

        // Set filtering
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);


        // An upload failure is swallowed, so the handle stays in the result and mipmap generation
        // runs on whatever the texture holds.
        try {
          // Load the bitmap into the bound texture.
          GLUtils.texImage2D (GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (Exception e) {
          // Ignored; continue with the remaining textures.
        }

        // The mipmap chain must exist before the minification filter below switches to a mipmap
        // mode, or the texture would be incomplete when sampled.
        GLES20.glGenerateMipmap (GLES20.GL_TEXTURE_2D);

        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, textureHandles[i]);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, textureHandles[i]);
        GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);


        // Recycle the bitmap, since its data has been loaded into OpenGL.
        bitmap.recycle();
      } else {
        Log.e (TAG, "textureHandle index is ZERO:" + i);
      }
    }

    // Only the first handle is checked here, so zero handles at later indices are just logged
    // above.
    if (textureHandles[0] == 0) {
      throw new RuntimeException ("Error loading texture.");
    }

    return textureHandles;
  }
}
