/*
 * Shows a full-screen in-app web page whose content depends on the integer "payType" intent extra:
 * 1 loads the user agreement URL from the platform config, 2 loads the privacy policy URL, and
 * 100010 renders HTML passed in the "formContent" extra for balance payment. The nested
 * WebViewClient watches every navigation. Any URL whose text contains both "status" and "message"
 * is parsed into query parameters and kept out of the WebView. On the balance-payment page, that
 * URL closes the activity and then either queries the order status through AlbeMexPayManager or
 * shows the failure message. pageType, set once in onCreate, is the state shared by the back
 * button and the client.
 */
package com.albemex.sdkcore.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.view.AlbeMexHintDialog;
import com.albemex.sdkcore.view.AlbeMexSureCancelDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AlbeMexWebController extends Activity {

    WebView webView;
    TextView title_view ;//标题
    //1用户协议;2隐私协议;100010余额支付
    private int pageType = 0;
    private AlbeMexHintDialog hintDialog = new AlbeMexHintDialog();
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_web_controller);

        title_view = findViewById(R.id.web_title);

        Intent intent = getIntent();

        intent.getStringExtra("show_web_view_URL");

        intent.getStringExtra("show_web_view_TITLE");

        // Publishes this activity through the shared platform config, so code holding the config
        // can reach the open page.
        AlbeMexPlatform.getInstance().config.agreementActivity = this;

        webView = (WebView)findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the loaded pages, and caching is off, so every
        // open fetches the page again.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");// 设置网页的编码
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setDomStorageEnabled(true);
        // All navigation passes through AlbeMexWebViewClient, which is where payment results are
        // caught.
        webView.setWebViewClient(new AlbeMexWebViewClient());

        // A missing extra gives 0, which matches no branch below; the WebView stays empty and the
        // back button simply closes the page.
        int types = getIntent().getIntExtra("payType",0);
        pageType = types;
        if (types == 1) {
            String url = "";
            // A null or empty configured URL falls back to the built-in user agreement address.
            if( AlbeMexPlatform.getInstance().config.userAgreement!=null
                    && !AlbeMexPlatform.getInstance().config.userAgreement.isEmpty()){

                url =AlbeMexPlatform.getInstance().config.userAgreement;

            }else{

                url = "http://agreement.example/user-agreement.html";

            }

            TextView view = (TextView)findViewById(R.id.web_title);
            view.setText("用户协议");

            webView.loadUrl(url);

        }else if (types == 2) {
            String url = "";
            // Same fallback rule as the user agreement, using the privacy policy address.
            if( AlbeMexPlatform.getInstance().config.userPolicy!=null
                    && !AlbeMexPlatform.getInstance().config.userPolicy.isEmpty()){

                url = AlbeMexPlatform.getInstance().config.userPolicy;

            }else{

                url = "http://agreement.example/privacy-policy.html";

            }

            TextView view = (TextView)findViewById(R.id.web_title);
            view.setText("隐私协议");
            webView.loadUrl(url);

        }else if (types == 100010) {

            TextView view = (TextView)findViewById(R.id.web_title);
            view.setText("余额支付");

            String htmlContent = intent.getStringExtra("formContent");

            // The caller's HTML is rendered directly instead of loading a URL; with a null base
            // URL the page has no origin of its own.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        }

        View backView = findViewById(R.id.web_top_back_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the balance-payment page asks for confirmation before leaving; the other
                // pages close at once.
                if (pageType == 100010){

                    AlbeMexSureCancelDialog dialog = new AlbeMexSureCancelDialog(AlbeMexWebController.this,"确定需要取消支付吗？");
                    dialog.sureCallBack = new AlbeMexSureCancelDialog.SureCallBack() {
                        @Override
                        public void callBack() {

                            // Only the confirm callback closes the page, and it then shows the
                            // cancel-payment message.
                            finish();

                            AlbeMexTool.ShowMessage("取消支付");
                        }
                    };

                    dialog.show();

                }else{

                    finish();
                }

            }
        });
    }

    public class AlbeMexWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            Log.d("",url);

            try {
                // Both checks are plain substring tests anywhere in the URL, not parameter names.
                // Every matching URL is consumed by the return true below, on any page type.
                if (url.contains("status") && url.contains("message")) {
                    // 直接从回调url 中获取信息
                    Map<String,String> urlParams = getURLParams(url);

                    String payStatus = urlParams.get("status");
                    String message = urlParams.get("message");

                    // Results are acted on only on the balance-payment page, and only when a
                    // status parameter was present.
                    if (pageType == 100010 && payStatus != null){

                        // The check uses contains, so any status value that includes "success"
                        // counts as success.
                        if (payStatus.contains("success")){

                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {

                                    finish();

                                    AlbeMexPayManager.getInstance().searchOrderStatus(AlbeMexPayManager.getInstance().payModel.outOrderId);

                                }
                            };

                            // The order lookup runs one second later on the main thread, after
                            // finish has been requested, and uses the outOrderId of the pay
                            // manager's current payModel.
                            handler.postDelayed(runnable, 1000);

                        }else if (payStatus.contains("failed")){

                            // On failure the page closes at once and shows the decoded message
                            // parameter, which is null when the URL carried none.
                            finish();

                            AlbeMexTool.ShowMessage(message);
                        }

                    }

                    // Returning true keeps the WebView from loading the result URL. Statuses other
                    // than success or failed are dropped without any action.
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always a supported charset; the checked exception is rethrown unchecked
                // because the override cannot declare it.
                throw new RuntimeException(e);
            }
            // URLs without both markers get the default handling, so the WebView loads them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 页面加载完成后通过 JavaScript 重新跳转到该地址
            if (url.equals("https://game.example/phone/#/")) {

                // When that exact address has finished loading, JavaScript sets window.location to
                // the same address again.
                view.loadUrl("javascript:(function() { " +

                        "window.location.href = 'https://game.example/phone/#/'; " +

                        "})()");
            }
        }

        //获取url所有参数
        public Map<String, String> getURLParams (String url) throws UnsupportedEncodingException {
            //查询参数串
            String[] urlParts = url.split("\\?");
            // Only the text after the first "?" is used; for example, "x?a=1?b" yields "a=1", and
            // the later pieces are ignored.
            String queryParams = urlParts.length > 1 ? urlParts[1] : null;

            Map<String, String> theRequest = new HashMap<>();

            if (queryParams != null && !queryParams.isEmpty()) {
                //参数值
                String values[] = null;
                //所有参数
                String parameters[] = queryParams.split("&");

                for (String parameter : parameters) {
                    //每个参数值
                    values = parameter.split("=",2);
                    // Pairs without "=" are skipped. The limit of 2 keeps any further "=" inside
                    // the value, so "k=a=b" maps k to "a=b".
                    if (values.length == 2) {
                        // Values are URL-decoded as UTF-8, so "pay%20failed" becomes "pay failed",
                        // while keys stay raw. A repeated key keeps its last value.
                        theRequest.put(values[0], URLDecoder.decode(values[1], "utf-8"));
                    }
                }
            }

            // Returns an empty map when there is no query string, so every lookup on it gives
            // null.
            return theRequest;
        }
    }

}
