/*
 * Two null-safe checks on an Activity. Both return true only when the activity is neither
 * finishing nor destroyed, so for any given activity they give the same answer.
 */
package com.caldevia.sdklibrary.sdkTools;

import android.app.Activity;

public class AlbeMexActivityUtils {
    // 判断Activity是否处于运行状态（未销毁）
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null) {
            return false;
        }
        // 判断Activity实例是否有效：未调用finish方法且未进入销毁流程
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    // 判断Activity是否在前台显示
    public static boolean isActivityForeground(Activity activity) {
        if (activity == null) {
            return false;
        }
        // 简单判断：Activity未结束且未销毁
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
