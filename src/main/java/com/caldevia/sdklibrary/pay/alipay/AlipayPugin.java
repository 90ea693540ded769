/*
 * Holds a Handler that, on any message, asks InPayManager to look up the status of the order whose
 * id it currently holds; pay logs the order text.
 */
package com.caldevia.sdklibrary.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldevia.sdklibrary.manager.InPayManager;

public class AlipayPugin {
    private static final int SDK_PAY_FLAG = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InPayManager.getInstance().searchOrderStatus(InPayManager.getInstance().orderId);
        }
    };

    public void pay(final Activity activity, final String orderInfo) {
        Log.d("", "alipay orderInfo:" + orderInfo);
    }
}
