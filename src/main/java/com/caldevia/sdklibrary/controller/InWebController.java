/*
 * Shows a web page with a back button, choosing the address and title from the "pageType" and
 * "webUrl" extras. Agreement and privacy addresses come from PluginManager and fall back to fixed
 * defaults when unset. Types 1/4 load the user agreement and types 2/5 load the privacy policy.
 * Types 6, 7 and 8 only set a title and keep "webUrl". Unlike InLandscapeWbController, type 8 uses
 * the "ldsg" title and type 9 has no case.
 */
package com.caldevia.sdklibrary.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.PluginManager;

public class InWebController extends Activity {
        /**
         * Assigned in onCreate and used only there and by its client callbacks.
         */
        WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_in_web_controller);
        webView  = findViewById(R.id.web_view);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true); // 支持js脚本执行
        setting.setDomStorageEnabled(true); // 支持数据缓存
        setting.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许加载混合内容
        // 设置编码格式
        setting.setDefaultTextEncodingName("utf-8");
        // Cached content is used even when stale, and the network is used only when nothing is
        // cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 手动注入JavaScript来设置window.location.href
                if (url.equals("https://portal.example/phone/#/")){
                    view.loadUrl("javascript:(function() { window.location.href = 'https://portal.example/phone/#/'; })()");
                }
            }
        });

        Intent intent = getIntent();
        int pageType = intent.getIntExtra("pageType", 0);
        String webUrl = getIntent().getStringExtra("webUrl");
        // Read each time the page opens, so a later change in PluginManager takes effect on the
        // next launch.
        String phambulaPrivacyUrl = PluginManager.getInstance().getPrivacyAgreement();
        String phambulaUserProtocolUrl = PluginManager.getInstance().getUserAgreement();
        // 未配置协议地址时使用默认地址
        if (phambulaPrivacyUrl == null || phambulaPrivacyUrl.trim().isEmpty()) {
            phambulaPrivacyUrl = "http://policy.example/privacy.html";
        }
        if (phambulaUserProtocolUrl == null || phambulaUserProtocolUrl.trim().isEmpty()) {
            phambulaUserProtocolUrl = "http://policy.example/user-agreement.html";
        }

        // Types with no case, including the missing-extra default 0 and type 9, keep the "webUrl"
        // extra and the layout's title.
        switch (pageType) {
            case 6:
                TextView title = findViewById(R.id.web_title);
                title.setText(getText(R.string.albemex_lib_icp));
                break;
            case 1:
            case 4:
                webUrl = phambulaUserProtocolUrl;
                ((TextView)findViewById(R.id.web_title)).setText(getText(R.string.albemex_lib_user_agreement));
                break;
            case 2:
            case 5:
                webUrl = phambulaPrivacyUrl;
                ((TextView)findViewById(R.id.web_title)).setText(getText(R.string.albemex_lib_privacy_policy));
                break;
            case 8:
                ((TextView)findViewById(R.id.web_title)).setText(getText(R.string.albemex_lib_ldsg));
                break;
            case 7:
                ((TextView)findViewById(R.id.web_title)).setText(getText(R.string.albemex_lib_notify));
                break;
            default:

                break;
        }
        // May be null when "webUrl" is absent and the type is not 1, 2, 4 or 5.
        webView.loadUrl(webUrl);
        findViewById(R.id.web_top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
