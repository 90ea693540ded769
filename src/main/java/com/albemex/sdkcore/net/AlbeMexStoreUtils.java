package com.albemex.sdkcore.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AlbeMexStoreUtils {
    private static SharedPreferences sp;

    public static SharedPreferences getSharedPreferences(Context paramContext) {
        if (sp == null)
            sp = paramContext.getSharedPreferences(paramContext.getPackageName() + "_preferences", 0);
        return sp;
    }

    public static int getInt(Context paramContext, String paramString, int paramInt) {
        return getSharedPreferences(paramContext).getInt(paramString, paramInt);
    }


    public static void putInt(Context paramContext, String paramString, int paramInt) {
        SharedPreferences.Editor editor = getSharedPreferences(paramContext).edit();
        editor.putInt(paramString, paramInt);
        editor.commit();
    }

    public static boolean getBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        return getSharedPreferences(paramContext).getBoolean(paramString, paramBoolean);
    }


    public static void putBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        SharedPreferences.Editor editor = getSharedPreferences(paramContext).edit();
        editor.putBoolean(paramString, paramBoolean);
        editor.commit();
    }

    public static String getString(Context paramContext, String paramString) {
        return getSharedPreferences(paramContext).getString(paramString, "");
    }

    public static void putString(Context paramContext, String paramString1, String paramString2) {
        if (TextUtils.isEmpty(paramString2) || TextUtils.isEmpty(paramString1))
            return;
        SharedPreferences.Editor editor = getSharedPreferences(paramContext).edit();
        editor.putString(paramString1, paramString2);
        editor.commit();
    }
}
