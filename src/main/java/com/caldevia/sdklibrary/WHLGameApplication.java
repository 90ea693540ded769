/*
 * Application subclass that, at process start, sets up multidex, plugin configuration and native
 * libraries, then routes every activity's lifecycle into ActivityLifeCycleMgr. A failure to load a
 * native library is logged and does not stop startup, because the lifecycle setup sits in a
 * finally block. The registered callbacks record the current activity on create and on resume, and
 * pass each event on to the manager singleton.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.caldevia.sdklibrary.manager.ActivityLifeCycleMgr;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.proxy.ProxyApplication;

public class WHLGameApplication extends ProxyApplication {

    public static final String TAG = "WHLGameApplication";
    /**
     * 可能在此处执行SDK 的初始化操作
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "onApplcationCreated");

        // The superclass onCreate finishes before any SDK setup below begins.
        super.onCreate();

        try {
            // Loads the secondary dex files before PluginManager and GameInterface classes are
            // used in the lines that follow.
            MultiDex.install(this);
            PluginManager.getInstance().InitConfig(this);
            GameInterface.getInstance().loadLibrary(true);

        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "===>" + e.getMessage());

        } finally {
            // 在公有类中加载Activity的生命周期SDK
            ActivityLifeCycleMgr.getInstance().applicationOnCreate(this);

            //该步骤为截留Activity生命周期，主要是要将其中的状态与各自的渠道SDK对接起来
            Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.i(TAG, "onActivityCreated");
                    // Set before onCreate is passed on, so the manager already treats the new
                    // activity as current while it handles the event.
                    ActivityLifeCycleMgr.getInstance().setCurrentActivity(activity);
                    ActivityLifeCycleMgr.getInstance().onCreate(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ActivityLifeCycleMgr.getInstance().onStart(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resuming an earlier activity, for example after the one above it finishes,
                    // makes it current again.
                    ActivityLifeCycleMgr.getInstance().setCurrentActivity(activity);
                    ActivityLifeCycleMgr.getInstance().onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ActivityLifeCycleMgr.getInstance().onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ActivityLifeCycleMgr.getInstance().onStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ActivityLifeCycleMgr.getInstance().onActivitySaveInstanceState(activity,
                            outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityLifeCycleMgr.getInstance().onDestroy(activity);
                }
            };
            // Registered after applicationOnCreate, so every activity event reaches a manager that
            // has already been given the application.
            registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
