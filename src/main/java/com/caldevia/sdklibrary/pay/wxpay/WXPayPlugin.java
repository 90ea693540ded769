/*
 * Sends a WeChat Pay request through the WeChat open SDK for an order given as JSON text. pay
 * parses the order and creates and registers the IWXAPI once for each plugin object. It then
 * either shows a prompt when WeChat is not installed or fills a PayReq from the JSON fields and
 * sends it.
 */
package com.caldevia.sdklibrary.pay.wxpay;

import android.app.Activity;
import android.util.Log;

import com.caldevia.sdklibrary.sdkTools.InTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayPlugin {
    private Activity context;
    private boolean inited = false;
    private IWXAPI mWXApi;

    private static final int SDK_PAY_FLAG = 2;

    /**
     * orderInfo is the order's WeChat request as JSON text: appId, partnerId, prepayId,
     * packageValue, nonceStr, timeStamp and sign. The API is created and registered only on the
     * first call, with that call's appId.
     */
    public void pay(Activity activity, final String orderInfo) {
        this.context = activity;
        try {
            // Malformed JSON or any missing field throws JSONException, which ends pay with a log
            // line and no request sent.
            JSONObject order = new JSONObject(orderInfo);
            String appId = order.getString("appId");
            if (!inited) {
                inited = true;
                //调用微信支付服务
                mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
                mWXApi.registerApp(appId);
            }
            // Without WeChat installed, the user sees a text prompt and no PayReq is built.
            if (!mWXApi.isWXAppInstalled()) {
                InTool.ShowMessage("请安装微信客户端");
            } else {
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = order.getString("partnerId");
                req.prepayId = order.getString("prepayId");
                req.packageValue = order.getString("packageValue");
                req.nonceStr = order.getString("nonceStr");
                req.timeStamp = order.getString("timeStamp");
                req.sign = order.getString("sign");
                mWXApi.sendReq(req);
            }
        } catch (JSONException e) {
            Log.d("", "weixin pay orderInfo error: " + e.getMessage());
        }
    }
}
