/*
 * Runs a foreground service that repeats a keep-alive step on the main thread and holds a partial
 * wake lock while it lives. onCreate creates the notification channel, builds the
 * self-rescheduling task and takes the wake lock; onStartCommand shows the foreground notification
 * and starts the task chain. Each run refreshes the notification, re-takes the wake lock if it was
 * lost, and sets mCurrentInterval from the result and the battery state before the task posts
 * itself again with that delay. onDestroy removes the pending run and releases the lock.
 */
package com.caldevia.sdklibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import java.util.Date;

public class KeepAliveService extends Service {
    private static final String CHANNEL_ID = "keep_alive_channel";
    /**
     * Shared by startForeground and updateNotification, so each update replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;

    private PowerManager.WakeLock mWakeLock;
    private Handler mHandler;
    private Runnable mKeepAliveTask;

    // 保活间隔配置（动态调整）
    private long mCurrentInterval = 55000; // 初始55秒
    /**
     * Counts failed runs in a row; any success resets it to zero, and it serves as the exponent of
     * the back-off.
     */
    private int mConsecutiveFailures = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel has to exist before onStartCommand posts the notification on it, and
        // initKeepAlive has to run before startKeepAlive uses mHandler.
        createNotificationChannel();
        initKeepAlive();
        acquirePersistentWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 立即显示前台通知
        startForeground(NOTIFICATION_ID, createNotification());
        startKeepAlive();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and restarts the chain.
        return START_STICKY;
    }

    /**
     * 创建通知渠道（Android 8.0+）
     */
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "游戏运行中...",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("保持应用后台运行状态");
        channel.setShowBadge(false);

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 创建前台服务通知
     */
    private Notification createNotification() {
        // 创建打开应用的Intent
        Intent openAppIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE keeps the wrapped intent
        // fixed.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(
                this, 0, openAppIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        // 构建通知
        Notification.Builder builder = new Notification.Builder(this);

        // Android 8.0+ 需要设置通道ID
        builder.setChannelId(CHANNEL_ID);

        builder.setContentTitle("游戏运行中...")
                .setContentText("保持网络连接活跃")
                .setSmallIcon(R.drawable.ic_ios_loading)
                .setContentIntent(openAppPendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        return builder.build();
    }

    /**
     * 初始化保活任务
     */
    private void initKeepAlive() {
        // Bound to the main looper, so every keep-alive run executes on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mKeepAliveTask = new Runnable() {
            @Override
            public void run() {
                // The delay is read only after doKeepAliveWork has updated mCurrentInterval, so
                // each wait reflects the run that just finished.
                doKeepAliveWork();
                // 使用动态间隔调度下一次
                mHandler.postDelayed(this, mCurrentInterval);
            }
        };
    }

    /**
     * 启动保活任务
     */
    private void startKeepAlive() {
        // A repeated start replaces the pending run, so only one chain runs.
        mHandler.removeCallbacks(mKeepAliveTask);
        mHandler.post(mKeepAliveTask);
    }

    /**
     * 停止保活任务
     */
    private void stopKeepAlive() {
        mHandler.removeCallbacks(mKeepAliveTask);
    }

    /**
     * 核心保活任务
     */
    private void doKeepAliveWork() {
        try {
            // 更新前台通知，维持前台服务状态
            updateNotification();

            // 执行系统唤醒、网络活跃等保活任务
            boolean success = performKeepAliveTasks();

            // 根据成功率动态调整间隔
            adjustIntervalBasedOnConditions(success);

            Log.d("KeepAlive", "保活任务执行: " + new Date() +
                    ", 下次间隔: " + (mCurrentInterval / 1000) + "秒");

        } catch (Exception e) {
            // On an exception the interval doubles from its current value, capped at 300000 ms, so
            // 55000 becomes 110000; mConsecutiveFailures is left as it was.
            Log.e("KeepAlive", "保活任务异常", e);
            // 异常时延长间隔，避免频繁错误
            mCurrentInterval = Math.min(mCurrentInterval * 2, 300000); // 最大5分钟
        }
    }

    /**
     * 执行具体保活任务
     * @return 是否成功执行
     */
    private boolean performKeepAliveTasks() {
        // Starts true and ANDs in each step, so the result is false if either step fails; both
        // steps always run, since &= does not short-circuit.
        boolean result = true;

        // 1. 网络活跃检查
        result &= sendNetworkHeartbeat();

        // 2. 系统服务唤醒
        result &= keepSystemAwake();

        return result;
    }

    /**
     * 网络心跳（当前始终返回成功）
     */
    private boolean sendNetworkHeartbeat() {
        return true;
    }

    /**
     * 唤醒系统服务 - 保持设备唤醒状态
     */
    private boolean keepSystemAwake() {
        // A lost or never-taken lock is re-taken first; success then means the lock is held after
        // that attempt.
        boolean success;

        // 1. 确保WakeLock持续有效
        if (mWakeLock == null || !mWakeLock.isHeld()) {
            acquirePersistentWakeLock();
        }

        // 2. 验证WakeLock状态
        if (mWakeLock != null && mWakeLock.isHeld()) {
            success = true;
        } else {
            success = false;
        }

        return success;
    }

    /**
     * 根据成功率动态调整间隔
     */
    private void adjustIntervalBasedOnConditions(boolean taskSuccess) {
        if (taskSuccess) {
            mConsecutiveFailures = 0;
            // 成功后按电量状态计算间隔
            mCurrentInterval = calculateOptimalInterval();
        } else {
            // Back-off is 55000 times two to the power of the failure count, capped at 600000 ms:
            // one failure gives 110000, two give 220000, three give 440000, and four or more give
            // 600000.
            mConsecutiveFailures++;
            // 失败时指数退避，但设置最大限制
            mCurrentInterval = Math.min(
                    (long) (55000 * Math.pow(2, mConsecutiveFailures)),
                    600000 // 最大10分钟
            );
        }
    }

    /**
     * 计算理想保活间隔
     */
    private long calculateOptimalInterval() {
        // 基于电池电量和充电状态调整
        long baseInterval = 55000; // 基础间隔：55秒

        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // 考虑电量水平
            BatteryManager bm = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                // The tests run in order, so an unplugged level of 35 gives 120000 ms, any
                // charging device gives 45000 ms, and an unplugged level of 50 or more keeps 55000
                // ms.
                int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                boolean isCharging = bm.isCharging();

                // 低电量时减少频率，高电量时正常频率
                if (batteryLevel < 20 && !isCharging) {
                    baseInterval = 180000; // 低电量时3分钟一次
                } else if (batteryLevel < 50 && !isCharging) {
                    baseInterval = 120000; // 中等电量时2分钟一次
                } else if (isCharging) {
                    baseInterval = 45000;  // 充电时45秒一次
                }
            }

        } catch (Exception e) {
            // 获取电量信息失败不影响核心功能
        }

        // Any exception while reading the battery falls back to the 55000 ms base.
        return baseInterval;
    }

    /**
     * 初始化持久化WakeLock
     */
    private void acquirePersistentWakeLock() {
        try {
            // 先释放旧的WakeLock
            if (mWakeLock != null && mWakeLock.isHeld()) {
                // A held lock is released before the field is replaced, so the old lock is not
                // left held with nothing pointing at it.
                mWakeLock.release();
            }

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "MyApp::PersistentKeepAliveWakeLock"
            );

            // 设置为不计数模式，避免重复释放问题
            mWakeLock.setReferenceCounted(false);
            // With reference counting off and no timeout, the lock stays held until a single
            // release call.
            mWakeLock.acquire();

        } catch (Exception e) {
            Log.e("KeepAlive", "获取持久WakeLock失败", e);
        }
    }

    /**
     * 更新通知显示内容
     */
    private void updateNotification() {
        Notification notification = createNotification();
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending run ends the self-rescheduling chain before the lock is let go.
        stopKeepAlive();
        releaseWakeLock();

        // 停止前台服务
        stopForeground(true);
    }

    /**
     * 释放WakeLock
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            // The field is cleared only when the lock was held.
            mWakeLock = null;
        }
    }
}
