/*
 * One-key phone-number login plugin built on the QuickLogin SDK singleton. initPlug sets up the
 * SDK with the platform's secret key. plugParamsBack stores the result listener and starts a
 * two-step flow: prefetchMobileNumber runs first, and only if it succeeds does the code apply the
 * UI config and call onePass for a token. Success, error and cancel in either step are all
 * reported through sendMessage as a map holding a code string and a JSON "res" payload.
 */
package com.albemex.sdkcore.plugs;

import android.app.Activity;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.listener.AlbeMexLoginListener;
import com.albemex.sdkcore.listener.AlbeMexLoginResultListener;
import com.albemex.sdkcore.plugs.ui.UiConfigs;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YiDunQuickLogin extends AlbeMexPlugs implements AlbeMexLoginListener {
    private AlbeMexLoginResultListener resultListener;
    private Activity activity;

    public YiDunQuickLogin(){
        this.loginListener = this;
    }

    @Override
    public void initPlug(Activity activity, Object data) {
        this.activity = activity;
        // The singleton must be set up here before plugParamsBack, because both login steps use
        // it.
        QuickLogin.getInstance().init(activity, AlbeMexPlatform.getInstance().config.oneKeyandroidSecretKey);
        //开启debug模式
        QuickLogin.getInstance().setDebugMode(true);
    }

    @Override
    public boolean simSupportedSIM(){
        return false;
    }

    @Override
    public AlbeMexLoginType loginType(){
        return AlbeMexLoginType.LoginTypeOneKey;
    }

    @Override
    public void plugParamsBack(AlbeMexLoginResultListener listener){
        this.resultListener = listener;
        quickLogin();
    }

    @Override
    public void closeWindow() {
        QuickLogin.getInstance().quitActivity();
    }

    @Override
    public void closeLoading() {
    }

    private void quickLogin(){
        AlbeMexTool.NSLog("yidun_quickLogin begin","");

        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String ydToken, String mobileNumber) {
                AlbeMexTool.NSLog("yidun_quickLogin 取号成功.ydToken = " + ydToken + " , mobileNumber = " + mobileNumber,"");
                // The UI is set up only after a number has been fetched, and UiConfigs receives
                // both the activity and resultListener.
                UnifyUiConfig unifyUiConfig = UiConfigs.getInstance().getAConfig(YiDunQuickLogin.this.activity,resultListener);
                QuickLogin.getInstance().setUnifyUiConfig(unifyUiConfig);
                QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String accessToken, String accessCode) {
                        AlbeMexTool.NSLog("yidun_quickLogin 获取token成功","");
                        // Success is reported with the fixed code 600000, the access token and the
                        // carrier access code.
                        sendMessage(accessToken, accessCode, 600000, "获取token成功");
                    }

                    @Override
                    public void onGetTokenError(String ydToken, int code, String msg) {
                        AlbeMexTool.NSLog("yidun_quickLogin 获取token失败.code = " + code + " , msg = " + msg,"");
                        sendMessage(ydToken, "", code, msg);
                    }

                    @Override
                    public void onCancelGetToken() {
                        AlbeMexTool.NSLog("yidun_quickLogin 取消一键登录","");
                        // Cancel reuses the prefetch's ydToken as the token and reports code -1
                        // with an empty access code.
                        sendMessage(ydToken, "", -1, "取消一键登录");
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String ydToken, int code, String msg) {
                AlbeMexTool.NSLog("yidun_quickLogin 取号失败.code = " + code + " , msg = " + msg,"");
                sendMessage(ydToken, "", code, msg);
            }
        });
    }

    /**
     * Builds "res" as JSON with code, msg, token and carrierAuthCode, and copies the code as a
     * string at the top level, so -1 becomes "-1". A null token or msg is left out of the JSON,
     * because org.json put drops null values.
     */
    private void sendMessage(String accessToken, String accessCode, int code, String msg){

        try {

            JSONObject jsonObject =new JSONObject();
            jsonObject.put("code", "" + code);
            jsonObject.put("msg", msg);
            jsonObject.put("token", accessToken);
            jsonObject.put("carrierAuthCode", accessCode);

            Map<String ,String> dict = new HashMap<String, String>();
            dict.put("res",jsonObject.toString());
            dict.put("code","" + code);
            resultListener.LoginBackHandler(dict);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
