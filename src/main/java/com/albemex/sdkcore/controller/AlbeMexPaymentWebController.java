/*
 * Shows an HTML payment form passed in the intent inside a WebView and sends every web navigation
 * through the Alipay SDK's URL interceptor. onCreate configures the WebView, loads the formContent
 * extra and installs a client whose shouldOverrideUrlLoading hands each http(s) URL to
 * PayTask.payInterceptorWithUrl. The SDK callback closes the activity, then shows a cancel
 * message, starts an order-status query through AlbeMexPayManager, or loads the returned URL. The
 * wxPagePullUp flag links the bridge's payCompletion to onResume: once it is set, the next resume
 * closes the page and queries the order status. Both status paths look the order up by the
 * outOrderId in the shared pay manager's payModel.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.tools.AlbeMexTool;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlbeMexPaymentWebController extends Activity {
    /**
     * Assigned in onCreate. onPause and onResume call into it, so they depend on onCreate having
     * run first.
     */
    WebView webview;
    /**
     * Base of the return address. paymentParams appends "payStatus=0", URL-encodes the result and
     * attaches it to the h5Url extra as redirect_url.
     */
    private final String payUrl = "https://channel.payment.example/m_order.html?";
    
    private String orderId = null;
    /**
     * Set by payCompletion for any payW other than "2". onResume reads it to close the page and
     * query the status once the user is back on this activity.
     */
    private boolean wxPagePullUp;
    private String payW = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whlpayment_web_controller);

        webview = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webview.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        // Ignores the HTTP cache, so every load of the payment pages is fetched fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Overrides the earlier setDomStorageEnabled(true), so the loaded pages run with DOM
        // storage disabled.
        webSettings.setDomStorageEnabled(false);

        Intent intent = getIntent();
        intent.getStringExtra("orderNum");
        intent.getStringExtra("payWay");
        String htmlContent = intent.getStringExtra("formContent");
        // Renders the markup from the formContent extra directly instead of fetching a page.
        // Navigations it triggers, such as a form submit, then reach the client installed below.
        webview.loadDataWithBaseURL(null,htmlContent,"text/html","UTF-8",null);
        // Extends the inner webViewClient, whose overrides only call super, so this anonymous
        // override is the only added behaviour.
        webview.setWebViewClient(new webViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true marks non-http schemes as handled, so the WebView neither loads
                // them nor passes them on.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                PayTask task = new PayTask(AlbeMexPaymentWebController.this);
                // The Alipay SDK decides whether the URL is one of its payment pages. If it is,
                // the SDK takes over and reports later through onPayResult; otherwise
                // isIntercepted is false.
                boolean isIntercepted =  task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        // parseInt throws NumberFormatException on a non-numeric result code,
                        // which ends the callback before finish() runs.
                        int resultCode = Integer.parseInt(result.getResultCode());
                        // The activity is finished before the code is examined, so every outcome
                        // closes this page. For codes other than 6001 and 9000, a non-empty return
                        // URL is then loaded on the UI thread.
                        finish();
                        if (resultCode == 6001) {
                            AlbeMexTool.ShowMessage("取消支付");
                            return;
                        } else if (resultCode == 9000) {
                            // 9000 re-queries the order through the pay manager, using the
                            // outOrderId of its current payModel, and leaves result reporting to
                            // that query.
                            AlbeMexPayManager.getInstance().searchOrderStatus(AlbeMexPayManager.getInstance().payModel.outOrderId);
                            return;
                        }

                        if (!TextUtils.isEmpty(url)) {
                            // Posted to the UI thread because WebView methods must be called
                            // there, and this callback comes from the SDK.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                // Only URLs the SDK declined are loaded here. Returning true in both cases keeps
                // the WebView from also loading the URL itself.
                if (!isIntercepted)
                    view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AlbeMexTool.NSLog("onRestart", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        webview.onPause();
        // pauseTimers is process-wide, pausing JavaScript timers for every WebView. resumeTimers
        // in onResume restores them.
        webview.pauseTimers();
        AlbeMexTool.NSLog("onPause", 0);
    }

    @Override
    public void finish() {
        // Every exit path, including the pay callback and onResume, goes through this override and
        // gets the fade animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AlbeMexTool.NSLog("onStart", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        webview.onResume();
        webview.resumeTimers();
        AlbeMexTool.NSLog("onResume", 0);
        // Coming back to the foreground after payCompletion set the flag ends the external payment
        // step, so the page closes and the order status is queried.
        if (wxPagePullUp) {
            finish();
            searchOrderStatus();
        }
    }

    /**
     * Reads outOrderId from the pay manager's current payModel, so payModel has to be set before
     * this runs.
     */
    private void searchOrderStatus(){
        AlbeMexPayManager.getInstance().searchOrderStatus(AlbeMexPayManager.getInstance().payModel.outOrderId);
    }
    public class JsInteration {

        @JavascriptInterface
        public void closePage() {
        	// Reports the close to the platform's pay-complete handler as a cancelled payment,
        	// then closes the page.
        	AlbeMexPlatform.getInstance().payCompleteHandle.OnPayFailed("取消支付", AlbeMexStatusCode.PAY_EVENT_CANCEL);
        	finish();
        }

        public void showLoading() {
            AlbeMexTool.ShowLoadingWithMessage(AlbeMexPaymentWebController.this, "请稍等...");
        }

        public void hiddenLoading() {
            AlbeMexTool.HiddenLoading();
        }

        @JavascriptInterface
        public void payCompletion() {
            // A payW of "2" queries the status at once. Any other value sets wxPagePullUp and
            // defers the query to the next onResume.
            if(payW.equals("2")) {
                searchOrderStatus();
            }else {
                wxPagePullUp = true;
            }

        }

        @JavascriptInterface
        public String paymentParams() {
            Map<String, Object> params = new HashMap<>();
            Intent intent = getIntent();
            try {
                // Example: the full return address is percent-encoded, so ':' '/' '?' '=' become
                // %3A %2F %3F %3D and it can sit as a single query value after redirect_url=.
                String returnURL = URLEncoder.encode(payUrl + "payStatus=0", "UTF-8");

                // The '&' join assumes h5Url already has a query string. A missing extra produces
                // the literal text "null&redirect_url=...".
                String h5Url = intent.getStringExtra("h5Url") + "&redirect_url=" + returnURL;
                String orderNum = intent.getStringExtra("orderNum");
                String orderMoney = intent.getStringExtra("orderMoney");
                String productName = intent.getStringExtra("productName");
                String payWay = intent.getStringExtra("payWay");

                params.put("h5Url", h5Url);
                params.put("orderNum", orderNum);
                params.put("orderMoney", orderMoney);
                params.put("productName", productName);
                params.put("payWay", payWay);

                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString();
            }catch (Exception e) {
                
            }
            // If encoding throws, the exception is swallowed and the page receives an empty string
            // instead of JSON.
            return "";
        }
    }

    /**
     * Every override only calls super, so this behaves like a plain WebViewClient. It serves as
     * the base for the anonymous client in onCreate.
     */
    public class webViewClient extends WebViewClient {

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
    }
}
