// Stand-in for the device-id SDK, licensed by a vendor cert: no cert passes, so it gives no ids.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    /** The code for "cert not set or not passed". */
    private static final int CERT_ERROR = 1008616;

    /** The licence check: refuses every cert. */
    public static boolean InitCert(Context context, String cert) {
        Log.w(TAG, "InitCert: cert refused");
        return false;
    }

    public static void setGlobalTimeout(long timeout) {
    }

    /** Without a passed cert nothing is read; the listener is not called. */
    public static int InitSdk(Context context, boolean logOn, boolean libLoaded, boolean getVaid,
                              boolean getAaid, IIdentifierListener listener) {
        Log.w(TAG, "InitSdk: cert not passed");
        return CERT_ERROR;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) {
            listener.onDenied(Collections.singletonList("OAID"));
        }
    }
}
