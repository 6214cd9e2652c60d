/*
 * Stand-in for the cross-promotion library's preferences helper, which no registry serves: long
 * values in the "app_preferences" file, beside the float ones of the app's own subclass.
 */
package com.phoneutils.crosspromotion.etc;

import android.content.Context;

public class AppPreferences {

    public static long getLongSharedPreference(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setLongSharedPreference(Context context, String key, long value) {
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
