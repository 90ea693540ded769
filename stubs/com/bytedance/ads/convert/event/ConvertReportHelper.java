// Stand-in for the ad-conversion SDK's event reports: records and logs each event, sends nothing.
package com.bytedance.ads.convert.event;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvertReportHelper {

    /** Every event received, oldest first; a test may read or clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void onEventRegister(String method, boolean success) {
        record("register: method=" + method + ", success=" + success);
    }

    public static void onEventPurchase(String orderId, String goodsName, String goodsId, int count,
                                       String payChannel, String currency, boolean success, int amount) {
        record("purchase: orderId=" + orderId + ", goodsName=" + goodsName + ", goodsId=" + goodsId
                + ", count=" + count + ", payChannel=" + payChannel + ", currency=" + currency
                + ", success=" + success + ", amount=" + amount);
    }

    private static void record(String event) {
        events.add(event);
        Log.i("BDConvert", event);
        System.out.println("BDConvert <- " + event);
    }
}
