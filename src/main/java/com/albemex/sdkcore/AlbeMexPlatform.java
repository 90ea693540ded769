/*
 * Process-wide facade through which a host game drives initialization, login, logout, payment and
 * data reporting. Each public call stores the caller's callback in a public field, where it stays
 * until the next call of the same kind replaces it. It then hands the work to a manager or
 * view-model singleton. initSDK has to run first, because login is refused until initComplete is
 * true. pay, submitRoleData and logout need a logged-in user, read from NSUserDefault.
 * albemexIndependentPayment is a second entry point that sets config and the activity without
 * going through initSDK.
 */
package com.albemex.sdkcore;

import android.app.Activity;

import com.albemex.sdkcore.controller.AlbeMexPresentController;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexConfig;
import com.albemex.sdkcore.model.AlbeMexDataModel;
import com.albemex.sdkcore.model.AlbeMexPayModel;
import com.albemex.sdkcore.model.AlbeMexPayResult;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;
import com.albemex.sdkcore.viewModel.AlbeMexInitViewModel;
import com.albemex.sdkcore.viewModel.AlbeMexReportedViewModel;

/**
 * @description: albemex sdk平台
 */
public class AlbeMexPlatform {

    /** 初始化 */
    public interface AlbeMexSDKInitCompleteHandle {
        void OnInitSuccess(String msg, int code);
        void OnInitFailed(String msg, int code);
    }

    /** 登录 */
    public interface AlbeMexSDKLoginCompleteHandle {
        void OnLoginSuccess(AlbeMexUserModel user, int code);
        void OnLoginFailed(String msg, int code);

        void OnSwitchAccount(String msg, int code);
    }

    /** 注销 */
    public interface AlbeMexSDKLogOutCompleteHandle {
        void OnLogoutSuccess(String msg, int code);
        void OnLogoutFailed(String msg, int code);
    }

    /** 支付 */
    public interface AlbeMexSDKPayCompleteHandle {
        void OnPaySuccess(AlbeMexPayResult payResult, int code);
        void OnPayFailed(String msg, int code);
    }

    /** 提交数据 */
    public interface AlbeMexSDKSubmitCompleteHandle {
        void OnSubmitGameDataSuccess(String msg, int code);
        void OnSubmitGameDataFailed(String msg, int code);
    }

    /**
     * Null until initSDK or albemexIndependentPayment stores one; setGameActivity checks for that
     * null before writing to it.
     */
    public AlbeMexConfig config = null;
    public AlbeMexUserModel loginUser = null;
    /**
     * Each callback field holds only the handler from the latest call of its method, so a second
     * call replaces the first handler before the first operation reports back.
     */
    public AlbeMexSDKInitCompleteHandle initCompleteHandle;
    public AlbeMexSDKLoginCompleteHandle loginCompleteHandle;
    public AlbeMexSDKLogOutCompleteHandle logOutCompleteHandle;
    public AlbeMexSDKPayCompleteHandle payCompleteHandle;
    /**
     * Shared by submitRoleData and platformEventSubmit, so whichever of the two was called last
     * owns it.
     */
    public AlbeMexSDKSubmitCompleteHandle submitCompleteHandle;
    public AlbeMexPresentController presentController = null;
    /**
     * Copied from logout's argument before the logout manager runs.
     */
    public boolean isShowDialog = false;
    /**
     * Gate read by login; it starts false, and no method in this class changes it.
     */
    public boolean initComplete = false;
    public boolean isLogging = false;
    /**
     * pay clears it and albemexIndependentPayment sets it, so it tells which payment entry point
     * ran last.
     */
    public boolean isIndependentPayment = false; // 独立支付标识


    // 关于activity说明：
    // 初始化时传进来的activity会存入config和mainActivity中使用，
    // 切换到新的activity时需调用setGameActivity方法更新activity。
    public Activity mainActivity = null;

    /**
     * Private so that the only instance is the one the Singleton enum builds.
     */
    private AlbeMexPlatform() {}

    /**
     * The instance is created when the enum constant is initialized, and Java runs that
     * initialization exactly once.
     */
    public static AlbeMexPlatform getInstance() {
        return AlbeMexPlatform.Singleton.INSTANCE.getInstance();
    }

    /**
     * 初始化SDK
     *
     * @param config
     *            SDK相关功能配置
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void initSDK(AlbeMexConfig config, AlbeMexPlatform.AlbeMexSDKInitCompleteHandle completeHandle) {
        // 强制为false
        config.isShowFloatPopup = false;
        // The caller's config object is stored by reference after its isShowFloatPopup is
        // overwritten, so later edits the caller makes to it are seen here too.
        this.initCompleteHandle = completeHandle;
        this.config = config;
        // 打到main activity
        this.mainActivity = config.activity;
        // Called only after config, callback and mainActivity are in place on the singleton,
        // because the call itself passes none of them.
        AlbeMexInitViewModel.getInstance().initSDKWithConfig();
    }

    /**
     * 登录
     *
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void login(AlbeMexPlatform.AlbeMexSDKLoginCompleteHandle completeHandle) {
        // Before init completes, only a message is shown; the handler is neither stored nor
        // called, so the caller gets no callback.
        if (!initComplete) {
            AlbeMexTool.ShowMessage("未完成初始化操作");
            return;
        }
        this.loginCompleteHandle = completeHandle;
        AlbeMexLoginManager.getInstance().showView();
    }

    /**
     * 设置游戏主页vc
     */
    public void setGameActivity(Activity activity) {
        // The config is null until initSDK or albemexIndependentPayment has run. mainActivity is
        // updated either way.
        if (this.config != null) {
            this.config.activity = activity;
        }
        this.mainActivity = activity;
    }

    /**
     * 注销
     *
     * @param isShowDialog
     *            是否显示注销界面
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void logout(boolean isShowDialog, AlbeMexPlatform.AlbeMexSDKLogOutCompleteHandle completeHandle) {
        // Same login test as isLogin(); when not logged in, neither logout callback is invoked.
        if (NSUserDefault.getLoginUser().isLogin == false) {
            AlbeMexTool.ShowMessage("请先登录");
            return;
        }

        // The dialog flag and handler are stored first because the manager's logout() takes no
        // arguments.
        this.isShowDialog = isShowDialog;
        this.logOutCompleteHandle = completeHandle;
        AlbeMexLoginManager.getInstance().logout();
    }

    /**
     * 支付
     *
     * @param payModel
     *            pay model
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void pay(AlbeMexPayModel payModel, AlbeMexPlatform.AlbeMexSDKPayCompleteHandle completeHandle) {
        if (!isLogin()) {
            AlbeMexTool.ShowMessage("请先登录");
            return;
        }
        // Reset so that a normal payment made after an independent one is not flagged as
        // independent.
        isIndependentPayment = false;
        this.payCompleteHandle = completeHandle;
        // The order is handed to the pay manager through its public field before its view is
        // shown.
        AlbeMexPayManager.getInstance().payModel = payModel;
        AlbeMexPayManager.getInstance().showView();
    }

    /**
     * 提交游戏数据
     *
     * @param dataModel
     *            data model
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void submitRoleData(AlbeMexDataModel dataModel,AlbeMexSDKSubmitCompleteHandle completeHandle) {
        // Like pay, a logged-out call only shows a message and drops the handler.
        if (!isLogin()) {
            AlbeMexTool.ShowMessage("请先登录");
            return;
        }
        this.submitCompleteHandle = completeHandle;

        AlbeMexReportedViewModel.getInstance().submitExtraData(dataModel);
    }

    /**
     * 平台事件提交
     *
     * @param dataModel
     *            data model
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void platformEventSubmit(AlbeMexDataModel dataModel,AlbeMexSDKSubmitCompleteHandle completeHandle){
        // Unlike submitRoleData, this path has no login check, and only dataModel.extend is
        // forwarded.
        this.submitCompleteHandle = completeHandle;
        AlbeMexReportedViewModel.getInstance().platformEventSubmit(dataModel.extend);
    }

    /**
     * Returns the boxed flag; callers such as pay unbox it in their if test.
     */
    public Boolean isLogin() {
        return NSUserDefault.getLoginUser().isLogin;
    }

    /**
     * 独立支付
     *
     * @param payModel
     *            pay model
     * @param completeHandle
     *            SDK 接口调用完成回调
     */
    public void albemexIndependentPayment(AlbeMexPayModel payModel, AlbeMexConfig albemexConfig, AlbeMexPlatform.AlbeMexSDKPayCompleteHandle completeHandle) {
        // Independent payment replaces config and mainActivity directly and skips initSDK's
        // isShowFloatPopup override, the initComplete gate and the login check.
        this.config = albemexConfig;
        // 打到main activity
        this.mainActivity = albemexConfig.activity;

        isIndependentPayment = true;
        this.payCompleteHandle = completeHandle;
        AlbeMexPayManager.getInstance().payModel = payModel;
        AlbeMexPayManager.getInstance().showView();
    }

    /**
     * 获取SDK版本号
     *
     * @return sdk版本,目前版本v2.0.0
     */
    public String getSDKVersion() {
        return "2.0.0";
    }

    /**
     * Enum-based holder; the JVM builds INSTANCE once on first use, which makes the lazy creation
     * thread-safe without locks.
     */
    private enum Singleton {
        INSTANCE;
        private AlbeMexPlatform ins = null;

        Singleton() {
            ins = new AlbeMexPlatform();
        }

        public AlbeMexPlatform getInstance() {
            return ins;
        }
    }
}
