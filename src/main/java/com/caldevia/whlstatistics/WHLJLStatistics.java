/*
 * Reports conversion events through the BDConvert SDK. jlInit configures the SDK with logging,
 * launch events, play sessions and OAID, then starts it on the activity's Application. submitData
 * parses a JSON message and turns it into either a register event or a purchase event.
 */
package com.caldevia.whlstatistics;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

import org.json.JSONObject;

public class WHLJLStatistics {
    private static WHLJLStatistics jlStatistics=null;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static WHLJLStatistics getJlStatistics() {
        if(jlStatistics==null){
            jlStatistics = new WHLJLStatistics();
        }
        return jlStatistics;
    }

    private static String TAG = "WHLJLStatistics";

    public void jlInit(Activity activity){
        Log.d(TAG, "============ jlInit ============");
        BDConvertConfig config = new BDConvertConfig();
        config.setAutoSendLaunchEvent(true);
        config.setEnableLog(true);
        config.setPlaySessionEnable(true);
        config.setEnableOAID(true);
        BDConvert.INSTANCE.init(activity.getApplication(), config);
    }

    public void submitData(String message){
//          type：类型 1注册，2订单
//                newUserFlag：true 新用户，false老用户
//                goodsName：商品名称
//                outOrderId：商户订单号
//                goodsId：商品ID
//                payPlatform：支付平台
//                amountTotal: 支付金额（单位：分）
//                orderStatus：1：成功
        Log.d(TAG, "==> submitData:" + message);
        try {
            JSONObject jsonObj = new JSONObject(message);
            // Expected shape is {"type":1 or 2,"data":{...}}; bad JSON or any missing key throws,
            // is only logged below, and nothing is reported.
            int type = jsonObj.getInt("type");
            JSONObject json = jsonObj.getJSONObject("data");
            if (type == 1) {
                // Register events are sent only for new users, always with channel "wechat" and a
                // success flag of true.
                if(json.getBoolean("newUserFlag")){
                    Log.d(TAG, "==> 注册用户事件上报 ");
                    ConvertReportHelper.onEventRegister("wechat", true);
                }
            } else if(type == 2) {
                String goodsName = json.getString("goodsName");
                String outOrderId = json.getString("outOrderId");
                String goodsId = json.getString("goodsId");
                String payPlatform = json.getString("payPlatform");
                // The amount arrives in fen; integer division drops the remainder, so 1999 is
                // reported as 19.
                int price = json.getInt("amountTotal") / 100;
                // Only an orderStatus of 1 counts as success; any other value reports a failed
                // purchase.
                boolean state = json.getInt("orderStatus") != 1 ? false : true;
                Log.d(TAG, "==> 支付事件上报");
                Log.d(TAG, "==> price = " + price);
                // The quantity is fixed at 1 and the currency at "¥".
                ConvertReportHelper.onEventPurchase(outOrderId, goodsName, goodsId, 1, payPlatform, "¥", state, price);
            }
        } catch (Exception e) {
            Log.d(TAG, "==>" + e.getMessage());
        }
    }
}
