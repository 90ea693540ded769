/*
 * Reads install attribution for one package from the Honor app market content provider and turns
 * it into JSON. queryConverJsonData calls queryAttributionData, which queries the provider with
 * the package name as the only selection argument and reads the first row by fixed column indexes.
 * It returns an AttributionData only when the row's code is 0 and its params string is non-blank;
 * otherwise it logs through handleErrorCode and returns null. queryConverJsonData then writes the
 * three times and the params into a JSON object with the same keys as the Huawei helper's output.
 * parseWiseParams separately pulls six known keys out of a params string.
 */
package com.caldevia.sdklibrary.conver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Honor应用市场的Attribution查询
 */
public class HonorAttributionHelper {

    /**
     * 查询返回的错误代码定义
     * 这些常量用于标识查询失败的不同原因
     */
    private static final int CODE_SUCCESS = 0;              // 查询成功
    /**
     * Codes 1 to 6 and 100 are values read from the row's code column, and handleErrorCode turns
     * each one into a log line; CODE_DATA_EMPTY is logged as a warning, the rest as errors.
     */
    private static final int CODE_AUTH_FAILED = 1;          // 身份认证失败
    private static final int CODE_DATA_EMPTY = 2;          // 数据为空
    private static final int CODE_PACKAGE_EMPTY = 3;          // 包名为空
    private static final int CODE_ILLEGAL_QUERY = 4;        // 非法查询（查询其他应用信息）
    private static final int CODE_CONTEXT_NULL = 5;       // Context为空
    private static final int CODE_SIGNATURE_NOT_RECORDED = 6;    // 应用签名未登记
    private static final int CODE_UNKNOWN_ERROR = 100;             // 未知错误

    // Cursor列索引
    private static final int COLUMN_CLICK_TIME = 0;     // 点击时间
    /**
     * These indexes assume the provider returns its columns in the order click, download, install,
     * params, code; a change in that order silently mixes up the values read.
     */
    private static final int COLUMN_DOWNLOAD_TIME = 1;  // 下载时间
    private static final int COLUMN_INSTALL_TIME = 2;   // 安装完成时间
    private static final int COLUMN_WISE_PARAMS = 3;    // Wise参数JSON字符串
    private static final int COLUMN_CODE =4;// 错误码

    // Honor Content Provider的URI
    private static final Uri CONTENT_URI = Uri.parse(
            "content://com.hihonor.appmarket.commondata/item/wisepackage");

    // 日志标签
    private static final String TAG = "HonorAttributionHelper";

    /**
     * 查询Attribution数据并转换为JSON字符串
     * @param context 上下文对象
     * @param appPackageName 应用包名
     * @return 包含查询数据的JSON字符串，查询失败时为null
     */
    public static String queryConverJsonData(Context context, String appPackageName) {
        // A null result (no row, a nonzero code, blank params or an exception) skips JSON
        // building, so callers get null rather than an object of zeros.
        AttributionData data = queryAttributionData(context, appPackageName);
        String jsonStr = null;
        if (null != data) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clickTime", data.getClickTime());
                jsonObject.put("downloadTime", data.getDownloadTime());
                jsonObject.put("installedTime", data.getInstallTime());
                jsonObject.put("wiseParams", data.getWiseParamsJson());
                // No extended column is read from this provider, so the key is set to an empty
                // string to keep the same key set as the Huawei helper's JSON.
                jsonObject.put("wiseParamsEx", "");
                jsonStr = jsonObject.toString();
            } catch (JSONException e) {
                Log.e(TAG, "获取query数据失败， exception="+e.getMessage());
            }
        }
        return jsonStr;
    }

    /**
     * 查询Attribution数据
     * @param context 上下文对象
     * @param appPackageName 应用包名
     * @return AttributionData对象，包含查询到的所有数据；查询失败时为null
     */
    public static AttributionData queryAttributionData(Context context, String appPackageName) {
        if (!hasUserPrivacyConsent(context)) {
            Log.w(TAG, "User privacy consent not obtained");
            return null;
        }

        // TextUtils.isEmpty catches null and "", but a name of spaces still goes on to the query.
        if (TextUtils.isEmpty(appPackageName)) {
            Log.e(TAG, "Package name is empty");
            return null;
        }

        // result stays null on every path except the code-0, non-blank-params branch, so null
        // means "no usable data" whatever the reason.
        AttributionData result = null;
        Cursor cursor = null;
        try {
            // 包名作为selectionArgs[0]传递
            // No projection is given, so the columns are read by the fixed indexes declared above
            // and depend on the provider's column order.
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    null,
                    null,
                    new String[]{appPackageName},
                    null
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // 成功查询到数据（游标不为空 且游标移动到第一行成功）
                    long clickTime = cursor.getLong(COLUMN_CLICK_TIME);
                    long downloadTime = cursor.getLong(COLUMN_DOWNLOAD_TIME);
                    long installTime = cursor.getLong(COLUMN_INSTALL_TIME);
                    String wiseParamsJson = cursor.getString(COLUMN_WISE_PARAMS);
                    // The code column is read from the same row as the data, and the other values
                    // are kept only when it equals CODE_SUCCESS.
                    int code = cursor.getInt(COLUMN_CODE);
                    if (CODE_SUCCESS == code){
                        // For example, code 0 with params "  " still yields null.
                        if (wiseParamsJson == null || wiseParamsJson.trim().isEmpty()){
                            //数据为空的情况，虽然code是0但是依然认为失败了
                            result = null;
                        }else {
                            result = new AttributionData(clickTime, downloadTime, installTime, wiseParamsJson, code);
                            Log.i(TAG, "Successfully retrieved attribution data");
                        }
                    }else {
                        // handleErrorCode only logs, so result stays null and the caller cannot
                        // see which code came back.
                        handleErrorCode(code);
                    }
                } else {
                    Log.w(TAG, "No attribution data found for package: " + appPackageName);
                }
            } else {
                Log.w(TAG, "Cursor is null, no attribution data found");
            }
        } catch (SecurityException e) {
            // A SecurityException, such as the provider refusing this caller, is logged apart from
            // other failures, but both lead to a null return.
            Log.e(TAG, "Security exception - may lack required permission", e);
        } catch (Exception e) {
            Log.e(TAG, "Error querying attribution data", e);
        } finally {
            // The finally block closes the cursor on every path, including after an exception
            // while reading columns.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 处理错误代码
     */
    private static void handleErrorCode(int errorCode) {
        switch (errorCode) {
            case CODE_AUTH_FAILED:
                Log.e(TAG, "Authentication failed");
                break;
            case CODE_PACKAGE_EMPTY:
                Log.e(TAG, "Package name empty");
                break;
            case CODE_DATA_EMPTY:
                Log.w(TAG, "Data empty");
                break;
            case CODE_ILLEGAL_QUERY:
                Log.e(TAG, "Illegal query for other app's information");
                break;
            case CODE_CONTEXT_NULL:
                Log.e(TAG, "Context is null");
                break;
            case CODE_SIGNATURE_NOT_RECORDED:
                Log.e(TAG, "App signature not recorded in database");
                break;
            case CODE_UNKNOWN_ERROR:
                Log.e(TAG, "Unknown error occurred");
                break;
            default:
                Log.e(TAG, "Unhandled error code: " + errorCode);
                break;
        }
    }

    /**
     * 解析Wise参数JSON字符串
     */
    public static HashMap<String, String> parseWiseParams(String wiseParamsJson) {
        // The map is returned even when parsing fails, so malformed or null input gives an empty
        // map, and keys added before a failure stay in it.
        HashMap<String, String> params = new HashMap<>();
        try {
            //读取字段：itgSctChannel, trackId, adGroupId, adCampaignId, callback, rtaId
            JSONObject jsonObject = new JSONObject(wiseParamsJson);
            // Each key is copied only if present; getString turns non-string values into text, for
            // example adGroupId 123 becomes "123".
            if (jsonObject.has("itgSctChannel")) {
                params.put("itgSctChannel", jsonObject.getString("itgSctChannel"));
            }
            if (jsonObject.has("trackId")) {
                params.put("trackId", jsonObject.getString("trackId"));
            }
            if (jsonObject.has("adGroupId")) {
                params.put("adGroupId", jsonObject.getString("adGroupId"));
            }
            if (jsonObject.has("adCampaignId")) {
                params.put("adCampaignId", jsonObject.getString("adCampaignId"));
            }
            if (jsonObject.has("callback")) {
                params.put("callback", jsonObject.getString("callback"));
            }
            if (jsonObject.has("rtaId")) {
                params.put("rtaId", jsonObject.getString("rtaId"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing wiseParams JSON", e);
        }
        return params;
    }

    /**
     * 检查用户是否已同意隐私政策
     * @param context 上下文
     * @return 用户是否已同意隐私政策
     */
    private static boolean hasUserPrivacyConsent(Context context) {
        //预留的隐私授权检查，当前始终视为已同意
        return true;
    }

    /**
     * 产品内广告相关信息的实体类
     */
    public static class AttributionData {
        /**
         * The fields are set only in the constructor and there are no setters, so an instance does
         * not change after it is built; when queryAttributionData builds it, code is always 0.
         */
        private long clickTime;           // 点击时间
        private long downloadTime;        // 下载时间
        private long installTime;         // 安装完成时间
        private String wiseParamsJson;    // Wise参数的JSON字符串
        private int code;                   // 错误码

        public AttributionData(long clickTime, long downloadTime,
                               long installTime, String wiseParamsJson, int code) {
            this.clickTime = clickTime;
            this.downloadTime = downloadTime;
            this.installTime = installTime;
            this.wiseParamsJson = wiseParamsJson;
            this.code = code;
        }

        // Getters
        public long getClickTime() {
            return clickTime;
        }

        public long getDownloadTime() {
            return downloadTime;
        }

        public long getInstallTime() {
            return installTime;
        }

        public String getWiseParamsJson() {
            return wiseParamsJson;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            // The output includes the full params JSON string.
            return "AttributionData{" +
                    "clickTime=" + clickTime +
                    ", downloadTime=" + downloadTime +
                    ", installTime=" + installTime +
                    ", wiseParamsJson='" + wiseParamsJson + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
