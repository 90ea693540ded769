/*
 * Sends an attribution query to the app-store helper picked by a channel code and returns that
 * helper's JSON string, or null. The overload with arguments uses the caller's values. The
 * no-argument overload takes the application context and package name from AppUtil and the channel
 * from PluginManager, then runs the same checks. Both return null for null or blank input, and for
 * any channel other than "honor" or "huawei".
 */
package com.caldevia.sdklibrary.conver;

import android.content.Context;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.utils.AppUtil;

public class ConverUtil {

    public static String queryConverJsonData(Context context, String packageName, String channel) {
        if (null == context) {
            return null;
        }
        if (null == packageName || null == channel) {
            return null;
        }
        // The package name is trimmed before the empty check but the channel is not, so a channel
        // of "  " passes here and then returns null because it matches neither store.
        if (packageName.trim().isEmpty() || channel.isEmpty()) {
            return null;
        }
        String jsonData = null;
        // Channel matching is case-sensitive, so "Honor" or "HUAWEI" falls through and returns
        // null.
        if ("honor".equals(channel)) {
            jsonData = HonorAttributionHelper.queryConverJsonData(context, packageName);
        }else if ("huawei".equals(channel)) {
            jsonData = HuaweiAttributionHelper.queryConverJsonData(context, packageName);
        }
        return jsonData;
    }

    public static String queryConverJsonData(){
        Context context = AppUtil.getApplication();
        String packageName = AppUtil.getMyPackage();
        String channel = PluginManager.getInstance().channelCode;
        if (null == context) {
            return null;
        }
        if (null == packageName || null == channel) {
            return null;
        }
        if (packageName.trim().isEmpty() || channel.isEmpty()) {
            return null;
        }
        String jsonData = null;
        if ("honor".equals(channel)) {
            jsonData = HonorAttributionHelper.queryConverJsonData(context, packageName);
        }else if ("huawei".equals(channel)) {
            jsonData = HuaweiAttributionHelper.queryConverJsonData(context, packageName);
        }
        return jsonData;
    }

}
