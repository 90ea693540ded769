/*
 * Reads install attribution for one package from the Huawei AppGallery content provider and
 * returns it as JSON, or null. The one public method queries the provider with the package name as
 * the selection argument. When the cursor has more than four columns, it reads the first row's
 * three times and two params strings. It then URL-decodes the extended params twice and builds a
 * JSON object with the same keys as the Honor helper's output. Any exception during the query
 * leaves the defaults in place, and decodeUrl handles the decoding step.
 */
package com.caldevia.sdklibrary.conver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为应用市场的Attribution查询
 */
public class HuaweiAttributionHelper {
    // 日志标签
    private static final String TAG = "HuaweiAttributionHelper";

    // 归因信息的Content Provider地址
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * 查询Attribution数据并转换为JSON字符串
     * @param context 上下文对象
     * @param appPackageName 应用包名
     * @return 包含查询数据的JSON字符串，无数据时为null
     */
    public static String queryConverJsonData(Context context, String appPackageName) {
        // Query Portal's Content Provider
        long enterAGTime = 0L; // enter AG time (ms)
        // These defaults of 0 and "" are kept whenever the provider returns no cursor, too few
        // columns or an exception, and the empty params then make the method return null.
        long installedFinishTime = 0L; // installed finish time (ms)
        long startDownloadTime = 0L; // start download button clicked time (ms)
        String wiseParamsJson = ""; // String of track id + other params from Portal
        String wiseParamsJsonEx = ""; // String of track id + other params from PortalEx

        //约定参数
        Uri uri = Uri.parse(PROVIDER_URI);
        // context must be non-null here; ConverUtil checks this, but a direct caller has to make
        // sure of it.
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            // With no projection, the numeric column indexes below depend on the provider's column
            // order; note that index 2 is the install time and index 3 the download time.
            cursor = contentResolver.query(uri, null, null, new String[]{appPackageName}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                Log.i(TAG, "packageName= " + appPackageName);

                // Obtain parameters if AG SDK is valid
                if (cursor.getColumnCount() > 4) {
                    //进入应用市场的时间
                    enterAGTime = cursor.getLong(1);
                    //开始下载的时间
                    startDownloadTime = cursor.getLong(3);
                    //安装完成的时间
                    installedFinishTime = cursor.getLong(2);
                    //trackId等参数
                    wiseParamsJson = cursor.getString(4);
                    //扩展参数
                    wiseParamsJsonEx = cursor.getString(5);

                    Log.i(TAG, "enter AppGallery time = " + enterAGTime);
                    Log.i(TAG, "installed time = " + installedFinishTime);
                    Log.i(TAG, "download time = " + startDownloadTime);
                    Log.i(TAG, "wiseParamsJson = " + wiseParamsJson);
                    Log.i(TAG, "wiseParamsJsonEx = " + wiseParamsJsonEx);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }
            }
        } catch (Exception exception) {
            // 查询失败时按无数据处理
        } finally {
            // The cursor is closed in finally, so it is released even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // 扩展参数需要解码两次
        if (null != wiseParamsJsonEx && !wiseParamsJsonEx.trim().isEmpty()){
            // Each decode removes one layer of percent-encoding, for example "%257B" becomes "%7B"
            // and then "{". If a decode fails, decodeUrl returns null, and the null check below
            // then treats the extended params as absent.
            wiseParamsJsonEx = decodeUrl(wiseParamsJsonEx);
            Log.i(TAG, "wiseParamsJsonEx decode1 = " + wiseParamsJsonEx);
            wiseParamsJsonEx = decodeUrl(wiseParamsJsonEx);
            Log.i(TAG, "wiseParamsJsonEx decode2 = " + wiseParamsJsonEx);
        }

        String jsonStr = null;
        // JSON is built when either params string is non-blank; timestamps with no params give
        // null.
        if ((null != wiseParamsJson && !wiseParamsJson.trim().isEmpty())
                || (null != wiseParamsJsonEx && !wiseParamsJsonEx.trim().isEmpty())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clickTime", enterAGTime);
                jsonObject.put("downloadTime", startDownloadTime);
                jsonObject.put("installedTime", installedFinishTime);
                jsonObject.put("wiseParams", wiseParamsJson);
                jsonObject.put("wiseParamsEx", wiseParamsJsonEx);
                jsonStr = jsonObject.toString();
            } catch (JSONException e) {
                Log.e(TAG, "获取query数据失败， exception="+e.getMessage());
            }
        }

        return jsonStr;
    }

    /**
     * Returns null for null input or a decoding error, such as a malformed "%" sequence; '+' is
     * also turned into a space.
     */
    private static String decodeUrl(String encodeStr) {
        if (encodeStr == null) {
            return null;
        }
        try {
            return URLDecoder.decode(encodeStr, "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, "decodeUrl error " + e.getMessage());
            return null;
        }
    }
}
