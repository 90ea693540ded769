/*
 * Runs the SDK's account flows: four kinds of login, real-name authentication, password reset,
 * phone registration, SMS code sending and logout. Each flow fills a parameter map, posts it
 * through AlbeMexHttpUtils and, in the callback, hides the loading dialog, shows a message and
 * reports to the handlers on AlbeMexPlatform. Every login response goes to loginReqMsgHandler,
 * which parses the user with getUserInfo and then branches on identity status and age. Flows that
 * carry a password first fetch a key from the password_key endpoint and send the password
 * encrypted with it. The flows read mainActivity, config and the completion handlers from
 * AlbeMexPlatform, so those fields need values before a flow starts.
 */
package com.albemex.sdkcore.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.constants.AlbeMexApi;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.net.AlbeMexHttpUtils;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.AlbeMexUtil;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.view.AlbeMexAntiAddiction;
import com.albemex.sdkcore.view.AlbeMexFloatPopup;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Singleton view model for the login, real-name authentication, password reset, registration, SMS
 * code and logout flows. Outcomes are reported through the handlers held by AlbeMexPlatform.
 */
public class AlbeMexLoginViewModel {
    private static String TAG = "WHLLoginViewModel";
    /**
     * Created on the first login that reports an age from 1 to 17 and reused by later ones; auth
     * builds its own dialog each time instead of using this field.
     */
    private AlbeMexAntiAddiction antiAddictionDialog = null;

    /**
     * Returns the instance built in the Singleton enum's constructor; the JVM initializes the enum
     * constant once, on first use, so every caller shares one view model and its
     * antiAddictionDialog.
     */
    public static AlbeMexLoginViewModel getInstance() {
        return Singleton.INSTANCE.getInstance();
    }
    private AlbeMexLoginViewModel() {}
    private enum Singleton {
        INSTANCE;
        private AlbeMexLoginViewModel ins = null;
        Singleton() {
            ins = new AlbeMexLoginViewModel();
        }
        public AlbeMexLoginViewModel getInstance() {
            return ins;
        }
    }
    //    1、自动登录    2、一键登录    3、手机验证码登录     4、账号密码登录
    //login
    public void LoginWithType(AlbeMexLoginType type,AlbeMexUserModel loginUser) {
        String channelId=loginUser.channelId;
        // The loading dialog opens before the type is checked. A type matching none of the four
        // branches sends no request. On a successful response, loginReqMsgHandler hides the
        // dialog; on a failed one, loginFailed does.
        AlbeMexTool.getInsrance().alertLoadingDialog(AlbeMexPlatform.getInstance().config.activity, "登录中...");
        if (type == AlbeMexLoginType.LoginTypeAutomatic) {
            automaticLogin();
        } else if (type == AlbeMexLoginType.LoginTypeOneKey) {
            oneKeyLogin(loginUser);
        } else if (type == AlbeMexLoginType.LoinTypeCode) {
            codeLogin(loginUser);
        } else if (type==AlbeMexLoginType.LoginTypePassword){
            passwordLogin(loginUser);
        }
    }
    /**
     * 1.自动登录
     */
    private void automaticLogin() {
        // Sends no user input: only the base map from getBaseMap plus forceRefreshToken set to the
        // string "false". The response is handled like any other login by loginReqMsgHandler.
        Map<String, Object> params = AlbeMexTool.getBaseMap();
        params.put("forceRefreshToken", "false");
        Log.d("TAG", "/gamecenter/user/token/refresh" + params.toString());
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/user/token/refresh"), params, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                loginReqMsgHandler(result);
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, exception.getMessage());
                loginFailed(exception, true);
            }
        });
    }
    /**
     * 2.一键登陆
     */
    private void oneKeyLogin(AlbeMexUserModel loginUser) {
        Map<String, Object> params = AlbeMexTool.getBaseMap();
        // The carrier token and auth code are copied from loginUser unchecked, so missing values
        // go into the map as they are.
        params.put("accessToken", loginUser.oneKeyToken);
        params.put("carrierAuthCode", loginUser.carrierAuthCode);
        Log.d("TAG", "/gamecenter/account/one_click/login");
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/one_click/login"), params, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                loginReqMsgHandler(result);
            }

            @Override
            public void onError(Exception exception) {
                Log.d(TAG, exception.getMessage());
                loginFailed(exception, true);
            }
        });
    }
    /**
     * 3.手机验证码登陆
     */
    private void codeLogin(AlbeMexUserModel loginUser) {
        Map<String, Object> params = AlbeMexTool.getBaseMap();
        params.put("phoneNumber", loginUser.phoneNum);
        // The country code is fixed at +86 for this and every other phone request in this class.
        params.put("phoneCountryCode", "+86");
        params.put("smsCode", loginUser.code);
        params.put("smsId", loginUser.smsId);
        // smsId is written onto the model by senderMsgCodeWithMobilePhone when a code is sent.
        // Without it no request is made, so the dialog LoginWithType opened is hidden here, as no
        // callback will hide it.
        if (loginUser.smsId==null||loginUser.smsId.isEmpty())
        {
            AlbeMexTool.HiddenLoading();
            AlbeMexTool.ShowMessage("验证码输入有误");
            return;
        }
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/sms_code/login"), params, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                loginReqMsgHandler(result);
            }
            @Override
            public void onError(Exception exception) {
                Log.d(TAG, exception.getMessage());
                loginFailed(exception, false);
            }
        });
    }
    /**
     * 4.用户名密码登陆
     */
    private void passwordLogin(AlbeMexUserModel loginUser)
    {
        // First GET the encryption key. Its JSON must hold key, keyId and timestamp; the password
        // is encrypted with key and a new random IV, and keyId and timestamp are sent beside it as
        // encryptKeyId and encryptTimestamp. The login POST is only made from inside this
        // callback, so it waits for the key.
        AlbeMexHttpUtils.request(AlbeMexApi.getURL("/gamecenter/account/password_key/get"),"GET",null,null,true,new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String key=jsonObject.getString("key");
                    String keyId=jsonObject.getString("keyId");
                    String timestamp=jsonObject.getString("timestamp");
                    byte[] ivBytes = AlbeMexUtil.generateRandomIV();
                    String encryptedPassword=AlbeMexUtil.encrypt(loginUser.password,key,ivBytes);
                    Map<String, Object> params = AlbeMexTool.getBaseMap();
                    params.put("phoneNumber", loginUser.phoneNum);
                    params.put("phoneCountryCode", "+86");
                    params.put("password", encryptedPassword);
                    params.put("encryptKeyId",keyId);
                    params.put("encryptTimestamp",timestamp);
                    AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/phone_password/login"), params, new AlbeMexHttpUtils.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            loginReqMsgHandler(result);
                        }
                        @Override
                        public void onError(Exception exception) {
                            Log.d(TAG, exception.getMessage());
                            loginFailed(exception, false);
                        }
                    });
                }catch (Exception e){
                    AlbeMexTool.HiddenLoading();
                    AlbeMexTool.ShowMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                // A failed key fetch goes through the same path as a failed login post, with
                // tellGame false.
                loginFailed(exception, false);
            }
        });

    }
    /**
     * 登录请求失败: hides the loading dialog LoginWithType opened and shows why. The code and
     * password logins keep their screen open for another try; one-key and automatic login have
     * none, so the game is told.
     */
    private static void loginFailed(Exception exception, boolean tellGame) {
        AlbeMexTool.HiddenLoading();
        AlbeMexTool.ShowMessage(exception.getMessage());
        if (tellGame) {
            // String.valueOf turns a null exception message into the text "null" for the handler.
            AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginFailed(String.valueOf(exception.getMessage()), AlbeMexStatusCode.SERVER_OPERATION_RETURN_FAILED);
        }
    }
    /**
     * 登陆消息统一处理
     */
    public void loginReqMsgHandler(String result) {
        // Hidden first, before any branch below reports to the game or changes screens.
        AlbeMexTool.HiddenLoading();
        // getUserInfo also stores the user in AlbeMexPlatform.loginUser. It saves the user under
        // user_info, and marks it logged in, only when every field parsed; else the login failed.
        AlbeMexUserModel user = getUserInfo(result);
        if (!user.isLogin) {
            // A parse failure is reported with SERVER_JSON_ANALYZE_FAILED and nothing else
            // happens.
            AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginFailed("登录失败", AlbeMexStatusCode.SERVER_JSON_ANALYZE_FAILED);
            return;
        }
        // Status "0" reports success to the game at once, with SERVER_OPERATION_PLATFORM_SUCCESS
        // rather than the 0 an authenticated adult gets, and then opens the authentication view.
        // Any other value counts as authenticated.
        if ("0".equals(user.idAuthStatus)) {
            //未认证，需要走认证流程
            AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginSuccess(user, AlbeMexStatusCode.SERVER_OPERATION_PLATFORM_SUCCESS);
            // A non-null presentController means the dialog screen already exists, so its auth
            // view is reused. Otherwise a new AlbeMexPresentController is started. Both paths run on
            // the UI thread because this callback changes views.
            if (AlbeMexPlatform.getInstance().presentController != null) {
                //如果有就直接显示认证界面
                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlbeMexPlatform.getInstance().presentController.showNameAuthView();
                    }
                });
            } else {
                //没有就启动VC第一步启动VC
                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StartPresentControllerForAuth();
                    }
                });
            }
        } else {
            //如果是已经认证了就直接关掉WHAlertView
            if (AlbeMexPlatform.getInstance().presentController!=null){
                // Closes the open dialog screen on the UI thread before the age check; when none
                // exists there is nothing to close.
                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlbeMexPlatform.getInstance().presentController.closeViewController();
                    }
                });
            }
            // age stays 0 when user.age is not a whole number. For example "16" gives 16 and shows
            // the anti-addiction dialog; "0", "" or "abc" give 0 and fall to the success branch.
            int age=0;
            try {
                age=Integer.parseInt(user.age);
            }catch (Exception e){

            }
            // Only ages 1 to 17 count as minors; 0, which getUserInfo uses for a null age, is
            // treated as an adult. The minor path sends neither OnLoginSuccess nor OnLoginFailed.
            if (age < 18 && age > 0) {
                //如果遇到未成年
                if (antiAddictionDialog == null) {
                    antiAddictionDialog=new AlbeMexAntiAddiction(AlbeMexPlatform.getInstance().mainActivity);
                }
                antiAddictionDialog.show();
            } else {
                //直接登录成功
                AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginSuccess(user, 0);
            }
        }
    }

    /**
     * 5.实名认证
     */
    public static void auth(String name,String idCard) {
        // Reads the user saved under user_info rather than AlbeMexPlatform.loginUser; its age is
        // updated and saved back on success. The body holds only name and ID number, without the
        // base map the login requests use.
        AlbeMexUserModel loginUser= NSUserDefault.getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idNumber", idCard);
        AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().mainActivity,"认证中...");
        // The success path closes presentController without a null check, so the dialog screen
        // must exist when this is called.
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/user/identity/authenticate"), params, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                AlbeMexTool.HiddenLoading();
                AlbeMexTool.ShowMessage("认证成功");
                //认证成功就直接登录成功了
                AlbeMexPlatform.getInstance().presentController.closeViewController();
                // The response body is not read: the age is worked out from the ID number entered,
                // stored on the user as a string and parsed back for the check below.
                int age = AlbeMexTool.calculateAgeFromIdCard(idCard);
                loginUser.age = String.valueOf(age);
                NSUserDefault.saveObject(AlbeMexPlatform.getInstance().mainActivity,"user_info",loginUser);
                // Any age under 18 shows the dialog here, 0 included, unlike loginReqMsgHandler
                // which needs 1 to 17. A new dialog is built on config.activity each time, as this
                // static method cannot reach the instance field.
                if (Integer.parseInt(loginUser.age) < 18) {
                    //如果遇到未成年
                    AlbeMexAntiAddiction antiAddictionDialog=new AlbeMexAntiAddiction(AlbeMexPlatform.getInstance().config.activity);
                    antiAddictionDialog.show();
                } else {
                    //已成年就直接登陆成功
                    AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginSuccess(loginUser, 0);
                }
            }
            @Override
            public void onError(Exception exception) {
                // On failure the authentication view stays open and the game is not told.
                AlbeMexTool.HiddenLoading();
                AlbeMexTool.ShowMessage(exception.getMessage());
            }
        });
    }
    /**
     * 处理user
     */
    private static AlbeMexUserModel getUserInfo(String result) {
        // If parsing fails partway, the fields read so far are kept and the rest keep their
        // defaults. The object is still assigned to AlbeMexPlatform.loginUser and returned, but it
        // is not saved and isLogin stays false.
        AlbeMexUserModel loginUser = new AlbeMexUserModel();
        // getString throws when a key is missing, so each of these fields is required; a missing
        // one ends parsing and leaves isLogin false.
        try {
            JSONObject userinfo = new JSONObject(result);
            loginUser.uid=userinfo.getString("uid");
            loginUser.openid=userinfo.getString("openid");
            loginUser.gameId=userinfo.getString("gameId");
            loginUser.channelId=userinfo.getString("channelId");
            loginUser.parentChannelId=userinfo.getString("parentChannelId");
            loginUser.nickname=userinfo.getString("nickname");
            loginUser.idAuthStatus=userinfo.getString("idAuthStatus");
            loginUser.tokenName=userinfo.getString("tokenName");
            loginUser.expireTime=userinfo.getString("expireTime");
            loginUser.token=userinfo.getString("token");
            // optString gives "null" for a JSON null, which becomes "0", and "" for a missing key,
            // which is kept; both later read as age 0 in loginReqMsgHandler.
            String age = userinfo.optString("age");
            if (!Objects.equals(age, "null")) {
                loginUser.age = userinfo.optString("age");
            } else {
                loginUser.age = "0";
            }
            loginUser.gameAccountCreateTime=userinfo.getString("gameAccountCreateTime");
            // Only the exact string "1" marks a new user; any other value gives false, and a
            // missing key throws and fails the whole parse.
            String newUserFlag=userinfo.getString("newUserFlag");
            if (newUserFlag.equals("1")){
                loginUser.newUserFlag=true;
            }else {
                loginUser.newUserFlag=false;
            }
            loginUser.isLogin = true;
            NSUserDefault.saveObject(AlbeMexPlatform.getInstance().mainActivity,"user_info",loginUser);
        } catch (Exception e) {
            AlbeMexTool.ShowMessage(e.getMessage());
        }
        AlbeMexPlatform.getInstance().loginUser=loginUser;
        return loginUser;
    }

    /**
     * 6.修改登陆密码
     */
    public static void ChangePassword(AlbeMexUserModel loginUser) {
        // Same key-then-encrypt steps as passwordLogin, but the reset body also carries the SMS
        // code and smsId and is built on a plain HashMap without the base map. The loading dialog
        // is shown before the key fetch, so each failure path below hides it.
        AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().presentController,"修改中....");
        AlbeMexHttpUtils.request(AlbeMexApi.getURL("/gamecenter/account/password_key/get"),"GET",null,null,true,new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String resp) {
                Log.d(TAG, resp);
                try {
                    JSONObject jsonObject=new JSONObject(resp);
                    String key=jsonObject.getString("key");
                    String keyId=jsonObject.getString("keyId");
                    String timestamp=jsonObject.getString("timestamp");
                    byte[] ivBytes = AlbeMexUtil.generateRandomIV();
                    String encryptedPassword=AlbeMexUtil.encrypt(loginUser.password,key,ivBytes);
                    Map<String, Object> params = new HashMap<>();
                    params.put("phoneNumber", loginUser.phoneNum);
                    params.put("phoneCountryCode", "+86");
                    params.put("password", encryptedPassword);
                    params.put("smsCode", loginUser.code);
                    params.put("smsId", loginUser.smsId);
                    params.put("encryptKeyId",keyId);
                    params.put("encryptTimestamp",timestamp);
                    AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/password/reset"), params, new AlbeMexHttpUtils.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            // On success the dialog screen goes back to the login view, so
                            // presentController must still exist when the response arrives.
                            AlbeMexTool.HiddenLoading();
                            AlbeMexTool.ShowMessage("密码修改成功");
                            //修改成功就跳转登陆界面
                            AlbeMexPlatform.getInstance().presentController.showLoginView();
                        }
                        @Override
                        public void onError(Exception exception) {
                            AlbeMexTool.HiddenLoading();
                            AlbeMexTool.ShowMessage(exception.getMessage());
                        }
                    });
                }catch (Exception e){
                    AlbeMexTool.HiddenLoading();
                    AlbeMexTool.ShowMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                AlbeMexTool.HiddenLoading();
                AlbeMexTool.ShowMessage(exception.getMessage());
            }
        });
    }

    /**
     * 7.手机号注册
     */
    public static void registerAccount(AlbeMexUserModel userModel) {
        // Checked before any request: an empty smsId means no code has been sent for this model.
        // No dialog is open yet, so there is nothing to hide.
        if (userModel.smsId==null||userModel.smsId.isEmpty()){
            AlbeMexTool.ShowMessage("验证码输入有误");
            return;
        }

        AlbeMexHttpUtils.request(AlbeMexApi.getURL("/gamecenter/account/password_key/get"),"GET",null,null,true,new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String resp) {
                try {
                    JSONObject jsonObject=new JSONObject(resp);
                    String key=jsonObject.getString("key");
                    String keyId=jsonObject.getString("keyId");
                    String timestamp=jsonObject.getString("timestamp");
                    byte[] ivBytes = AlbeMexUtil.generateRandomIV();
                    String encryptedPassword=AlbeMexUtil.encrypt(userModel.password,key,ivBytes);
                    Map<String, Object> params = AlbeMexTool.getBaseMap();
                    params.put("phoneNumber", userModel.phoneNum);
                    params.put("phoneCountryCode", "+86");
                    params.put("password", encryptedPassword);
                    params.put("smsCode", userModel.code);
                    params.put("smsId", userModel.smsId);
                    params.put("encryptKeyId",keyId);
                    params.put("encryptTimestamp",timestamp);
                    AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().presentController,"注册中...");
                    AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/phone_password/register"), params, new AlbeMexHttpUtils.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            AlbeMexTool.HiddenLoading();
                            // Clearing smsId means this model is refused by registerAccount and
                            // codeLogin until a new code is sent.
                            userModel.smsId="";
                            AlbeMexTool.ShowMessage("注册成功");
                            // The register response is parsed as a login: the user is stored and
                            // saved by getUserInfo, the game is told only if parsing succeeded,
                            // and the login view is shown either way.
                            AlbeMexUserModel user = getUserInfo(result);
                            if (user.isLogin) AlbeMexPlatform.getInstance().loginCompleteHandle.OnLoginSuccess(user, AlbeMexStatusCode.SERVER_OPERATION_PLATFORM_SUCCESS);
                            AlbeMexPlatform.getInstance().presentController.showLoginView();
                        }
                        @Override
                        public void onError(Exception exception) {
                            AlbeMexTool.HiddenLoading();
                            AlbeMexTool.ShowMessage(exception.getMessage());
                        }
                    });
                }catch (Exception e){
                    AlbeMexTool.HiddenLoading();
                    AlbeMexTool.ShowMessage(e.getMessage());
                }

            }
            @Override
            public void onError(Exception exception) {
                // The loading dialog only opens after the key arrives, so a failed key fetch just
                // shows the message.
                AlbeMexTool.ShowMessage(exception.getMessage());
            }
        });
    }

    /**
     * 8.获取验证码
     */
    public static void senderMsgCodeWithMobilePhone(AlbeMexUserModel userModel, Button msgButton) {
        // Only the length is checked: fewer than 11 characters is refused, so "123456789" (9)
        // fails and any 11 or more passes. The map is built before the check and dropped when it
        // fails.
        Map<String, Object> params = AlbeMexTool.getBaseMap();
        params.put("phoneNumber", userModel.phoneNum);
        params.put("phoneCountryCode", "+86");
        if(userModel.phoneNum.length()<11){
            AlbeMexTool.ShowMessage("手机号输入有误");
            return;
        }
        AlbeMexTool.ShowLoadingWithMessage(AlbeMexPlatform.getInstance().presentController,"发送中...");
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/account/sms_code/send"), params, new AlbeMexHttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                AlbeMexTool.HiddenLoading();
                AlbeMexTool.ShowMessage("发送成功");
                // An unreadable smsId is only logged; the success message has already shown and
                // the model keeps its previous smsId, so a following code login may be refused.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String smsId=jsonObject.getString("smsId");
                    userModel.smsId=smsId;
                }catch (Exception e){
                    Log.d(TAG,e.getMessage());
                }
                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the UI thread through runOnUiThread, since CountDownTimer posts
                        // its ticks to the Looper of the thread that creates it. It runs 60 s with
                        // 1 s ticks; the label is millisUntilFinished/1000 truncated, so 42700 ms
                        // shows "42s".
                        CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgButton.setEnabled(false);
                                        msgButton.setText(millisUntilFinished/1000+"s");
                                    }
                                });
                            }
                            @Override
                            public void onFinish() {
                                AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the 60 s the button is enabled again with the
                                        // re-send label.
                                        msgButton.setEnabled(true);
                                        msgButton.setText("重新获取");
                                    }
                                });
                            }
                        };
                        downTimer.start();
                        // The timer is stored on AlbeMexLoginManager. A timer already stored there
                        // is replaced here without being cancelled.
                        AlbeMexLoginManager.getInstance().downTimer=downTimer;
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                AlbeMexTool.HiddenLoading();
                AlbeMexTool.ShowMessage(exception.getMessage());
            }
        });
    }

    /**
     * 9.登出游戏
     */
    public static void loginout() {
        // Posts with no parameters. The success work is moved to the main thread with a Handler
        // since it touches the float popup views and calls the game's handler.
        AlbeMexHttpUtils.requestPOST(AlbeMexApi.getURL("/gamecenter/user/logout"), null,new AlbeMexHttpUtils.Callback() {

            @Override
            public void onSuccess(String result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (AlbeMexPlatform.getInstance().config.isShowFloatPopup) {
                            AlbeMexFloatPopup.getInstance().dismiss();
                            AlbeMexFloatPopup.getInstance().hidden();
                        }
                        // The stored user_info is replaced by an empty model with isLogin false,
                        // so later NSUserDefault.getLoginUser calls see a logged-out user with
                        // default fields; AlbeMexPlatform.loginUser is not changed here.
                        AlbeMexUserModel loggedOutUser=new AlbeMexUserModel();
                        loggedOutUser.isLogin=false;
                        //退出登录就把登录态变为未登录情况
                        NSUserDefault.saveObject(AlbeMexPlatform.getInstance().config.activity, "user_info", loggedOutUser);
                        AlbeMexTool.NSLog("执行到这里了存储后的","0");
                        // These logs read the stored user back to show the token and login flag
                        // just saved.
                        AlbeMexTool.NSLog("存储后的"+NSUserDefault.getLoginUser().token,"0");
                        AlbeMexTool.NSLog("存储后的"+NSUserDefault.getLoginUser().isLogin,"0");

                        AlbeMexPlatform.getInstance().logOutCompleteHandle.OnLogoutSuccess("退出成功", 0);
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                // On failure the stored login is kept and logOutCompleteHandle is not called.
                AlbeMexTool.ShowMessage(exception.getMessage());
            }
        });
    }
    /**
     * 启动UIViewController来控制弹窗视图的显示
     */
    public static void StartPresentControllerForAuth() {
        AlphaAnimation animation1 = new AlphaAnimation(0f, 1.0f);
        animation1.setDuration(200);
        AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0f);
        animation2.setDuration(200);
        Activity activity = AlbeMexPlatform.getInstance().mainActivity;
        // Starts AlbeMexPresentController from mainActivity; loginReqMsgHandler calls this only
        // when presentController is null, and on the UI thread.
        Intent nextIntent = new Intent(
                activity,
                AlbeMexPresentController.class
        );
        Bundle bundle = new Bundle();
        // The "show_view_auth" extra tells AlbeMexPresentController to open the authentication view.
        bundle.putString("show_view", "show_view_auth");
        nextIntent.putExtras(bundle);
        activity.startActivity(nextIntent);
    }
}
