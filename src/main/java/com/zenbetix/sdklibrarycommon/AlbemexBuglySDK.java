/*
 * Starts the Bugly crash reporter at most once per process. init reads the app ID from the plugin
 * SDK params for the given context and passes it to CrashReport.initCrashReport with debug mode
 * off. The static isInitialized flag makes later calls a logged no-op. The flag is set only after
 * initCrashReport returns without throwing, so a failed attempt can be run again.
 */
package com.zenbetix.sdklibrarycommon;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.caldevia.sdklibrary.manager.PluginManager;

/**
 * @description :Bugly Sdk初始化类
 */
public class AlbemexBuglySDK{

    /**
     * TAG
     */
    private static final String TAG = "AlbemexBuglySDK";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 是否已初始化
     */
    private static boolean isInitialized = false;

    private AlbemexBuglySDK() {
        Log.d(TAG,"AlbemexBuglySDK实例已创建");
    }

    /**
     * Enum-held singleton; the private constructor logs once, when INSTANCE is built.
     */
    public static AlbemexBuglySDK getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        INSTANCE;

        private AlbemexBuglySDK ins = null;

        Singleton() {
            ins = new AlbemexBuglySDK();
        }

        public AlbemexBuglySDK getInstance() {
            return ins;
        }
    }

    public void init(Context context) {
        if (isInitialized) {
            Log.w(TAG," Bugly SDK 已经初始化过了");
            return;
        }

        // 获取Bugly ID
        String Bugly_AppId="";
        try {
            // A failure while reading the params is only logged; initCrashReport below still runs
            // with whatever app ID had been read before the exception.
            Bugly_AppId = PluginManager.getInstance().getSDKParams(context).getString("Bugly_AppID");
            // bugly
            String Bugly_AppKey = PluginManager.getInstance().getSDKParams(context).getString("Bugly_AppKey");
            // AppKey不写入日志
            Log.i(TAG," Bugly SDK 参数获取成功-- "+"Bugly_AppID: "+ Bugly_AppId + ", Bugly_AppKey: "+ (Bugly_AppKey != null ? "***" : null));

        } catch (Exception e) {
           Log.e(TAG," Bugly SDK 初始化失败: "+"Bugly_AppID|Bugly_AppKey获取失败");
        }

        // 初始化Bugly SDK
        boolean isDebugBuild = false; // 发布版本使用false
        try {
            CrashReport.initCrashReport(context, Bugly_AppId, isDebugBuild);

            // Set only on success, so an exception from initCrashReport leaves later init calls
            // free to try again.
            isInitialized = true;
            Log.i(TAG," Bugly SDK 初始化成功");

        } catch (Exception e) {
           Log.e(TAG," Bugly SDK 初始化失败: "+e.getMessage());
        }

    }
}
