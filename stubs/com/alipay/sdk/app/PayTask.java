// Stand-in for the Alipay SDK's pay task: no Alipay app here, so every pay page it takes ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

import java.net.URI;

public class PayTask {
    /** The code for a payment the user did not complete (cancelled); never the paid code 9000. */
    private static final String NOT_PAID = "6001";

    /**
     * The activity is ignored, unlike Alipay's PayTask, which uses it to open the pay flow.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Takes over Alipay pay pages only: returns false for any other URL, so the caller loads it.
     * A taken page is answered unpaid at once, on the calling thread.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (!isAlipayUrl(url)) {
            return false;
        }
        Log.d("PayTask", "pay page not paid: " + url);
        if (callback != null) {
            callback.onPayResult(new H5PayResultModel(NOT_PAID, ""));
        }
        return true;
    }

    private static boolean isAlipayUrl(String url) {
        try {
            String host = url == null ? null : new URI(url).getHost();
            return host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"));
        } catch (Exception e) {
            return false;
        }
    }
}
