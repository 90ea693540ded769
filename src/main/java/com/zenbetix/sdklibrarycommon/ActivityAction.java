/*
 * Connects host lifecycle callbacks to the AlbeMex SDK, with the PluginManager singleton as shared
 * state. applicationOnCreate writes the channel into PluginManager.thirdChannelId. onCreate
 * compares each new activity against PluginManager.gameMainActivityName before AlbeMexPlatform is
 * told about it. onActivityResult starts an update install through AlbeMexAutoUpdater when a
 * specific request code comes back with RESULT_OK.
 */
package com.zenbetix.sdklibrarycommon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.manager.AlbeMexAutoUpdater;
import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.manager.PluginManager;

/**
 * Lifecycle hooks for the plugin framework. Apart from the two create hooks and the install
 * result, every method here only logs or does nothing.
 */
public class ActivityAction implements IActivityLifeCycle {
    /**
     * Log tag used by every log call in this class.
     */
    private static String TAG = "ActivityAction";
    private ServiceConnection serviceConnection = null;

    @Override
    public void applicationOnCreate(Application application) {
        Log.d(TAG, "========================= AlbeMex applicationOnCreate ================== ");
        // Any exception from reading the channel or from PluginManager is swallowed with no log,
        // so thirdChannelId keeps whatever value it held before; the log after the catch prints it
        // either way.
        try {
            String channel = HumeSDK.getChannel(application.getApplicationContext());
            // The SDK's default channel means no sub-package channel was set
            if (channel == null || channel.equals("bytedance_hume")) {
                channel = "";
            }
            // For example, a null channel or "bytedance_hume" is stored as "", while "abc" is
            // stored unchanged.
            PluginManager.getInstance().thirdChannelId = channel;
            Log.d(TAG, "HumeSDK.getChannel ===> 渠道分包参数获取成功。thirdChannelId=" + PluginManager.getInstance().thirdChannelId);
        } catch (Exception e) {
        }
        Log.d(TAG, "PluginManager.getInstance().thirdChannelId ===> " + PluginManager.getInstance().thirdChannelId);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.d(TAG, "========================= AlbeMex onCreate ================== ");
        // The channel returned here is discarded; only applicationOnCreate writes thirdChannelId.
        HumeSDK.getChannel(activity);
        String name = activity.getClass().getName();
        Log.d(TAG, "========================= class_name 为 ================== " + name);
        // Only the activity whose fully qualified class name matches gameMainActivityName is given
        // to AlbeMexPlatform as the game activity. Other activities are only logged.
        if (name.equals(PluginManager.getInstance().gameMainActivityName)) {
            AlbeMexPlatform.getInstance().setGameActivity(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "=========================AlbeMex  onStart ================== ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "========================= AlbeMex onPause ================== ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "========================= AlbeMex  onRestart ================== ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "========================= AlbeMex onResume ================== ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "========================= AlbeMex onDestroy ================== ");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "========================= AlbeMex onNewIntent ================== ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "========================= AlbeMex onStop ================== ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "========================= AlbeMex onActivityResult ================== ");
        // 安装更新包的请求返回
        if (requestCode == 1008611 && resultCode == Activity.RESULT_OK) {
            // A new updater is built from the activity on each matching result; any other request
            // code, or a cancelled result, is ignored.
            new AlbeMexAutoUpdater(activity).Install(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "========================= AlbeMex onConfigurationChanged ================== ");
    }
}
