/*
 * Runs a full-screen payment page in a WebView and turns the page's JavaScript calls into SDK
 * actions. onCreate loads the pay page with "payStatus=1" and a Referer header and exposes
 * JsInteration as "AndroidInterface". The page pulls order data with paymentParams, toggles a
 * loading overlay, cancels with closePage, or reports success with payCompletion. For pay way "2"
 * the order is checked at once. For other ways, wxPagePullUp makes onResume check the order after
 * the user returns from an outside app. The client hands non-HTTP links to other apps and keeps
 * the bridge only on the pay page's host.
 */
package com.caldevia.sdklibrary.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;
import com.caldevia.sdklibrary.sdkTools.InTool;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InPaymentWebController extends Activity {

    WebView webview;
    /**
     * Set only by payCompletion for pay ways other than "2"; while false, onResume does nothing.
     */
    private boolean wxPagePullUp;
    /**
     * Ends with "?", so appending "payStatus=1" gives ".../m_order.html?payStatus=1".
     */
    private final String payUrl = "http://pay.example/m_order.html?";
    /**
     * Copied from the intent in onCreate so bridge and lifecycle callbacks can reach it later.
     */
    private String orderId = null;
    private String payW = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_in_payment_web_controller);
        webview = findViewById(R.id.web_view);
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true); // 支持js脚本执行
        webview.setWebViewClient(new webViewClient());
        // 支持js调用
        webview.addJavascriptInterface(new JsInteration(), "AndroidInterface");
        // 设置编码格式
        setting.setDefaultTextEncodingName("utf-8");
        // No cache and no DOM storage, so each visit fetches fresh order state.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(false);
        Intent intent = getIntent();
        String orderNum = intent.getStringExtra("orderNum");
        String payWay = intent.getStringExtra("payWay");
        orderId = orderNum;
        payW = payWay;
        // The anonymous HashMap subclass fills the header map in its initializer block.
        webview.loadUrl(payUrl + "payStatus=1", new HashMap<String, String>() {
            {
                put("Referer", "http://pay.example");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("onRestart", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "Override");
    }

    @Override
    public void finish() {
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onStart", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "onResume");
        // True only after a non-"2" payCompletion, i.e. when the user came back from an outside
        // pay app.
        if (wxPagePullUp) {
            searchOrderStatus();
        }
    }

    /**
     * Asks InPayManager to query the order and closes the page at once, without waiting for the
     * result.
     */
    private void searchOrderStatus () {
        InPayManager.getInstance().searchOrderStatus(orderId);
        finish();
    }
    /**
     * Bridge methods run off the UI thread, so the cancel report is posted to the plugin
     * activity's UI thread.
     */
    private void senderMsg (String msg, String serviceType) {
        PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKServiceReturn.getInstance().completeHandleCancel(msg, serviceType);
            }
        });
    }
    public class JsInteration {
        @JavascriptInterface
        public void closePage () {
            // Reports a cancel under the PayFailed service type, then closes the page.
            senderMsg(getString(R.string.albemex_g_pay_cancel_short), ServiceType.PayFailed);
            finish();
        }
        @JavascriptInterface
        public void showLoading () {
            InTool.ShowLoadingWithMessage(InPaymentWebController.this, getString(R.string.albemex_g_please_wait));
        }
        @JavascriptInterface
        public void hiddenLoading () {
            InTool.HiddenLoading();
        }

        @JavascriptInterface
        public void payCompletion() {
            if (payW.equals("2")) {
                searchOrderStatus();
            } else {
                // Defers the order check to onResume instead of closing now.
                wxPagePullUp = true;
            }
        }

        @JavascriptInterface
        public String paymentParams() {
            Map<String, String> map = new HashMap<>();
            Intent intent = getIntent();
            try {
                String redirect_url = URLEncoder.encode(payUrl + "payStatus=0", "UTF-8");
                String h5Url = intent.getStringExtra("h5Url") +  "&redirect_url=" + redirect_url;
                String orderNum = intent.getStringExtra("orderNum");
                String orderMoney = intent.getStringExtra("orderMoney");
                String productName = intent.getStringExtra("productName");
                String payWay = intent.getStringExtra("payWay");
                map.put("h5Url", h5Url);
                map.put("orderNum", orderNum);
                map.put("orderMoney", orderMoney);
                map.put("productName", productName);
                map.put("payWay", payWay);
                JSONObject jsonObject = new JSONObject(map);
                return jsonObject.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public class webViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            try {
                // Schemes other than http/https, such as app payment links, go to whichever app
                // handles them via ACTION_VIEW.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Only the pay page's own host gets the bridge; the change holds from the page loaded here.
                    if (Uri.parse(payUrl).getHost().equals(Uri.parse(url).getHost())) {
                        view.addJavascriptInterface(new JsInteration(), "AndroidInterface");
                    } else {
                        view.removeJavascriptInterface("AndroidInterface");
                    }
                    // The page is reloaded by hand so every same-WebView navigation carries the
                    // referer header; returning true stops the WebView from loading it a second
                    // time.
                    Map<String, String> additionalHeaders = new HashMap<>();
                    additionalHeaders.put("referer", "http://pay.example");
                    view.loadUrl(url,additionalHeaders);
                }
                return true;
            } catch (Exception e) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }
}
