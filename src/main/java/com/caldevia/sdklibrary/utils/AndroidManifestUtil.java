/*
 * Reads the host app's own permission requests from its package info; a missing package surfaces
 * as NameNotFoundException for the caller to handle.
 */
package com.caldevia.sdklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {
    /**
     * 清单中声明的 uses-permission 列表，没有声明时为 null
     */
    public static String[] getUsesPermissions(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
    }
}
