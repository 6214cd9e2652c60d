/*
 * Adds the cube wallpaper's setting keys and defaults on top of a shared preferences base class.
 * It also adds float read and write helpers that both use the private "app_preferences" file, so
 * values written by one are read back by the other. The size, speed and interval defaults each
 * come as a default with a faster or smaller and a slower or larger variant.
 */
package com.dorrivio.openglwallpaper.etc;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences extends com.phoneutils.crosspromotion.etc.AppPreferences
{
  public static final String KEY_WALLPAPER_BACKGROUND_INDEX = "key_background_index";

  public static final long DEFAULT_CUBE_FACTOR = 2;
  /**
   * The value 1 matches CUBE_TYPE_SINGLE, but it is declared long while the type constants are
   * int.
   */
  public static final long DEFAULT_CUBE_TYPE = 1;
  public static final int CUBE_TYPE_SINGLE = 1;
  public static final int CUBE_TYPE_MULTI = 2;
  public static final String KEY_CUBE_TYPE = "key_cube_type";
  public static final String KEY_CUBE_FACTOR = "key_cube_factor";
  public static final String KEY_CUBE_SPEED = "key_cube_speed";
  public static final String KEY_CUBE_SIZE = "key_cube_size";
  public static final String KEY_CUBE_IMAGES = "key_cube_images";
  public static final String KEY_CUBE_IMAGE_CHANGE_INTERVAL = "key_cube_image_change_interval";

  /**
   * Sizes are negative and run from small at -9 through default -7 to large at -5, so a value
   * closer to zero means a larger cube.
   */
  public static final float DEFAULT_CUBE_SIZE_SMALL = -9.0f;
  public static final float DEFAULT_CUBE_SIZE_LARGE = -5.0f;
  public static final float DEFAULT_CUBE_SIZE = -7.0f;
  /**
   * The fast speed -0.2 has twice the magnitude of the default -0.1, and the slow speed -0.05 has
   * half of it.
   */
  public static final float DEFAULT_CUBE_SPEED_FAST = -0.2f;
  public static final float DEFAULT_CUBE_SPEED_SLOW = -0.05f;
  public static final float DEFAULT_CUBE_SPEED = -0.1f;
  /**
   * The fast interval 2500 is half the default 5000, and the slow interval 10000 is twice it.
   */
  public static final long DEFAULT_IMAGE_CHANGE_INTERVAL_FAST = 2500l;
  public static final long DEFAULT_IMAGE_CHANGE_INTERVAL_SLOW = 10000l;
  public static final long DEFAULT_IMAGE_CHANGE_INTERVAL = 5000l;

  public static float getFloatSharedPreference (Context context, String key, float defaultValue)
  {

    SharedPreferences preferences = context.getSharedPreferences ("app_preferences", Context.MODE_PRIVATE);
    // A missing key returns the caller's default without reading the file.
    if (preferences.contains (key))
      return preferences.getFloat (key, defaultValue);
    else
      return defaultValue;
  }

  public static void setFloatSharedPreference (Context context, String key, float value)
  {
    SharedPreferences.Editor preferencesEditor = context.getSharedPreferences ("app_preferences", Context.MODE_PRIVATE).edit();
    preferencesEditor.putFloat (key, value);
    // apply() updates the in-memory preferences at once and writes them to disk in the background,
    // so a read right after this call already sees the new value.
    preferencesEditor.apply();
  }
}
