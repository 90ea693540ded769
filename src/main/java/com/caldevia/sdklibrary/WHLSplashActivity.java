/*
 * Splash screen that shows a background image named in the plugin's SDK parameters and then hands
 * off to the game by calling GameInterface.initialization. If ActivityLifeCycleMgr reports that
 * the game activity was stopped, the handoff runs at once; otherwise it is posted with a delay
 * chosen by channel ID. A three-second CountDownTimer removes the posted handoff when it ends, so
 * one still queued at that point is dropped. Activity results, configuration changes and
 * permission results are passed to ActivityLifeCycleMgr.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.caldevia.sdklibrary.manager.ActivityLifeCycleMgr;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;

public class WHLSplashActivity extends Activity {
    private static final String TAG = "SDKCommon";

    // 根据渠道ID,创建启动页面选项
    private static final int CHANNELID_4399 = 1832;
    private static final int CHANNELID_MM = 1829;
    private static final int CHANNELID_LD = 1833;
    private static final int CHANNELID_1839 = 1839;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so the
     * posted handoff runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Created only on the delayed path; it stays null when the handoff runs at once.
     */
    TimeCount timeCount;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            toMainActivity();
        }
    };


    /**
     * 可在此处创建SplashActivity，SplashActivity可能要显示一个Logo的图片
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "WHLSplashActivity  onCreate");

        // Published before the layout is set so GameInterface can reach this activity during the
        // handoff.
        GameInterface.splashActivity = this;
        setContentView(R.layout.activity_splash);

        RelativeLayout bg = this.findViewById(R.id.splash_background);

        // 动态读取资源图片
        String imageName = PluginManager.getInstance().sdkParams.getString("SplashScreenImageName");
        // getIdentifier returns 0 when no drawable of that name exists, which sends control to the
        // transparent fallback.
        int resourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        if (resourceId != 0) {
            bg.setBackgroundResource(resourceId);
        } else {
            Log.d(TAG, "处理图片不存在的情况");
            // 处理图片不存在的情况
            bg.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        //判断游戏中是否按了Home键
        if (ActivityLifeCycleMgr.getInstance().isGameActivityonStop) {  //true表示在GameActivity按了Home键
            toMainActivity();
        } else {
            int delay_time = 0;
            // Example: channel ID "1833" gives 3000 ms; any ID not matched here gives 0, which
            // still posts the handoff so it runs after onCreate returns.
            if (PluginManager.getInstance().getChannelId().equals(String.valueOf(CHANNELID_LD))) {
                delay_time = 3000;
            } else if (PluginManager.getInstance().getChannelId().equals(String.valueOf(CHANNELID_MM))) {
                delay_time = 3000;
            } else if (PluginManager.getInstance().getChannelId().equals(String.valueOf(CHANNELID_4399))) {
                delay_time = 3000;
            } else {
                delay_time = 0;
            }

            handler.postDelayed(runnable, delay_time);
            // 3000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish has an
            // effect.
            timeCount = new TimeCount(3 * 1000, 1 * 1000);
            timeCount.start();//开始计时3S，结束后移除尚未执行的跳转任务
        }

    }

    private void toMainActivity() {
        Log.d(TAG, "GameInterface.initialization()");
        // An empty main activity name leaves the splash on screen with no handoff at all.
        if (PluginManager.getInstance().getGameMainActivityName().isEmpty() || PluginManager.getInstance().getGameMainActivityName().equals("")) {
            return;
        } else {
            GameInterface.initialization();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the splash leaves with the fade animations instead of the
        // default transition.
        overridePendingTransition(R.anim.zenbetix_alpha_in, R.anim.zenbetix_alpha_out);
    }

    // 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results delivered to the splash reach the manager after the superclass has handled them.
        ActivityLifeCycleMgr.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLifeCycleMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityLifeCycleMgr.getInstance().onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    // 计时结束后移除尚未执行的跳转任务
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Removing a runnable that has already run does nothing, so this only cancels a
            // handoff still waiting in the queue.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
