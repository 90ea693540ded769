/*
 * Passes an H5 payment URL from the launching intent to an external payment app. onCreate reads
 * formContent and payType, and the pay type sends the URL either to the weixin route or to the
 * alipay route. Each route starts an ACTION_VIEW intent for a result and reports progress or
 * failure in the title view. When the other app returns, onActivityResult closes this screen if
 * AlbeMexPayManager still reports a payment in progress. AlbeMexWebViewClient applies similar
 * scheme routing to links a web view would load.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.enmu.AlbeMexPayType;
import com.albemex.sdkcore.manager.AlbeMexPayManager;

public class AlbeMexH5PayController extends Activity {
    WebView webView;
    private static final String TAG = "HiFunH5PayController";
    private static final int REQUEST_CODE_OTHER_APP = 1002;
    TextView title_view;

    public class AlbeMexWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Android 7.0+ 版本的新方法
            String url = request.getUrl().toString();
            Log.i(TAG,"shouldOverrideUrlLoading New API url = " + url);
            // The bare "alipay" prefix already matches everything "alipays:" does, so any URL
            // starting with alipay is taken from the page.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                Log.i(TAG, "Detected alipays/alipay protocol: " + url);
                openAlipayMiniProgram(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Android 7.0 以下版本，使用旧版本的API
            Log.i(TAG,"shouldOverrideUrlLoading Old API url = " + url);
            if (url.startsWith("weixin://")) {
                openWeixinMiniProgram(url);
                return true;
            }
            // 处理支付宝协议
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                Log.i(TAG, "Detected alipays/alipay protocol in old API: " + url);
                try {
                    // Using plain startActivity with FLAG_ACTIVITY_NEW_TASK means no result comes
                    // back, so onActivityResult does not close this screen after this path.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Log.i(TAG, "Successfully launched alipay app from old API");
                } catch (Exception e) {
                    Log.e(TAG, "Failed to launch alipay app from old API: " + e.getMessage());
                    Toast.makeText(AlbeMexH5PayController.this, "未检测到支付宝客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hifunh5pay_controller);
        title_view = (TextView) findViewById(R.id.web_title);

        //获取支付Url
        Intent i = getIntent();
        // formContent is used directly as the target URL, and a missing payType reads as 0. A null
        // formContent makes Uri.parse throw inside the opener, and its catch shows the failure
        // text.
        String url = i.getStringExtra("formContent");
        int payProduct = i.getIntExtra("payType", 0);

        webView = (WebView)findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Lets a secure page load plain-http subresources. This setter is available from API 21.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        Log.i(TAG,"url = " + url );
        // 支付类型 12、16 走微信小程序，其余走支付宝
        if (payProduct == AlbeMexPayType.ORDER_PAY_TYPE_FYWXH5 || payProduct == AlbeMexPayType.ORDER_PAY_TYPE_TLWXH5) {
            openWeixinMiniProgram(url);
        } else {
            openAlipayMiniProgram(url);
        }
        //网页：返回按钮
        View backButton = findViewById(R.id.web_top_back_button);
        //返回按钮事件

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The WebView is destroyed before super.onDestroy and the field is cleared, so nothing can
     * reach the destroyed view later.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Any returning result, whatever its request code, closes the screen only while the manager's
     * isPaying flag is set. Otherwise the user stays here and leaves with the back button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(AlbeMexPayManager.getInstance().isPaying){
            finish();
        }
    }

    /**
     * Both openers share REQUEST_CODE_OTHER_APP, so onActivityResult cannot tell which app
     * returned. The title changes only after the launch succeeds, and on failure the catch writes
     * the error text instead.
     */
    private void openWeixinMiniProgram(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivityForResult(intent, REQUEST_CODE_OTHER_APP);
            title_view.setText("正在打开微信小程序...");
        } catch (Exception e) {
            title_view.setText("打开失败: " + e.getMessage());
            Toast.makeText(this, "无法打开微信，请确保已安装最新版微信", Toast.LENGTH_LONG).show();
        }
    }
    private void openAlipayMiniProgram(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivityForResult(intent,REQUEST_CODE_OTHER_APP);
            title_view.setText("正在打开支付宝小程序...");
        } catch (Exception e) {
            title_view.setText("打开失败: " + e.getMessage());
            Toast.makeText(this, "无法打开支付宝，请确保已安装最新版支付宝", Toast.LENGTH_LONG).show();
        }
    }

}
