/*
 * One-key phone-number login plugin built on the gateway auth SDK's PhoneNumberAuthHelper.
 * initPlug stores the activity and the secret key. plugParamsBack stores the result listener and
 * runs onekey_login, which creates the token listener, gets the helper, starts the token fetch and
 * sets up the authorization page's custom views, XML layout and dialog style. Token success, token
 * failure, a missing helper and a tap on the other-login button all reach the caller as a map with
 * "code" and "res" entries passed to LoginBackHandler. closeWindow and closeLoading use the
 * helper, so they need onekey_login to have run first.
 */
package com.albemex.sdkcore.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.R;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.listener.AlbeMexLoginListener;
import com.albemex.sdkcore.listener.AlbeMexLoginResultListener;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliOneKeyLogin extends AlbeMexPlugs implements AlbeMexLoginListener {

    /**
     * Secret key from the platform config; it is set into the helper before the token request.
     */
    private String sdkToken;
    private Activity activity;
    private AlbeMexLoginResultListener resultListener;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private TokenResultListener tokenResultListener;

    public AliOneKeyLogin(){
        // The plugin serves as its own AlbeMexLoginListener through the inherited loginListener
        // field.
        this.loginListener = this;
    }

    @Override
    public void initPlug(Activity activity, Object data) {
        this.activity = activity;
        this.sdkToken = AlbeMexPlatform.getInstance().config.oneKeyandroidSecretKey;
    }

    @Override
    public AlbeMexLoginType loginType() {
        return AlbeMexLoginType.LoginTypeOneKey;
    }

    @Override
    public boolean simSupportedSIM(){
        return false;
    }

    @Override
    public void plugParamsBack(AlbeMexLoginResultListener listener) {
        // The listener must be stored before onekey_login, because every result path reports
        // through resultListener.
        this.resultListener = listener;
        onekey_login();
    }

    @Override
    public void closeWindow() {
        // phoneNumberAuthHelper is assigned only in onekey_login, so calling this before
        // plugParamsBack throws a NullPointerException.
        phoneNumberAuthHelper.quitLoginPage();
    }

    @Override
    public void closeLoading() {
        phoneNumberAuthHelper.hideLoginLoading();
    }


    private void onekey_login() {
        AlbeMexTool.NSLog("onekey_login","");

        // Both callbacks parse the SDK's result string as JSON and forward the raw string as "res"
        // together with its "code" field. A result that is not JSON, or that has no "code",
        // becomes a RuntimeException, and a code that is not a string fails the cast.
        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                AlbeMexTool.NSLog("onTokenSuccess","");
                try {
                    JSONObject json = new JSONObject(result);
                    Map<String ,String> dict = new HashMap<String, String>();
                    dict.put("res",result);
                    dict.put("code",(String) json.get("code"));
                    resultListener.LoginBackHandler(dict);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onTokenFailed(String result) {
                AlbeMexTool.NSLog("onTokenFailed","");
                try {
                    JSONObject json = new JSONObject(result);
                    Map<String ,String> dict = new HashMap<String, String>();
                    dict.put("res",result);
                    dict.put("code",(String) json.get("code"));
                    resultListener.LoginBackHandler(dict);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Only the failure path hides the loading indicator here; on success it is left
                // for closeLoading.
                phoneNumberAuthHelper.hideLoginLoading();
            }
        };
        // These null checks only log, so a null activity is still passed to getInstance below.
        if (activity == null){
            AlbeMexTool.NSLog("this.activity == null","");
        }

        if (tokenResultListener == null){
            AlbeMexTool.NSLog("tokenResultListener == null","");
        }

        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.activity, tokenResultListener);

        // Without a helper, the caller is told to fall back to the verification-code login screen,
        // using the same payload that the other-login button sends.
        if (phoneNumberAuthHelper == null){
            AlbeMexTool.NSLog("phoneNumberAuthHelper == null","");
            Map<String ,String> dict = new HashMap<String, String>();
            dict.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
            Map<String ,String> dictres = new HashMap<String, String>();
            dictres.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
            dictres.put("msg", "拉起验证码登录界面");
            // "res" here holds the HashMap's toString text (braces around key=value pairs), not
            // JSON as in the token callbacks, and its key order is not fixed.
            dict.put("res",dictres.toString());
            resultListener.LoginBackHandler(dict);
            return;
        }

        if (AlbeMexPlatform.getInstance().config.activity == null){
            AlbeMexTool.NSLog("WHLSDKPlatform.getInstance().config.activity == null","");
        }

        // Closes any login page left open by an earlier attempt before a new one starts.
        phoneNumberAuthHelper.quitLoginPage();
        //上线时请关闭
        phoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // The secret key has to be set before getLoginToken starts the flow; the token or error
        // arrives later through tokenResultListener.
        phoneNumberAuthHelper.setAuthSDKInfo(this.sdkToken);
        phoneNumberAuthHelper.getLoginToken(this.activity,2000);

        //自定义登录按钮上方的logo
        ImageView logo = new ImageView(AlbeMexLoginManager.getInstance().context);
        logo.setImageResource(R.drawable.sdk_logo);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(300, 100);
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logo.setLayoutParams(logoParams);
        // The logo is registered under the key "title" with an empty click handler, so tapping it
        // does nothing.
        phoneNumberAuthHelper.addAuthRegistViewConfig("title", new AuthRegisterViewConfig.Builder()
                .setView(logo).setRootViewId(1).setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                    }
                }).build());
        //自定义其他认证方式按钮
        Button otherLogin = new Button(AlbeMexLoginManager.getInstance().context);
        //设置按钮大小颜色等，参考安卓平台UI开发
        //使授权页其他登录选项按钮居中
        otherLogin.setText("其他手机号");
        otherLogin.setTextSize(12);
        // The alpha byte 00 makes the background fully transparent, whatever the RGB part is.
        otherLogin.setBackgroundColor(0x00ffffff);
        otherLogin.setTextColor(Color.parseColor("#03DAC5"));
        RelativeLayout.LayoutParams other = new RelativeLayout.LayoutParams(300, 130);
        //偏移量应该根据具体场景去设置
        other.topMargin = 320;
        other.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(other);
        View view = new View(AlbeMexLoginManager.getInstance().context);
        view.setBackgroundColor(Color.RED);
        RelativeLayout.LayoutParams vi = new RelativeLayout.LayoutParams(300, 2);
        vi.leftMargin = 30;
        vi.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(vi);

        //重置授权页
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.ali_one_key_login,
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // The layout's own other-login button closes the page and reports
                                // LOGIN_VIEW_CODE, which asks the caller to open the
                                // verification-code login instead.
                                view.findViewById(R.id.one_key_other_login_button).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //关闭授权页
                                        phoneNumberAuthHelper.quitLoginPage();
                                        //其他认证方式处理
                                        Map<String, String> dict = new HashMap<String, String>();
                                        dict.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
                                        Map<String, String> dictres = new HashMap<String, String>();
                                        dictres.put("code", AlbeMexStatusCode.LOGIN_VIEW_CODE);
                                        dictres.put("msg", "拉起验证码登录界面");
                                        dict.put("res", dictres.toString());
                                        resultListener.LoginBackHandler(dict);
                                    }
                                });
                            }
                        }
                )
                .build());

        // Styles the page as a 320 by 250 landscape dialog. The privacy box starts unchecked, the
        // switch-account link and the back button are hidden, and the drawable and animation
        // resources are named as strings.
        phoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //协议颜色
                .setAppPrivacyColor(Color.GRAY,Color.parseColor("#03DAC5"))
                .setPrivacyState(false)
                .setNavHidden(false)
                .setNavColor(Color.BLACK)
                .setNavText("")
                .setStatusBarHidden(true)
                .setNavHidden(false)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberSizeDp(15)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganTextSizeDp(11)
                .setSloganOffsetY(30)
                .setLogBtnOffsetY(60)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(40)
                .setLogBtnTextSizeDp(12)
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundPath("sdk_bg_black")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity","out_activity")
                .setAuthPageActOut("in_activity","out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(320)
                .setDialogHeight(250)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .create());
    }
}
