/*
 * Ends the app process, either at once or after the user confirms in a dialog. exitApp picks the
 * path. The dialog path checks the current activity from GameInterface, moves to the main thread
 * if needed, and wires killAppSafely to the confirm button; any failure before the dialog shows
 * also falls through to killAppSafely. killAppSafely reports success first, finishes the
 * activity's task, then kills the process 300 ms later on the main looper. So one exit can give
 * the callback onFial followed by onSuccess.
 */
package com.caldevia.sdklibrary.sdkTools;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.caldevia.sdklibrary.Inter.OnQuitGameCallback;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.view.InSureCancelDialog;

/**
 * <p>
 * 提供多种退出游戏的操作方案，通过不同方案来退出app
 * </>
 */
public class AppExitUtil {

    /**
     * 退出APP程序
     *
     * @param isShow 是否显示退出Dialog
     */
    public static void exitApp(Boolean isShow) {
        // Passes no callback, so success and failure are not reported.
        exitApp(isShow, null);
    }

    /**
     * 退出APP程序
     *
     * @param isShow   是否显示退出Dialog
     * @param callback 退出结果回调（可选，为null时不回调）
     */
    public static void exitApp(Boolean isShow, OnQuitGameCallback callback) {
        // A null Boolean counts as false and exits without a dialog.
        if (isShow != null && isShow.booleanValue()) {
            showQuitConfirmDialog(callback);
        } else {
            killAppSafely(callback);
        }
    }

    /**
     * 显示退出确认弹窗（确保在主线程执行）
     */
    private static void showQuitConfirmDialog(OnQuitGameCallback callback) {
        // 1. 获取当前Activity（从游戏SDK接口）
        Activity currentActivity = GameInterface.getCuttentVC();
        if (currentActivity == null) {
            // With no usable activity no dialog can be shown, so the failure is reported and the
            // app still exits.
            onQuitFailure(callback, new NullPointerException("Current Activity is null, cannot show quit dialog"));
            killAppSafely(callback);
            return;
        }

        // 2. 检查Activity状态
        if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            onQuitFailure(callback, new IllegalStateException("Current Activity is not active, cannot show quit dialog"));
            killAppSafely(callback);
            return;
        }

        // 3. 确保在主线程创建和显示Dialog（UI操作必须在主线程）
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前已在主线程，直接执行
            createAndShowDialog(currentActivity, callback);
        } else {
            // 切换到主线程执行
            currentActivity.runOnUiThread(() -> createAndShowDialog(currentActivity, callback));
        }
    }

    /**
     * 创建并显示退出确认Dialog（抽离为单独方法，确保逻辑清晰）
     */
    private static void createAndShowDialog(Activity activity, OnQuitGameCallback callback) {
        try {
            // Only the confirm button is wired. Cancelling leaves the app running and fires no
            // callback.
            InSureCancelDialog dialog = new InSureCancelDialog(activity);
            // 确认退出回调
            dialog.sureCallBack = () -> killAppSafely(callback);

            // 取消退出：仅关闭Dialog，无需额外回调

            dialog.show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the exit goes ahead without confirmation.
            onQuitFailure(callback, e);
            killAppSafely(callback);
        }
    }

    /**
     * 安全终止进程（确保所有退出操作在主线程执行）
     */
    public static void killAppSafely(OnQuitGameCallback callback) {
        // Success is reported before anything is finished, because the process is killed
        // afterwards and a later callback could not run. A null activity skips the finishing step,
        // but the process is still killed.
        Activity activity = GameInterface.getCuttentVC();
        // 提前回调成功（避免在进程销毁后回调不到）
        onQuitSuccess(callback);

        // 1. 关闭栈中所有Activity
        if (activity != null) {
            try {
                // finishAffinity closes this activity and those below it in its task; on API 29
                // and up, finishAndRemoveTask also removes the task from the recents list.
                activity.finishAffinity();
                // API 29及以上可额外移除任务，彻底清除任务栈（可选）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.finishAndRemoveTask();
                }
            } catch (Exception e) {
                onQuitFailure(callback, e);
            }
        }

        // 2. 主线程延迟300ms执行进程终止（确保回调和资源释放完成）
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The 300 ms delay lets the finish calls and other queued main-thread work run before
            // the kill. If killProcess throws, System.exit(1) ends the VM instead.
            try {
                // 终止当前进程（Android最彻底的"杀进程"方式）
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                onQuitFailure(callback, e);
                // 降级方案：调用System.exit(1)强制关闭虚拟机
                System.exit(1);
            }
        }, 300);
    }

    /**
     * 退出成功回调（可扩展资源释放逻辑）
     */
    private static void onQuitSuccess(OnQuitGameCallback callback) {
        // releaseAppResources runs only when a callback is given. If it or onSuccess throws, the
        // error goes to onFial with code "-1".
        if (callback != null) {
            try {
                // 可在此添加资源释放（如关闭数据库、断开网络等）
                releaseAppResources();
                callback.onSuccess();
            } catch (Exception e) {
                callback.onFial("-1", e.getMessage());
            }
        }
    }

    /**
     * 退出失败回调
     */
    private static void onQuitFailure(OnQuitGameCallback callback, Throwable e) {
        // Every failure uses code "-1" and the throwable's message, which may be null.
        if (callback != null) {
            callback.onFial("-1",e.getMessage());
        }
    }

    /**
     * 资源释放（可选实现，根据项目需求添加）
     */
    private static void releaseAppResources() {

    }
}
