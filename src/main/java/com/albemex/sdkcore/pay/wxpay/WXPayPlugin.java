/*
 * Sends a WeChat Pay request built from order fields that come in from outside, with the signature
 * already computed. pay creates and registers the WeChat API handle once, checks that the WeChat
 * client is installed, and then has payInternal copy the fields into a PayReq and send it.
 * handleIntent passes the incoming result back through the same handle, so pay must run before it.
 * onResp only logs the result code and message.
 */
package com.albemex.sdkcore.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.albemex.sdkcore.model.AlbeMexPayResponseData;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayPlugin {

	private static final int SDK_PAY_FLAG = 2;

	private IWXAPI mWXApi;
	private boolean inited = false;
	private Activity context;


	public void pay(Activity activity, final AlbeMexPayResponseData responseData) {

		this.context = activity;

		// Only the first call creates and registers the handle, so later calls with a different
		// appId still use the first registration.
		if(!inited){
			inited = true;
			//调用微信支付服务
			mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), responseData.appId);
			mWXApi.registerApp(responseData.appId);
		}
		
		// If WeChat is missing, the user only sees a prompt and no request is sent.
		if(!mWXApi.isWXAppInstalled())
		{
			 AlbeMexTool.ShowMessage("请安装微信客户端");
		}else{
			payInternal(activity, responseData);
		}
	}

    private void payInternal(Activity activity, final AlbeMexPayResponseData responseData){

        String appId = responseData.appId;
        String partnerid = responseData.partnerId;
        String pkg = responseData.packageValue;
        String nonceStr = responseData.nonceStr;
        String timeStamp = responseData.timeStamp;

        Map<String,String> signParams = new HashMap<String,String>();

        signParams.put("appid", appId);
        signParams.put("partnerid", partnerid);
        signParams.put("prepayid", responseData.prepayId);
        signParams.put("package", pkg);
        signParams.put("noncestr", nonceStr);
        signParams.put("timestamp", timeStamp);

        String sign = responseData.sign;

        Log.d("","weixin pay sign : " + sign);

        PayReq req = new PayReq();

        req.appId =  appId;
        req.partnerId = partnerid;
        req.prepayId = responseData.prepayId;
        req.packageValue = pkg;
        req.nonceStr= nonceStr;
        req.timeStamp= timeStamp;

        // The signature is copied from the response data as it is; nothing is signed here.
        req.sign= sign;
        mWXApi.sendReq(req);
    }


	/**
	 * mWXApi stays null until pay has run, so calling this first throws a NullPointerException.
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler callback){
		mWXApi.handleIntent(intent, callback);
	}
	
	public void onResp(BaseResp response){
		
		Log.d("","weixin pay callback resp:" + response.errCode + ";msg:" + response.errStr);
		
		int result = response.errCode;
	}
}
