// Stand-in for the quick-login SDK: this device has no carrier sign-in, so no number or token comes.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.util.Log;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String TAG = "QuickLogin";
    private static final int NO_CARRIER_SIGN_IN = -2;
    private static final String NO_CARRIER_MSG = "本机不支持一键登录";

    private static final QuickLogin instance = new QuickLogin();
    private static volatile String testToken;

    /**
     * For tests only: after this call prefetchMobileNumber succeeds and onePass hands the given
     * token (null: both report an error again, as on a device without carrier sign-in).
     */
    public static void setTestToken(String token) {
        testToken = token;
    }

    public static QuickLogin getInstance() {
        return instance;
    }

    public void init(Context context, String businessId) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    /** Answers at once on the calling thread. */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (testToken != null) {
            listener.onGetMobileNumberSuccess("", "");
        } else {
            Log.d(TAG, "prefetchMobileNumber: no carrier sign-in on this device");
            listener.onGetMobileNumberError("", NO_CARRIER_SIGN_IN, NO_CARRIER_MSG);
        }
    }

    /** Answers at once on the calling thread. */
    public void onePass(QuickLoginTokenListener listener) {
        String token = testToken;
        if (token != null) {
            listener.onGetTokenSuccess(token, "");
        } else {
            listener.onGetTokenError("", NO_CARRIER_SIGN_IN, NO_CARRIER_MSG);
        }
    }

    public void quitActivity() {
    }
}
