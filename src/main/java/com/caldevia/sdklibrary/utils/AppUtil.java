/*
 * Small app-level helpers: getting the current Application through reflection on the framework's
 * ActivityThread, the package name taken from it, and the orientation of a given context.
 */
package com.caldevia.sdklibrary.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class AppUtil {
    public static Application getApplication() {
        try {
            // Calls the static currentActivityThread() and then getApplication() on its result.
            // Any reflection failure is printed and yields null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            return (Application) activityThreadClass.getMethod("getApplication").invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMyPackage(){
        // Repeats the reflection lookup; a null first result returns null instead of dereferencing
        // it.
        if (getApplication()==null){
            return null;
        }
        return getApplication().getPackageName();
    }

    /**
     * @return true 横屏， false 竖屏
     */
    public static boolean isScreenLandscape(Context context) {
        // A null context or null configuration counts as portrait; square and undefined
        // orientations also return false.
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        // 横屏
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
