// Stand-in for the carrier one-key sign-in SDK: this device has no carrier sign-in, so no token comes.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String SUCCESS = "600000";
    private static final String NO_CARRIER_SIGN_IN = "600008";

    private static PhoneNumberAuthHelper instance;
    private static volatile String testToken;

    private TokenResultListener listener;
    private final Reporter reporter = new Reporter();

    /** Takes the log switch. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    /**
     * For tests only: after this call getLoginToken hands the given token (null: reports failure
     * again, as on a device without carrier sign-in).
     */
    public static void setTestToken(String token) {
        testToken = token;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    /** Answers at once on the calling thread through the listener given to getInstance. */
    public void getLoginToken(Context context, int timeout) {
        String token = testToken;
        if (token != null) {
            listener.onTokenSuccess("{\"code\":\"" + SUCCESS + "\",\"msg\":\"获取token成功\",\"token\":"
                    + JSONObject.quote(token) + "}");
        } else {
            Log.d(TAG, "getLoginToken: no carrier sign-in on this device");
            listener.onTokenFailed("{\"code\":\"" + NO_CARRIER_SIGN_IN + "\",\"msg\":\"本机不支持一键登录\"}");
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
