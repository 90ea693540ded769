/*
 * Relays the host app's application and activity lifecycle callbacks to an implementation loaded
 * by class name through reflection, and adds its own handling around them. A pause clears a shared
 * foreground flag and schedules a check that starts the keep-alive foreground service a second
 * later; a resume sets the flag and stops that service. Pause and resume also feed
 * HeartbeatManager's count of visible activities. Start and stop record whether one specific game
 * activity is stopped, and one activity-result code starts an install. The current activity, held
 * by weak reference, is the context for starting and stopping the service.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.caldevia.sdklibrary.Inter.IActivityLifeCycle;
import com.caldevia.sdklibrary.KeepAliveService;

import java.lang.ref.WeakReference;

/**
 * activity 生命周期处理
 *
 */

public class ActivityLifeCycleMgr implements IActivityLifeCycle {
    private static String TAG = "ActivityLifeCycleMgr";
    /**
     * Weak, so this singleton does not keep a finished activity alive; getCurrentActivity returns
     * null before setCurrentActivity is first called or once the activity has been collected.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;
    private static final String SAVE_STATE_KEY = "game_save_state";
    /**
     * Written by onPause (false) and onResume (true) and read by the delayed check posted in
     * onPause, so a resume within the one-second delay keeps the keep-alive service from starting.
     */
    private boolean isAppInForeground = true;//用于判断游戏是否处于前台
    public static String UnityMainActivity = "com.unity3d.player.UnityPlayerActivity";
    public static String UEMainActivity = "com.epicgames.ue4.GameActivity";
    public static String COCOSMainActivity = "com.zenbetix.txcspw.DarkEdenActivity";
    /**
     * Set true in onStop and false in onStart, but only when the activity's class name equals
     * UEMainActivity and a game main activity name is configured; other activities leave it
     * unchanged.
     */
    public boolean isGameActivityonStop =false;
    private Activity mGameEngine = null;

    public static ActivityLifeCycleMgr getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The enum constant is initialised once by the JVM, on the first call to getInstance, which
     * gives a single shared instance without explicit locking.
     */
    private enum Singleton {
        INSTANCE;
        private ActivityLifeCycleMgr ins = new ActivityLifeCycleMgr();

        public ActivityLifeCycleMgr getInstance() {
            return ins;
        }
    }


    public Activity getCurrentActivity() {
        if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
            return sCurrentActivityWeakRef.get();
        }
        return null;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }


    /**
     * Each call loads the named class and builds a new instance with its no-argument constructor;
     * if that throws, the message is logged and null is returned, which the callbacks below take
     * as a reason to skip forwarding. Because each call builds a new instance, the null check and
     * the forwarded call in each callback use separate objects.
     */
    private IActivityLifeCycle getActivityLifeCycle() {
        IActivityLifeCycle activityLifeCycle = null;
        String className = "com.zenbetix.sdklibrarycommon.ActivityAction";
        try {
            activityLifeCycle = (IActivityLifeCycle) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.getMessage());
        }
        return activityLifeCycle;
    }

    @Override
    public void applicationOnCreate(Application application) {
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().applicationOnCreate(application);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        String class_name = activity.getClass().getName();
        Log.d(TAG, "class_name" + class_name);

        if (getActivityLifeCycle() == null){
            return;

        }
        try {
            getActivityLifeCycle().onCreate(activity, savedInstanceState);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (getActivityLifeCycle() == null) return;
        String class_name = activity.getClass().getName();
        if(!PluginManager.getInstance().getGameMainActivityName().isEmpty()&&class_name.equals( UEMainActivity )){
            Log.d(TAG, "class_name" + activity.getClass().getName()+"启动游戏的loading");
            isGameActivityonStop = false;
        }else {
            Log.d(TAG, "class_name" + activity.getClass().getName()+"不显示游戏的loading");
        }


        try {
            getActivityLifeCycle().onStart(activity);

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (getActivityLifeCycle() == null) return;

        String class_name = activity.getClass().getName();

        Log.d(TAG, "==>游戏进入后台");
        isAppInForeground = false;
        // The no-argument Handler binds to the calling thread's looper, so the delayed check runs
        // on the thread that delivered onPause.
        Handler handler = new Handler();

        // This check runs one second after the pause. A pause caused by a configuration change,
        // such as a rotation, does not start the service. The service also starts only while
        // isAppInForeground is false, that is, when no activity resumed since the pause.
        handler.postDelayed(() -> {
            if ( !isAppInForeground && !getCurrentActivity().isChangingConfigurations()) {
                Log.d(TAG, "==>游戏进入后台启动保活策略");
                startKeepAliveService();
            }
        }, 1000); // 延迟1秒后再次检查状态


        try {
            getActivityLifeCycle().onPause(activity);
            // Reached only when the forwarded onPause returns without throwing; an exception there
            // skips the heartbeat decrement, just as the same placement in onResume skips the
            // increment.
            HeartbeatManager.getInstance().onActivityPaused();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onRestart(Activity activity) {
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onRestart(activity);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onResume(Activity activity) {

        String class_name = activity.getClass().getName();
        Log.d(TAG, "class_name" + class_name + "onResume");

        Log.d(TAG, "==>游戏进入前台关闭保活策略");
        // Set before the null check, so the foreground flag and the service stop take effect even
        // when no lifecycle implementation loads.
        isAppInForeground = true;
        stopKeepAliveService();

        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onResume(activity);
            HeartbeatManager.getInstance().onActivityResumed();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onDestroy(activity);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onNewIntent(activity, intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (getActivityLifeCycle() == null) return;


        String class_name = activity.getClass().getName();
        if(!PluginManager.getInstance().getGameMainActivityName().isEmpty()&&class_name.equals( UEMainActivity )){
            Log.d(TAG, "class_name" + activity.getClass().getName()+"启动游戏的loading");
            isGameActivityonStop = true;
        }else {
            Log.d(TAG, "class_name" + activity.getClass().getName()+"不显示游戏的loading");
        }


        try {

            getActivityLifeCycle().onStop(activity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (getActivityLifeCycle() == null){
            return;
        }
        try {
            getActivityLifeCycle().onActivityResult(activity, requestCode, resultCode, data);
            // 安装更新包的请求返回
            if (requestCode == 1008612&&resultCode == Activity.RESULT_OK) {
                // The install runs only for request code 1008612 with RESULT_OK, and only after
                // the forwarded onActivityResult returns without throwing.
                InAutoUpdaterManager inAutoUpdaterManager = new InAutoUpdaterManager(activity);
                inAutoUpdaterManager.Install(activity);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (getActivityLifeCycle() == null){
            return;
        }
        // Only logs; the state is neither forwarded nor written to outState.
        String class_name = activity.getClass().getName();
        Log.d(TAG, "class_name" + class_name + "onResume");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onConfigurationChanged(newConfig);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity ,int reqCode, String[] permissions, int[] grantResults){
        if (getActivityLifeCycle() == null) return;
        try {
            getActivityLifeCycle().onRequestPermissionsResult(activity,reqCode,permissions,grantResults);        }
        catch (Exception e){
        }
    }

    /**
     * Both helpers use the current activity as the Intent's context, so setCurrentActivity must
     * have been called with a live activity beforehand.
     */
    private void startKeepAliveService() {
        Intent intent = new Intent(getCurrentActivity(), KeepAliveService.class);
        getCurrentActivity().startForegroundService(intent);
    }

    private void stopKeepAliveService() {
        Intent intent = new Intent(getCurrentActivity(), KeepAliveService.class);
        getCurrentActivity().stopService(intent);
    }



}
