/*
 * Whenever it receives a broadcast, creates a WeChat API handle and registers the app id read from
 * the SDK config under key "wxappId", which is looked up through the platform's main activity.
 */
package com.albemex.sdkcore.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null ,false);
		JSONObject sdkInfo = AlbeMexTool.getSDKConfig(AlbeMexPlatform.getInstance().mainActivity);
		String appId = null;
		try {
			appId = sdkInfo.getString("wxappId");//微信分配的APPID
			msgApi.registerApp(appId);
		} catch (JSONException e) {
			// A config without "wxappId" turns the JSONException into an unchecked crash inside
			// onReceive.
			throw new RuntimeException(e);
		}
	}
}
