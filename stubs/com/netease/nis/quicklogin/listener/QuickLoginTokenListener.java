// Stand-in for the quick-login SDK's one-pass token callback.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String accessToken, String accessCode);

    void onGetTokenError(String ydToken, int code, String msg);

    void onCancelGetToken();
}
