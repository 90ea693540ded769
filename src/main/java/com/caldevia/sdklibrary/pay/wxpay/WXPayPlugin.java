package com.caldevia.sdklibrary.pay.wxpay;

import android.app.Activity;

public class WXPayPlugin {
    private Activity context;
    private boolean inited = false;

    /**
     * Value 2, unlike SDK_PAY_FLAG 1 in AlipayPugin.
     */
    private static final int SDK_PAY_FLAG = 2;
}
