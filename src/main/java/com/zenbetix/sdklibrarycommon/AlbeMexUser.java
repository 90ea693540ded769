/*
 * Adapts the common IUser plugin interface onto AlbeMexPlatform, mapping each platform callback to
 * a ServiceType message for the game through SDKServiceReturn. init reads channel, key and
 * agreement settings from InSDKParams and PluginManager into an AlbeMexConfig. init and login do
 * their work on the UI thread of GameInterface.getCuttentVC(). The init-success callback posts
 * back onto that thread before it sends the statistics reports and finally InitSuccess. A user
 * whose login succeeds is also kept in the static loginUser field. Many IUser methods here have
 * empty bodies or return 0.
 */
package com.zenbetix.sdklibrarycommon;

import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.model.AlbeMexConfig;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.caldevia.sdklibrary.InSDKParams;
import com.caldevia.sdklibrary.Inter.IUser;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.InStatisticsManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;
import com.caldevia.sdklibrary.sdkTools.AlbeMexTimeUtils;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.sdkTools.AppExitUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbeMexUser extends Plugin implements IUser {

    private static String TAG = "AlbeMexUserIUser";


    @Override
    public void init(InSDKParams params) {
        // init returns at once; building the config and starting platform init happen later on the
        // UI thread inside this Runnable.
        GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null params is only logged; neither InitSuccess nor InitFailed is sent to the
                // game.
                if (params != null) {
                    String baseChannelId = params.getString("SDK_Channel");
                    // channelId comes from PluginManager, while baseChannelId comes from the
                    // SDK_Channel param; both are stored in the config.
                    String channelId = PluginManager.getInstance().getChannelId();
                    String appKey = params.getString("SDK_APP_KEY");
                    String appId = params.getString("SDK_APP_ID");
                    String channelName = params.getString("SDK_ChannelName");
                    String isRealName = params.getString("isRealName");
                    String oneKeyandroidSecretKey = params.getString("oneKeyandroidSecretKey");
                    String privacyAgreement = PluginManager.getInstance().getPrivacyAgreement();
                    String userAgreement = PluginManager.getInstance().getUserAgreement();

                    // 密钥不写入日志
                    Log.d(TAG, "============init==================channelId:" + channelId
                            + "\nappKey:" + (appKey != null ? "***" : null) + "\nappId:" + appId
                            + "\nchannelKey:" + channelName + "\noneKeyandroidSecretKey:" + (oneKeyandroidSecretKey != null ? "***" : null)
                            + "\nprivacyAgreement:" + privacyAgreement + "\nuserAgreement:" + userAgreement
                            + "\nisRealName:" + isRealName
                    );

                    AlbeMexConfig config = new AlbeMexConfig();
                    // The activity current when the Runnable runs becomes the platform's
                    // mainActivity through initSDK.
                    config.activity = GameInterface.getCuttentVC();
                    config.gameId = PluginManager.getInstance().getPlatformGameId();
                    config.channelId = channelId;
                    config.baseChannelId = baseChannelId;
                    config.secretKey = appKey;
                    config.appId = appId;
                    config.oneKeyandroidSecretKey = oneKeyandroidSecretKey;
                    // True only for the exact string "1"; null or any other value, such as "true",
                    // gives false.
                    config.isRealName = "1".equals(isRealName);
                    config.userPolicy = privacyAgreement;
                    config.userAgreement = userAgreement;
                    config.sdkEvn = params.getString("SDK_EVN");

                    // Only logs; initSDK is called whether or not the activity is null.
                    if (config.activity != null) {
                        Log.d(TAG, "============config.activity 不为空==================");
                    } else {
                        Log.d(TAG, "============params == null ==================");
                    }

                    AlbeMexPlatform.getInstance().initSDK(config, new AlbeMexPlatform.AlbeMexSDKInitCompleteHandle() {
                        @Override
                        public void OnInitSuccess(String msg, int code) {
                            Log.d("OnInitSuccess", msg);

                            // Order on success: launch event if not yet sent, third-party
                            // statistics init, activation report, optional game launch, then
                            // InitSuccess to the game last.
                            GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "官网包渠道隐私协议同意后上报");

                                    // senderlanuchData keeps the launch event from being sent
                                    // again, but the activation report below is sent on every init
                                    // success.
                                    if (InStatisticsManager.getInstance().senderlanuchData == false) {
                                        InStatisticsManager.getInstance().submitLaunchEvent();
                                    }
                                    if (PluginManager.getInstance().getSDKStatistics() != null) {
                                        Log.d(TAG, "============隐私协议同意 -> 第三方统计插件初始化==================");

                                        PluginManager.getInstance().getSDKStatistics().init("");
                                    }

                                    //发送激活数据
                                    Log.d(TAG, "==> 激活事件上报");
                                    InStatisticsManager.getInstance().converReport(1, "", "0", "0", "");
                                    Log.d(TAG, "==> 激活事件上报 完成");

                                    // The game is launched only when GameInterface.isSenderGame is
                                    // set.
                                    if (GameInterface.isSenderGame) {
                                        GameInterface.launchGame();
                                    }
                                    SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.InitSuccess, msg);

                                }
                            });


                        }

                        @Override
                        public void OnInitFailed(String msg, int code) {
                            Log.d("OnInitFailed", msg);
                            // A message is shown and the failure goes to the game; init is not
                            // retried.
                            InTool.ShowMessage("初始化失败");
                            SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.InitFailed, msg);

                        }
                    });

                } else {
                    Log.d("init", "============params == null ==================");
                }
            }
        });
    }

    @Override
    public void login(String extraAction) {
        // The platform login is posted to the UI thread; if platform init has not completed, none
        // of these handlers runs.
        GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlbeMexPlatform.getInstance().login(new AlbeMexPlatform.AlbeMexSDKLoginCompleteHandle() {
                    @Override
                    public void OnLoginSuccess(AlbeMexUserModel loginUser, int code) {

                        // Stored before the code is checked, so it is set even for codes that take
                        // neither branch below.
                        AlbeMexUser.loginUser = loginUser;

                        // Computed once and reused as the timestamp argument of both the register
                        // and login reports.
                        long accountCreateTimestamp = AlbeMexTimeUtils.stringToTimestamp(loginUser.gameAccountCreateTime);
                        // Code 1090 with newUserFlag sends the "EvenRegister" report and the
                        // thirdPartyStatistics data, but does not report LoginSuccess to the game.
                        if (code == 1090 && loginUser.newUserFlag) {
                            //HiFun注册跳转事件 EvenRegister
                            InStatisticsManager.getInstance().converReport(2, loginUser.openid, String.valueOf(accountCreateTimestamp), "0", "EvenRegister");

                            JSONObject obj = new JSONObject();

                            try {
                                obj.put("uid", loginUser.uid);
                                obj.put("channelId", loginUser.channelId);
                                obj.put("parentChannelId", loginUser.parentChannelId);
                                obj.put("openid", loginUser.openid);
                                obj.put("token", loginUser.token);
                            } catch (JSONException e) {

                            }
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", "1");
                            map.put("data", loginUser.toJson());

                            // HashMap.toString gives "{key=value, key=value}" in hash order, for
                            // example "{data=..., type=1}", not JSON.
                            String dataString = map.toString();

                            Log.d(TAG, "11==>" + dataString);

                            GameInterface.thirdPartyStatistics(dataString);
                        }

                        // Code 0 is the only branch that completes login toward the game: role
                        // info, the "EvenLogin" report, then LoginSuccess with obj's JSON and the
                        // token.
                        if (code == 0) {
                            JSONObject obj = new JSONObject();

                            // If a put throws, the remaining keys are skipped and obj is sent with
                            // only the keys added before it.
                            try {
                                obj.put("uid", loginUser.uid);
                                obj.put("channelId", loginUser.channelId);
                                obj.put("parentChannelId", loginUser.parentChannelId);
                                obj.put("openid", loginUser.openid);
                                obj.put("token", loginUser.token);
                            } catch (JSONException e) {

                            }
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", "1");
                            map.put("data", loginUser.toJson());

                            String dataString = map.toString();

                            Log.d(TAG, "==>" + dataString);

                            GameInterface.submitRoleInfo(dataString);

                            // 登录上报
                            InStatisticsManager.getInstance().converReport(4, loginUser.openid, String.valueOf(accountCreateTimestamp), "0", "EvenLogin");


                            SDKServiceReturn.getInstance().LoginCompleteHandleSuccess(obj.toString(), loginUser.token, ServiceType.LoginSuccess, true);
                        }

                    }

                    @Override
                    public void OnLoginFailed(String msg, int code) {
                        // Login failure and account switch both reach the game through
                        // completeHandleCancel and differ only in ServiceType.
                        SDKServiceReturn.getInstance().completeHandleCancel(msg.toString(), ServiceType.LoginFailed);

                    }

                    @Override
                    public void OnSwitchAccount(String msg, int code) {
                        SDKServiceReturn.getInstance().completeHandleCancel(msg, ServiceType.SwitchAccount);
                    }
                });
            }
        });


    }

    @Override
    public void AuthenticationCallback() {

    }

    @Override
    public void logout() {
        // Passes false for the dialog flag; if no user is logged in, the platform only shows a
        // message and the game gets no logout result.
        AlbeMexPlatform.getInstance().logout(false, new AlbeMexPlatform.AlbeMexSDKLogOutCompleteHandle() {
            @Override
            public void OnLogoutSuccess(String msg, int code) {
                SDKServiceReturn.getInstance().completeHandleCancel(msg.toString(), ServiceType.LogoutSuccess);
            }

            @Override
            public void OnLogoutFailed(String msg, int code) {
                SDKServiceReturn.getInstance().completeHandleCancel(msg.toString(), ServiceType.LogoutFailed);
            }
        });
    }

    @Override
    public void submitExtraData(String param) {
        // Echoes param back as both arguments without calling the platform's submitRoleData.
        SDKServiceReturn.getInstance().submitDataCompleteHandle(param, param);
    }

    @Override
    public void switchAccount() {
        // A logout whose success is turned into a switch-account event sent to the game.
        AlbeMexPlatform.getInstance().logout(false, new AlbeMexPlatform.AlbeMexSDKLogOutCompleteHandle() {
            @Override
            public void OnLogoutSuccess(String msg, int code) {
                // Calls the login handler stored by the most recent login() here, whose
                // OnSwitchAccount sends SwitchAccount to the game.
                AlbeMexPlatform.getInstance().loginCompleteHandle.OnSwitchAccount(msg, code);
            }

            @Override
            public void OnLogoutFailed(String msg, int code) {
                SDKServiceReturn.getInstance().completeHandleCancel(msg, ServiceType.LogoutFailed);
            }
        });
    }

    @Override
    public void specialEvent(String param) {

    }

    @Override
    public void restartApplication() {

    }

    @Override
    public void quitGame() {
        // Delegates the whole shutdown to AppExitUtil with true.
        AppExitUtil.exitApp(true);
    }

    @Override
    public long getDiskFreeSpace() {
        return 0;
    }

    @Override
    public int getAPNType() {
        return 0;
    }

    @Override
    public void submitRoleInfo(String param) {

    }

    @Override
    public void initSDKData() {

    }

    @Override
    public void loginFast() {

    }

    @Override
    public void release() {

    }

    @Override
    public void showCenter() {

    }
    /**
     * Static, so it is shared by all instances; it is set on each login that reaches
     * OnLoginSuccess and is not cleared by logout in this class.
     */
    public static AlbeMexUserModel loginUser;
}
