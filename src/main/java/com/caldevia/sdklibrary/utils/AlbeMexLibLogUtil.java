/*
 * Writes debug-level messages to logcat under the caller's tag.
 */
package com.caldevia.sdklibrary.utils;

import android.util.Log;

public class AlbeMexLibLogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
