/*
 * Opens the web-based user center in a WebView. The m_usercenter page URL carries the logged-in
 * user's gameId, uid and token, plus the platform config's secretKey, as query parameters. Page
 * script reaches logout through a bridge registered as "platform". Confirming its dialog finishes
 * this activity; a second later the floating popup is dismissed, the saved user is marked logged
 * out and the platform's logout handler is notified. The back button steps through the WebView
 * history before closing the activity.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.constants.AlbeMexApi;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.view.AlbeMexFloatPopup;
import com.albemex.sdkcore.view.AlbeMexHintDialog;

public class AlbeMexUserCenterActivity extends Activity {
    WebView webview;

    /**
     * A single dialog reused for the logout prompt. logout resets its content and both listeners
     * before each show.
     */
    private AlbeMexHintDialog hintDialog = new AlbeMexHintDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_controller);
        
        webview = findViewById(R.id.web_view);
        TextView title = findViewById(R.id.web_title);
        title.setText("个人中心");
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // The JsInteration instance is exposed to page script as window.platform. Only its
        // @JavascriptInterface methods, such as platform.logout(), are callable from script.
        webview.addJavascriptInterface(new JsInteration(), "platform");

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With DOM storage off, the page cannot keep data in localStorage across loads.
        webSettings.setDomStorageEnabled(false);


        StringBuilder builder = new StringBuilder();
        String baseURL = AlbeMexApi.getURL("/m_usercenter.html");
        builder.append("?");

        AlbeMexUserModel loginUser = NSUserDefault.getLoginUser();
        // Example result: "?gameId=G&uid=U&token=T&appKey=K&fromPlatform=1" appended to the
        // address returned by AlbeMexApi.getURL.
        builder.append("gameId=").append(loginUser.gameId)
                .append("&uid=").append(loginUser.uid)
                .append("&token=").append(loginUser.token)
                .append("&appKey=").append(AlbeMexPlatform.getInstance().config.secretKey)
                .append("&fromPlatform=1");

        baseURL += builder.toString();

        NSUserDefault.getLoginUser();
        webview.loadUrl(baseURL);

        findViewById(R.id.web_top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the user center's own pages first and closes the activity
                // only when the WebView has no history left.
                if (webview.canGoBack()){
                    webview.goBack();
                }else {
                    finish();
                }

            }
        });

    }

    public class JsInteration {

        @JavascriptInterface
        public void logout() {
            // Any exception while setting up or showing the dialog is caught and printed, so
            // nothing propagates back to the calling script.
            try {
                hintDialog.setContent("确定要退出吗？");
                hintDialog.setOnConfirmClickListener(new AlbeMexHintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick() {
                        hintDialog.dismiss();
                        finish();
                        // The activity is already finishing. The cleanup is delayed by one second
                        // on a Handler bound to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlbeMexFloatPopup.getInstance().dismiss();
                                AlbeMexUserModel model = NSUserDefault.getLoginUser();
                                // Only isLogin is changed; the rest of the saved user record is
                                // written back as it was under the "user_info" key.
                                model.isLogin = false;
                                NSUserDefault.saveObject(AlbeMexPlatform.getInstance().config.activity, "user_info", model);
                                // The logout handler hears of success, with code 0, only after the
                                // saved state has been updated.
                                AlbeMexPlatform.getInstance().logOutCompleteHandle.OnLogoutSuccess("退出成功", 0);
                            }
                        }, 1000L);
                    }
                });
                hintDialog.setOnCancelClickListener(new AlbeMexHintDialog.HintCancelCallback() {
                    @Override
                    public void onClick() {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show(getFragmentManager(), "hintDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
