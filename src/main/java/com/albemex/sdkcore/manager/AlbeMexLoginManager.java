/*
 * Runs the login flow from one shared instance. showView marks the platform as logging in, then
 * takes one of three paths: automatic login with the stored user if it is flagged as logged in;
 * one-key login through a plug when the SIM is ready and the plug exists; otherwise the login view
 * opened by StartPresentController. The one-key callback picks its action from the result code.
 * logout either asks for confirmation in a hint dialog or logs out directly, depending on the
 * platform's isShowDialog flag.
 */
package com.albemex.sdkcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.AlbeMexPlugs;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.enmu.AlbeMexLoginType;
import com.albemex.sdkcore.listener.AlbeMexLoginResultListener;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexThirdParty;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.view.AlbeMexHintDialog;
import com.albemex.sdkcore.viewModel.AlbeMexLoginViewModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbeMexLoginManager extends AlbeMexManager {
    /**
     * Created eagerly when the class loads, so the inherited context field reads the platform
     * config at that moment.
     */
    private static final AlbeMexLoginManager sharedInstance = new AlbeMexLoginManager();

    public static AlbeMexLoginManager getInstance() {
        return sharedInstance;
    }
    /**
     * Every logout call reuses this one dialog and replaces its listeners before showing it.
     */
    private final AlbeMexHintDialog hintDialog = new AlbeMexHintDialog();
    public CountDownTimer downTimer = null;
    public String accessToken = null;
    public ArrayList<AlbeMexUserModel> users = null;
    /**
     * Starts true and is set to false on each path that opens the login view because one-key login
     * is unavailable or failed. The LOGIN_VIEW_CODE path leaves it unchanged.
     */
    public Boolean isShowOnekeylogin = true;

    @Override
    public void showView() {
        super.showView();
        AlbeMexPlatform.getInstance().isLogging = true;

        AlbeMexUserModel loginUser = NSUserDefault.getLoginUser();
        // A stored user marked as logged in skips the SIM and plug checks entirely.
        if (loginUser.isLogin) {
            AlbeMexTool.NSLog("自动登录", "LoginTypeAutomatic");
            AlbeMexLoginViewModel.getInstance().LoginWithType(AlbeMexLoginType.LoginTypeAutomatic, loginUser);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) AlbeMexPlatform.getInstance().config.activity.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Any SIM state other than ready goes straight to the login view with one-key login
            // disabled.
            if (simState == TelephonyManager.SIM_STATE_READY) {
                AlbeMexPlugs onekeyLogin = (AlbeMexPlugs) AlbeMexThirdParty.sharedInstance.getPlugLoginWithType(AlbeMexLoginType.LoginTypeOneKey);
                if (onekeyLogin == null) {
                    AlbeMexTool.NSLog("onekeyLogin == null", "");
                    isShowOnekeylogin = false;
                    StartPresentController();
                } else {
                    // Registers the handler that receives the plug's result as a map whose "res"
                    // entry holds a JSON string.
                    onekeyLogin.loginListener.plugParamsBack(new AlbeMexLoginResultListener() {
                        @Override
                        public void LoginBackHandler(Map<String, String> dicData) {
                            try {
                                JSONObject res = new JSONObject(dicData.get("res"));
                                String code = res.getString("code");
                                // The value is discarded, but a missing "msg" key, like a missing
                                // "code", throws and lands in the catch, which opens the login
                                // view.
                                res.getString("msg");
                                // For "600000" the plug's loading and window are closed first. The
                                // returned token and optional carrier code are then stored on
                                // loginUser and passed to one-key login. A missing "token" throws
                                // into the catch.
                                if ("600000".equals(code)) {
                                    onekeyLogin.loginListener.closeLoading();
                                    onekeyLogin.loginListener.closeWindow();
                                    loginUser.oneKeyToken = res.getString("token");
                                    loginUser.carrierAuthCode = res.optString("carrierAuthCode");
                                    AlbeMexLoginViewModel.getInstance().LoginWithType(AlbeMexLoginType.LoginTypeOneKey, loginUser);
                                } else if ("600001".equals(code)) {
                                    AlbeMexTool.NSLog("授权页拉起成功", 200);
                                } else if (AlbeMexStatusCode.LOGIN_VIEW_CODE.equals(code)) {
                                    StartPresentController();
                                } else {
                                    isShowOnekeylogin = false;
                                    StartPresentController();
                                }
                            } catch (JSONException e) {
                                // A result that cannot be read opens the login view instead.
                                StartPresentController();
                            }
                        }
                    });
                }
            } else {
                isShowOnekeylogin = false;
                StartPresentController();
            }
        }
    }

    /**
     * Opens AlbeMexPresentController from the configured activity; its "show_view" extra selects the
     * login view.
     */
    public void StartPresentController() {
        Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(200); // 动画时间 200毫秒
        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setDuration(200); // 动画时间 200毫秒

        // 显示登录视图
        Activity activity = AlbeMexPlatform.getInstance().config.activity;
        // Launches from config.activity as read at call time, not from the inherited context
        // captured at construction.
        Intent intent = new Intent(activity, AlbeMexPresentController.class);
        Bundle bundle = new Bundle();
        bundle.putString("show_view", "show_view_login");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void logout() {
        AlbeMexTool.NSLog("logOut", "退出登录");
        // Only the confirm button calls loginout; cancel just dismisses the dialog.
        if (AlbeMexPlatform.getInstance().isShowDialog) {
            // 使用提示弹窗确认
            hintDialog.setContent("确定要退出吗？");
            hintDialog.setOnConfirmClickListener(new AlbeMexHintDialog.HintConfirmCallback() {
                @Override
                public void onClick() {
                    hintDialog.dismiss();
                    AlbeMexLoginViewModel.loginout();
                }
            });
            hintDialog.setOnCancelClickListener(new AlbeMexHintDialog.HintCancelCallback() {
                @Override
                public void onClick() {
                    hintDialog.dismiss();
                }
            });
            hintDialog.show(AlbeMexPlatform.getInstance().config.activity.getFragmentManager(), "hintDialog");
        } else {
            // 直接退出
            AlbeMexTool.NSLog("exitLogin", "退出登录");
            AlbeMexLoginViewModel.loginout();
        }
    }
}
