/*
 * Wraps the app's package-named preferences file for reading and writing ints, booleans and
 * strings. The SharedPreferences object is cached in a static field on first use, so the context
 * passed to later calls does not change which file is used. Every write uses commit, which blocks
 * until the value is saved.
 */
package com.albemex.sdkcore.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AlbeMexStoreUtils {
    private static SharedPreferences sp;

    public static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return sp;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }


    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    public static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    /**
     * A null or empty key or value is ignored rather than stored. A key therefore cannot be set to
     * empty through this method and keeps its earlier value.
     */
    public static void putString(Context context, String key, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
