/*
 * Holds the settings a game supplies when it starts the SDK: channel, game and app identifiers,
 * the app key and secret, flags for version checks, the floating popup and real-name checks, the
 * agreement pages and the SDK base address. AlbeMexHttpUtils reads appId and secretKey from the
 * config held by AlbeMexPlatform to sign every request.
 */
package com.albemex.sdkcore.model;

import android.app.Activity;

import org.json.JSONObject;

public class AlbeMexConfig {

    //上下文
    public Activity activity;

    //渠道id
    public String channelId;

    //游戏id
    public String gameId;

    //应用appKey
    public String appKey;

    //应用秘钥
    public String secretKey;

    //是否校验版本
    public boolean isCheckVersion = true;

    //是否展示悬浮框
    public boolean isShowFloatPopup;

    //显示用户协议的activity
    public Activity agreementActivity;

    //用户协议地址
    public String userAgreement;

    //隐私政策地址
    public String userPolicy;

    /**
     * Sent as the X-Auth-Appid header, and placed first in the string that getmd5Sign hashes.
     */
    public String appId;

    //是否实名
    public boolean isRealName;

    //基础Id
    public String baseChannelId;
    //一键登录秘钥
    public String oneKeyandroidSecretKey;
    //SDK根地址，为空时用 AlbeMexApi.SDK_EVN
    public String sdkEvn;


    /**
     * Renders only the five identifier and key fields as a JSON string. A null field is left out,
     * because put with a null value drops the key. An exception from put is printed, and whatever
     * was added so far is still returned.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelId", channelId);
            jsonObject.put("appId", appId);
            jsonObject.put("gameId",gameId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("secretKey", secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
