/*
 * Static entry point that the game calls into, passing init, login, pay, URL opening, statistics,
 * storage and activity lifecycle calls on to PluginManager plugins, InPayManager, InHttpManager,
 * SPMgr and ActivityLifeCycleMgr. Init runs initSDK, then initialization (optional update check),
 * then pluginInit (optional agreement dialog), then SDKInit, which finally initialises the user
 * plugin; the Cocos engine instead gets an immediate InitSuccess message. Most calls use the
 * activity that ActivityLifeCycleMgr holds as current, which onCreate and onResume set, so those
 * lifecycle calls must be forwarded before anything needs an activity. Static state shared across
 * calls includes the throttle timestamp, the one-shot launch flag, the splash activity and the
 * cached OAID value. Optional plugin features are reached by reflection on the ZenbetixCustom
 * class: first a check by method name, then a call with the activity added as the first argument.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.Inter.IFunCallFuntionCallback;
import com.caldevia.sdklibrary.Inter.IntergrationInterface;
import com.caldevia.sdklibrary.Inter.OnGetOaidCallback;
import com.caldevia.sdklibrary.Inter.OnInitCallback;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.controller.InLandscapeWbController;
import com.caldevia.sdklibrary.controller.InWebController;
import com.caldevia.sdklibrary.net.InHttpUtils;
import com.caldevia.sdklibrary.oaid.OAIDMgr;
import com.caldevia.sdklibrary.sdkEnum.InEngineType;
import com.caldevia.sdklibrary.sdkTools.AlbeMexActivityUtils;
import com.caldevia.sdklibrary.sdkTools.InTool;
import com.caldevia.sdklibrary.sdkTools.SDKTools;
import com.caldevia.sdklibrary.view.InPrivacyDialog;

import java.lang.reflect.Method;

public class GameInterface {
    private static String Tag = "GameInterface";
    /**
     * Timestamp of the last call that isFastClick accepted; it starts at 0, so the first check in
     * a process always passes.
     */
    private static long lastClickTime;
    private static boolean showAgreement = false;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 100000;
    /**
     * Instance flag, so only the object returned by getInstance carries it; setOaidEnable and
     * loadLibrary set it and getAlbeMexOaid reads it.
     */
    private boolean oaidEnableStatus = false;
    /**
     * Used both as the isFastClick throttle window and as the delay before launchGame opens the
     * main activity, 2000 ms in each case.
     */
    private static final int CLICK_DELAY = 2000 ; // 点击间隔最小ms
    /**
     * Set true when initialization runs; nothing in this class reads it.
     */
    public static boolean isSenderGame = false;
    /**
     * One-shot guard for launchGame; nothing in this class sets it back to false.
     */
    public static boolean isLaunchGame = false; // 游戏是否启动过
    /**
     * Not assigned in this class; launchGame finishes it after starting the game activity when it
     * is non-null.
     */
    public static Activity splashActivity;

    /**
     * Fallback that getAlbeMexOaid returns when SPMgr holds nothing; loadAlbemexOaid overwrites it
     * with a stored or freshly fetched id.
     */
    private static String AlbeMexOaid = "00000000-0000-0000-0000-000000000000";

    public static GameInterface instance;


    /**
     * Lazily creates the shared object on first call; the static methods never use it, but the
     * OAID state and lifecycle forwarding live on it.
     */
    public static GameInterface getInstance() {
        if (instance == null) {
            Log.d(Tag, "=================GameInterface==================");
            instance = new GameInterface();
        }
        return instance;
    }

    public static void checkAndRequestPermissions() {
    }

    /**
     * Returns whatever network type code InHttpUtils reports, unchanged.
     */
    public int getAPNType() {
        return InHttpUtils.getNetworkType();
    }

    /**
     * Bytes available to the app on the data partition, read through StatFs.
     */
    public long getDiskFreeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }


    public static void initSDK() {
        Log.d(Tag, "游戏调用 ==================== initSDK");
        // 处理初始化的逻辑
        if ( PluginManager.getInstance().getEngineType().equals(InEngineType.ENGINE_TYPE_COCOS)){
            Log.d(Tag, "==> cocos 引擎直接返回初始化成功");
            SDKServiceReturn.getInstance().SendToGameMessage(ServiceType.InitSuccess, "InitSuccess");
        } else {
            Log.d(Tag, "==> 走初始化SDK逻辑");
            initialization();
        }
        checkAndRequestPermissions();

        // Runs on both engine branches, so the OAID lookup starts even when the Cocos shortcut was
        // taken.
        loadAlbemexOaid();

    }



    public static void initSDK(OnInitCallback callback) {
    }

    public void initSDKData() {
    }


    // 融合流程
    public static void initialization() {

        Log.d(Tag, "sdk 内部 处理初始化逻辑 initialization");
        // Marks that the full init flow has begun before any asynchronous update check.
        isSenderGame = true;


        // With update checks off, init goes straight to pluginInit; otherwise it waits for the
        // updater callback.
        if (PluginManager.getInstance().getCheckUpdates()) {
            Log.d(Tag, "sdk 内部 处理初始化逻辑 检测更新");
            InAutoUpdaterManager.chechUpdater(new InAutoUpdaterManager.UpdaterCallBack() {
                @Override
                public void callBack(boolean issuccess, String downloadUrl) {
                    // A true result starts the forced download on the UI thread and never calls
                    // pluginInit, so init stops there; a false result carries on as if no check
                    // had been done.
                    if (issuccess) {
                        getCuttentVC().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(Tag, "sdk 内部 进入 强更");
                                InAutoUpdaterManager manager = new InAutoUpdaterManager(getCuttentVC().getApplicationContext());
                                manager.downloadApk(getCuttentVC(), downloadUrl, "为了给您带来更好的游戏体验\n" + "请更新游戏。");
                            }
                        });
                    } else {
                        Log.d(Tag, "sdk 内部 不强更");
                        pluginInit();
                    }
                }
            });
        } else {
            Log.d(Tag, "sdk 内部 不强更");
            pluginInit();
        }
    }

    // 融合后的初始化逻辑
    private static void pluginInit() {
        // A user plugin is required; without one only a message is shown and SDKInit never runs.
        if (PluginManager.getInstance().getSdkServiceUser() != null) {
            // The dialog is shown only when PluginManager asks for the agreement and SDKTools says
            // it has not been read yet; in every other case SDKInit runs at once.
            if (PluginManager.getInstance().getShowUserAgreed() && !SDKTools.isReadAgreement(getCuttentVC())) {

                    if (!SDKTools.isReadAgreement(getCuttentVC())) {
                        Log.d(Tag, "==> 弹窗协议");

                        GameInterface.showAgreement(new PluginManager.EventCallback() {
                            @Override
                            public void completeHandle() {
                                Log.d("SDKTools", "==> 点击了同意");
                                // SDKInit runs only through this callback, so on this path init
                                // resumes only when that stored callback is invoked.
                                GameInterface.SDKInit();
                            }
                        });


                    }
                    else {
                        // 已经同意过了 直接初始化
                        GameInterface.SDKInit();
                    }
            }
            else {
                Log.d(Tag, "==> 无需弹窗协议");
                GameInterface.SDKInit();
            }

        } else {
            InTool.ShowMessage("缺少登录插件，请查看插件配置");
        }
    }


    // 启动游戏
    public static void launchGame() {
        Log.d(Tag, "==>launchGame");

        // Returns early if a launch has already been scheduled or dev mode is on, so the delayed
        // start below is queued at most once per process.
        if (isLaunchGame || SDKServiceReturn.isDevMode) {
            return;
        }
        // The guard above makes this always go from false to true.
        isLaunchGame = !isLaunchGame;

        // Runs on the main looper 2000 ms later, using whatever activity is current at that moment
        // rather than at call time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // If the current activity is already the configured main activity and reported as
                // running, nothing is started and the splash is left alone.
                String className = getCuttentVC().getClass().getName();

                // 判断当前activity 是否是游戏主activity
                if (className.equals(PluginManager.getInstance().gameMainActivityName)) {
                    // 游戏已经在运行中
                    if (AlbeMexActivityUtils.isActivityRunning(getCuttentVC())) {
                        Log.d(Tag, "Game inited");
                        return;
                    }

                }
                // 确保立即打开游戏主activity
                try {

                    // An unknown class name is logged and rethrown unchecked, so it escapes the
                    // posted Runnable on the main thread.
                    Class<?> mainActivityCls = Class.forName( PluginManager.getInstance().getGameMainActivityName());
                    Intent intent = new Intent(getCuttentVC(), mainActivityCls);

                    // SINGLE_TOP with CLEAR_TOP reuses an existing main activity instance and
                    // removes any activities above it instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getCuttentVC().startActivity(intent);

                    String finish_className = getCuttentVC().getClass().getName();
                    Log.d(Tag, "launchGame-- finish_className = " + finish_className);

                    // 结束启动页
                    if (splashActivity != null) {
                        splashActivity.finish();
                    }
                } catch (ClassNotFoundException e) {
                    Log.d(Tag, "==>" + e.getMessage());
                    throw new RuntimeException(e);
                }
            }
        }, CLICK_DELAY);

    }


    // 融合流程
    public static void SDKInit() {

        // The plugin is identified by simple class name. For "AlbeMexUser", the launch event and the
        // third-party statistics init are skipped here.
        if (!PluginManager.getInstance().getSdkServiceUser().getClass().getSimpleName().equals("AlbeMexUser")) {

            // senderlanuchData stops this from resubmitting the launch event when SDKInit runs
            // more than once.
            if (!InStatisticsManager.getInstance().senderlanuchData) {
                Log.d(Tag, "==>sdklibrary中的数据上报");
                InStatisticsManager.getInstance().submitLaunchEvent();
            }

            // 同意协议后添加第三方统计
            if (PluginManager.getInstance().getSDKStatistics() != null) {
                Log.d(Tag, "==> 隐私协议同意 -> 第三方统计插件初始化");
                // Statistics init waits for getPluginInfo to complete, then receives
                // PluginManager.configs as a string.
                PluginManager.getPluginInfo(new PluginManager.EventCallback() {
                    @Override
                    public void completeHandle() {
                        Log.d(Tag, "-> 插件信息回传上报");

                        PluginManager.getInstance().getSDKStatistics().init(PluginManager.getInstance().configs.toString());
                    }
                });
            }

        }else {
            // For the AlbeMexUser plugin this branch only logs; the user plugin init after it
            // still runs for every plugin.
            Log.d(Tag, "渠道隐私协议同意后上报");
        }

        // 始终会进入到登录
        PluginManager.getInstance().getSdkServiceUser().init(PluginManager.getInstance().sdkParams);


    }


    // 显示协议页面
    public static void showAgreement(PluginManager.EventCallback eventCallback) {
        // The dialog is built on the UI thread, while the two assignments below run at once on the
        // calling thread, possibly before the dialog shows.
        getCuttentVC().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InPrivacyDialog privacyDialog = new InPrivacyDialog(getCuttentVC());
                privacyDialog.show();
            }
        });

        // The callback is not invoked here; it is only stored on PluginManager with isGameInitSDK
        // cleared.
        PluginManager.getInstance().isGameInitSDK = false;
        PluginManager.getInstance().eventCallback = eventCallback;
    }


    // 获取渠道ID
    public static String getChannelId() {
        Log.d(Tag, "============ getChannelId ============");
        // Logs the value before returning it unchanged from PluginManager.
        String channelId = PluginManager.getInstance().getChannelId();
        Log.d(Tag, "============ channelId ============" + channelId);
        return channelId;
    }

    public static String getParentChannelId() {
        // 打印接口调用
        Log.d(Tag, "============ getParent ============");
        // Same pattern as getChannelId, reading the parent channel from PluginManager.
        String parentChannelId = PluginManager.getInstance().getParentChannelId();
        Log.d(Tag, "==> getParent ==" + parentChannelId);
        return parentChannelId;

    }

    public static void login(final String str) {
        // 点击间隔
        if (SDKTools.isFastClick()) {
            return;
        }
        // 打印接口调用
        Log.d(Tag, "============ login ============");

        if (isFastClick()) {
            Log.d("RequestUtils", "方法调用过于频繁");
            return;
        }

        // Any loading indicator is hidden before control passes to the user plugin's login.
        InTool.HiddenLoading();

        PluginManager.getInstance().getSdkServiceUser().login(str);
    }


    /**
     * Unlike login, this forwards with no throttle.
     */
    public static void switchAccount() {

        Log.d(Tag, "============ switchAccount ============");
        PluginManager.getInstance().getSdkServiceUser().switchAccount();
    }

    // 游戏服务器支付通知
    public static void pay(String str) {
        // 点击间隔
        if (SDKTools.isFastClick()) {
            return;
        }
        // 打印接口调用
        Log.d(Tag, "============ payParams ============" + str);


        if (isFastClick()) {
            Log.d("RequestUtils", "方法调用过于频繁");
            return;
        }

        // 是否走通用支付
        if (PluginManager.getInstance().getSdkPay() != null) {
            Log.d(Tag, "============ 不走通用支付 ============" + str);

            Class<?> clazz = PluginManager.getInstance().getSdkPay().getClass();
            String className = clazz.getName();
            String payClass_name = clazz.getSimpleName();
            Log.d(Tag, "============ className ============" + className);
            Log.d(Tag, "============ payClass_name ============" + payClass_name);
            //初始化数据集合
            InPayManager.getInstance().initPayModel(str);
            // The second createOrder argument depends only on the pay plugin's simple class name:
            // 1 for AlbeMexPay, 3 for any other.
            if (payClass_name.equals("AlbeMexPay")) {
                Log.d(Tag, "==>AlbeMex Pay");
                InPayManager.getInstance().createOrder(InPayManager.PAYTYPE_THIRD_PARTY, 1);
            } else {
                InPayManager.getInstance().createOrder(InPayManager.PAYTYPE_THIRD_PARTY, 3);
            }

        } else {
            Log.d(Tag, "==> 走通用支付 ==" + str);
            // 走通用支付
            InPayManager.getInstance().StartPayPresentController(str);
        }
    }


    //打开浏览器
    public static void openURL(String url) {
        Log.d(Tag, "==> openURL=" + url);
        Activity currentActivity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();

        // 校验当前Activity是否存在
        if (currentActivity == null) {
            Log.e(Tag, "openURL: 当前Activity为空，无法执行操作");
            return;
        }

        // 切到主线程执行UI操作
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String finalUrl = "";
                String typeValue = "3";

                // 1. 解析参数
                if (url != null && !url.isEmpty()) {
                    String[] urlParts = url.split("&");
                    // split drops trailing empty strings, so an input of only "&" yields an empty
                    // array; the raw input is then used as finalUrl.
                    if (urlParts.length > 0) {
                        finalUrl = urlParts[0];
                        if (urlParts.length >= 2) {
                            String secondPart = urlParts[1];
                            if (secondPart != null && !secondPart.isEmpty()) {
                                String[] typeParts = secondPart.split("=");
                                if (typeParts.length >= 2) {
                                    String tempType = typeParts[1].trim();
                                    if (!tempType.isEmpty()) {
                                        typeValue = tempType;
                                    }
                                }
                            }
                        }
                    } else {
                        finalUrl = url;
                    }
                } else {
                    Log.e(Tag, "openURL: url为空");
                }

                // 2. 安全转换类型值
                int type;
                try {
                    type = Integer.parseInt(typeValue);
                } catch (NumberFormatException e) {
                    Log.e(Tag, "openURL: 类型值转换失败，typeValue=" + typeValue, e);
                    openURL(finalUrl, 3, false);
                    return;
                }

                // 3. 分发逻辑
                if (typeValue.equals("6")) {
                    openBrowserWithUrl("https://beian.miit.gov.cn", type);
                } else if (typeValue.equals("7")) {
                    openBrowserWithUrl(finalUrl, type);
                } else if (typeValue.equals("9")) {
                    openURL(finalUrl, type, true); // 横屏界面
                } else {
                    openURL(finalUrl, type, false);
                }
            }
        });
    }


    /**
     * Builds a custom-scheme URI with the key appended as given; if no app handles it, or any
     * other exception is thrown, a toast is shown and false is returned.
     */
    public static boolean joinQQGroup(final String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            getCuttentVC().startActivity(intent);
            return true;
        } catch (Exception e) {
            InTool.ShowMessage("未安装QQ或安装的版本不支持");
            return false;
        }
    }


    /**
     * Shows a system chooser for a browser; if anything throws, the same URL and type fall back to
     * the in-app web page after a toast.
     */
    private static void openBrowserWithUrl(String url, int type) {
        try {
            Intent intent;
            Log.d(Tag, "open URL = " + url);
            Uri content_url;
            // 显式指定协议
            content_url = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, content_url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // 获取所有可处理该 Intent 的组件
            getCuttentVC().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            intent = Intent.createChooser(intent, "选择浏览器");
            getCuttentVC().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getCuttentVC(), "外部浏览器打开链接失败", Toast.LENGTH_SHORT).show();
            openURL(url, type, false);
        }
    }

    /**
     * isH5Full picks the landscape web controller; the type travels as the Integer extra pageType
     * and the URL as webUrl, read by those controllers.
     */
    private static void openURL(String url, int type, boolean isH5Full) {
        Intent intent;
        Activity activity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();

        if (isH5Full) {
            intent = new Intent(activity, InLandscapeWbController.class);
        } else {
            intent = new Intent(activity, InWebController.class);
        }
        intent.putExtra("pageType", Integer.valueOf(type));
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }


    public static void quitGame() {
        Log.d(Tag, "==> quitGame");
        try {
            // Plugin exceptions are logged and swallowed, so the game gets no failure signal.
            PluginManager.getInstance().getSdkServiceUser().quitGame();
        } catch (Exception e) {
            Log.e(Tag, "执行 quitGame() 方法时发生异常", e);
        }
    }

    public static boolean getStatusForKey(String key) {
        // 获取本地存储的 状态
        Log.d(Tag, "getStatusForKey == " + key);
        // Returns the value SPMgr stores for the key; both branches only log and return it.
        Boolean status = SPMgr.getInstance().getStatusForkey(key);
        if (status) {
            Log.d(Tag, "getStatusForKey : status = true");
            return status;
        } else {
            Log.d(Tag, "getStatusForKey : status = false");
            return false;
        }
    }

    public static void saveStatusForKey(String key, boolean status) {
        // 保存本地存储 状态
        SPMgr.getInstance().saveStatusForKey(key, status);
        // Reads the value back after saving it, only to log the result.
        Boolean saveStatus = getStatusForKey(key);
        if (saveStatus) {
            Log.d(Tag, "saveStatusForKey : saveStatus = true");
        } else {
            Log.d(Tag, "saveStatusForKey : saveStatus = false");
        }
    }


    /**
     * Rejected calls do not move the window. Calls at 0, 1500 and 2100 ms: the first is accepted,
     * the second rejected (1500 < 2000), and the third accepted (2100 ms since the last accepted
     * call).
     */
    public static boolean isFastClick() {
        boolean click;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < CLICK_DELAY) {
            click = true;
        } else {
            lastClickTime = currentTimeMillis;
            click = false;
        }
        return click;
    }


    // 登出
    public static void logout() {
        Log.d(Tag, "==> logout");

        // Only the SDKTools throttle applies here, not this class's isFastClick.
        if (SDKTools.isFastClick()) {
            return;
        }
        // If the user plugin's logout throws, the statistics logout is skipped and the exception
        // only logged.
        try {
            PluginManager.getInstance().getSdkServiceUser().logout();
            if (PluginManager.getInstance().getSDKStatistics() != null) {
                Log.d(Tag, "==> 第三方登出上报");
                PluginManager.getInstance().getSDKStatistics().logout();
            }
        } catch (Exception e) {
            Log.e(Tag, "执行 logout() 方法时发生异常", e);
        }
    }


    // 检查
    public static boolean isSupportByMethodName(String methodName) {
        // Checks the method name only, with parameter types ignored.
        return isFunctionSupported("com.zenbetix.sdklibrarycommon.ZenbetixCustom", methodName);
    }

    // #region
    public static boolean isSupportSetPayExtraExtension() {
        return isFunctionSupported("com.zenbetix.sdklibrarycommon.ZenbetixCustom", "setPayExtraExtension");
    }

    /**
     * Fire and forget: the callback only logs, and the target must declare (Activity, String,
     * IFunCallFuntionCallback) for the reflective lookup to match.
     */
    public static void queryProductInfo(String productId) {
        // 打印接口调用
        Log.d(Tag, "============ queryProductInfo ============" + productId);
        Object[] args = new Object[2];
        args[0] = productId;
        args[1] = new IFunCallFuntionCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(Tag, "============ queryProductInfo onSuccess ============" + result);
            }

            @Override
            public void onFail(String error) {
                Log.d(Tag, "============ queryProductInfo onFail ============" + error);
            }
        };
        callFunction(getCuttentVC(), "queryProductRealInfo", args);

    }

    /**
     * Returns null when the method is missing or the reflective call fails; the String cast throws
     * if the target returns another type.
     */
    public static String queryProductInfo2(String productId) {
        Object[] args = new Object[1];
        args[0] = productId;
        return (String) callFunction(getCuttentVC(), "queryProductRealInfo2", args);
    }



    /**
     * The caller's callback is passed through unchanged as the third reflective argument, after
     * the activity and the string.
     */
    public static void setPayExtraExtension(String str, IFunCallFuntionCallback<String> callback) {
        // 打印接口调用
        Log.d(Tag, "============ setPayExtraExtension ============" + str);
        Object[] payParams = new Object[2];
        payParams[0] = str;
        payParams[1] = callback;
        callFunction(getCuttentVC(), "setPayExtraExtension", payParams);

    }
    // #endregion


    public static void submitRoleInfo(String str) {

        // 打印接口调用
        Log.d(Tag, "============ submitRoleInfo ============" + str);


        // Runs outside the try block, so an exception here stops the user plugin from receiving
        // the role info.
        InStatisticsManager.getInstance().platformEventSubmit(str);

        try {
            PluginManager.getInstance().getSdkServiceUser().submitRoleInfo(str);
        } catch (Exception e) {
            Log.e(Tag, "执行 submitRoleInfo() 方法时发生异常", e);
        }
    }

    public static void submitExtraData(String str) {
        // 打印接口调用
        Log.d(Tag, "============ submitExtraData ============" + str);
        try {
            PluginManager.getInstance().getSdkServiceUser().submitExtraData(str);
        } catch (Exception e) {
            Log.e(Tag, "执行 submitExtraData() 方法时发生异常", e);
        }
    }

    /**
     * Silently does nothing when no statistics plugin is configured.
     */
    public static void thirdPartyStatistics(String str) {
        // 添加游戏日志到第三方统计
        if (PluginManager.getInstance().getSDKStatistics() != null) {
            PluginManager.getInstance().getSDKStatistics().submitData(str);
        }
    }



    public static void getServerList() {
        Log.d(Tag, "============ getServerList ============");
        // Hides loading and leaves the request, and the handling of its result, to InHttpManager.
        InTool.HiddenLoading();
        InHttpManager.getInstance().gameServiceList();
    }


    public static void getAnnouncement(int type) {
        Log.d(Tag, "============ getAnnouncement ============");

        InHttpManager.getInstance().gameAnnouncement(type);
    }

    /**
     * Only logs the game's message.
     */
    public static void gameLogOut(String str) {
        Log.d(Tag, "=====>" + str);
    }


    public void getNetWorkingStatus(final IntergrationInterface callback) {
        // Delivers synchronously on the calling thread; getDiskFreeSpace below does the same with
        // the byte count.
        callback.CallBack(getAPNType());
    }


    public void getDiskFreeSpace(final IntergrationInterface callback) {
        callback.CallBack(getDiskFreeSpace());
    }


    public void setOaidEnable(boolean oaidEnable) {
        this.oaidEnableStatus = oaidEnable;
    }


    /**
     * 加载 OAID（设备标识）相关库
     *
     * @param isOaidEnable 表示当前是否支持 OAID 功能（true：启用，false：禁用）
     */
    public void loadLibrary(boolean isOaidEnable) {
        // The flag first takes the requested value, then, when enabled, OAIDMgr's load result; a
        // missing OAIDMgr class or an exception sets it to false.
        try {
            // 设置 OAID 功能开关状态
            oaidEnableStatus = isOaidEnable;

            // 如果支持 OAID，则进行初始化
            if (isOaidEnable) {
                try {
                    oaidEnableStatus = OAIDMgr.getInstance().loadLibrary();
                } catch (NoClassDefFoundError e) {
                    Log.e(Tag, "OAIDMgr class not found, skip initialization", e);
                    oaidEnableStatus = false; // 标记为不可用
                } catch (Exception e) {
                    Log.e(Tag, "Initialization failed", e);
                    oaidEnableStatus = false; // 标记为不可用
                }
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * When disabled, the callback gets an empty string. Otherwise it gets the stored id, or the
     * cached static value, without waiting for any fetch still running.
     */
    public void getAlbeMexOaid(final OnGetOaidCallback callback) {
        try {

            if (!oaidEnableStatus) {
                callback.onCompleted("");
                return;
            }




            String localOaid = SPMgr.getInstance().getAlbeMexOaid();

            Log.i(Tag, "localOaid = " + localOaid);
            if (localOaid != null && !localOaid.isEmpty()) {
                callback.onCompleted(localOaid);
            } else {
                callback.onCompleted(AlbeMexOaid); // 返回默认的 Oaid
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    // 先查询本地是否存在，如果不存在则通过 OAIDMgr 获取
    private static void loadAlbemexOaid() {
        String localOaid = SPMgr.getInstance().getAlbeMexOaid();

        if (localOaid != null && !localOaid.isEmpty()) {
            // 本地已有OAID,直接使用
            AlbeMexOaid = localOaid;
            return;
        }

        // 本地没有OAID，通过 OAIDMgr 获取并保存
        OAIDMgr.getInstance().getAlbeMexOaid(new OAIDMgr.AppIdsUpdater() {
            @Override
            public void onIdsValid(String ids) {
                Log.i(Tag, "oaid-- ids = " + ids);
                if (ids != null && !ids.isEmpty()) {
                    SPMgr.getInstance().saveAlbeMexOaid(ids);
                    AlbeMexOaid = ids;
                }
            }
        });
    }



    /**
     * Returns null when the class is missing, cannot be created or is not an IActivityLifeCycle,
     * since all of these are caught and logged.
     */
    public IActivityLifeCycle  getActivityAction(){

        IActivityLifeCycle iActivityLifeCycle = null;
        try {
            Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction");
            Log.d("PluginManager =============== ", "com.zenbetix.sdklibrarycommon.ActivityAction");
            iActivityLifeCycle = (IActivityLifeCycle) Class.forName("com.zenbetix.sdklibrarycommon.ActivityAction").newInstance();
        } catch (Exception e) {
            Log.d(Tag, "Exception = " + e.getMessage());
        }
        return iActivityLifeCycle;
    }



    // 获取当前activity
    public static Activity getCuttentVC() {
        //  方式一直接获取

        Activity currentActivity = ActivityLifeCycleMgr.getInstance().getCurrentActivity();

        // May return null when no activity has been registered through onCreate or onResume.
        if (currentActivity != null) {
            Log.d(Tag, "getCuttentVC ===>" + currentActivity.getClass().getName());
        } else {
            Log.d(Tag, "当前activity 为 null");
        }
        return currentActivity;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // onCreate and onResume are the only hooks that change the current activity, so it follows
        // whichever activity was most recently created or resumed.
        ActivityLifeCycleMgr.getInstance().setCurrentActivity(activity);
        ActivityLifeCycleMgr.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * The remaining hooks forward to ActivityLifeCycleMgr without touching the current activity.
     */
    public void onStart(Activity activity) {
        ActivityLifeCycleMgr.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        ActivityLifeCycleMgr.getInstance().onRestart(activity);
    }

    public void onPause(Activity activity) {
        ActivityLifeCycleMgr.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        ActivityLifeCycleMgr.getInstance().setCurrentActivity(activity);
        ActivityLifeCycleMgr.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        ActivityLifeCycleMgr.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ActivityLifeCycleMgr.getInstance().onDestroy(activity);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(Tag, "========================= gameInterface onActivityResult ================== ");
        ActivityLifeCycleMgr.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(Tag, "========================= gameInterface onConfigurationChanged ================== ");
        ActivityLifeCycleMgr.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {

        Log.d(Tag, "========================= gameInterface onNewIntent ================== ");
        ActivityLifeCycleMgr.getInstance().onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults)

    {
        ActivityLifeCycleMgr.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static Object callFunction(Activity activity, String methodName, Object[] args) {
        // Returns null, without throwing, for an empty name, an unsupported name or any exception
        // from the reflective call.
        if (methodName == null || methodName.isEmpty()) {
            Log.e(Tag, "callFunction===========methodName is null");
            return null;
        }

        if (!isFunctionSupported("com.zenbetix.sdklibrarycommon.ZenbetixCustom", methodName)) {
            Log.i(Tag, "callFunction===========methodName[" + methodName + "] is not supported");
            return null;
        }

        int len = args == null ? 0 : args.length;
        Log.d(Tag, "callFunction ============len=" + len);
        // A null args array becomes an empty one, so invokeMethod then looks up a method taking
        // only the Activity.
        args = args == null ? new Object[]{} : args;

        try {
            return invokeMethod(activity, "com.zenbetix.sdklibrarycommon.ZenbetixCustom", methodName, args);
        } catch (Exception ex) {
            Log.e(Tag, "callFunction 反射调用异常", ex);
        }
        return null;
    }

    /**
     * 根据反射方式调用方法，首个参数固定为 activity
     *
     * @param activity
     * @param className
     * @param methodName
     * @param args       Activity
     *                   回调 IFunCallFuntionCallback
     *                   其它对象
     * @return 方法的返回值
     * @throws Exception
     */
    private static Object invokeMethod(Activity activity,
                                       String className,
                                       String methodName,
                                       Object[] args) throws Exception {

        // 获取类对象
        Class<?> clazz = Class.forName(className);

        // Parameter types are derived from the runtime arguments, with the Activity always first.
        // For example, {"id", callback} becomes (Activity, String, IFunCallFuntionCallback).
        int len = args.length;
        Class[] argsClass = new Class[len + 1];
        Object[] newArgs = new Object[len + 1];
        argsClass[0] = Activity.class;
        newArgs[0] = activity;
        for (int i = 0; i < len; i++) {
            Object arg = args[i];
            // A null argument maps to Object, and callbacks and activities map to their base
            // types, so anonymous classes and Activity subclasses still match the declared
            // signature.
            if (arg == null) {
                argsClass[i + 1] = Object.class;
            } else if (arg instanceof IFunCallFuntionCallback) {
                argsClass[i + 1] = IFunCallFuntionCallback.class;
            } else if (arg instanceof Activity) {
                argsClass[i + 1] = Activity.class;
            } else {
                argsClass[i + 1] = arg.getClass();
            }
            newArgs[i + 1] = args[i];
        }
        // 获取方法，参数由参数类型决定
        Method method = clazz.getDeclaredMethod(methodName, argsClass);
        method.setAccessible(true); // 设置可访问性
        Object instance = null;
        // Instance methods need a static no-argument getInstance on the same class, which is
        // called to obtain the receiver.
        if ((method.getModifiers() & java.lang.reflect.Modifier.STATIC) == 0) {
            Method instanceMethod = clazz.getDeclaredMethod("getInstance");
            instanceMethod.setAccessible(true); // 设置可访问性
            instance = instanceMethod.invoke(null);
        }
        // 调用方法 (如果方法是非静态的，需要提供实例)
        return method.invoke(instance, newArgs);
    }

    /**
     * 针对具体插件的 com.zenbetix.sdklibrarycommon.ZenbetixCustom 中是否支持某个方法
     * @param className
     * @param methodName
     * @return
     */
    private static boolean isFunctionSupported(String className, String methodName) {
        // Matches by name alone, so this can return true while invokeMethod still fails on
        // parameter types; callFunction then logs the error and returns null.
        try {
            // 加载类
            Class<?> clazz = Class.forName(className);
            // 获取所有方法
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            // 类未找到
            return false;
        }
        // Reached when the class loads but declares no method with that name.
        return false;
    }




}
