/*
 * Shows the gift-center web page for the logged-in user. onCreate builds the address from the
 * configured base URL plus a query of the stored user's gameId, uid and token, the config's
 * secretKey as appKey, and a fixed fromPlatform=1. It then loads the page with JavaScript on,
 * caching off and DOM storage off. The back button steps back through the page history and closes
 * the activity only when there is no history left.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.constants.AlbeMexApi;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.NSUserDefault;

public class AlbeMexGiftCenterActivity extends Activity {
    WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_controller);

        webview = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);

        //网页：标题
        TextView contentTitle = (TextView)findViewById(R.id.web_title);
        contentTitle.setText("礼包中心");
        String giftCenterUrl = AlbeMexApi.getURL(AlbeMexApi.FUC_SDK_GIFT_CENTER);
        StringBuilder sbURL = new StringBuilder();
        // The base from getURL carries no query, so the parameters begin with a question mark. For
        // example, gameId 7 and uid 42 give a URL ending in ?gameId=7&uid=42&token=… with appKey
        // and fromPlatform following.
        sbURL.append("?");

        // Both a stored login user and AlbeMexPlatform's config must exist here, since their
        // fields are read without null checks. A null field is appended by StringBuilder as the
        // text "null".
        AlbeMexUserModel user = NSUserDefault.getLoginUser();
        String gameId = user.gameId;
        String uId = user.uid;
        String token = user.token;
        AlbeMexPlatform sdk = AlbeMexPlatform.getInstance();
        String appKey = sdk.config.secretKey;
        sbURL.append("gameId=");
        sbURL.append(gameId);
        sbURL.append("&uid=");
        sbURL.append(uId);
        sbURL.append("&token=");
        sbURL.append(token);
        sbURL.append("&appKey=");
        sbURL.append(appKey);
        sbURL.append("&fromPlatform=1");
        giftCenterUrl = giftCenterUrl + sbURL.toString();


        NSUserDefault.getLoginUser();
        webview.loadUrl(giftCenterUrl);

        //网页：返回按钮
        View backButton = findViewById(R.id.web_top_back_button);
        //返回按钮事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当前是否有返回页面
                if(webview.canGoBack())
                {
                    webview.goBack();
                }
                else
                {
                    finish();
                }
            }
        });
    }

}
