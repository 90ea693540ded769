/*
 * Static helpers for an Android SDK: a shared loading fragment shown and hidden on an activity's
 * UI thread, toasts and debug logging, an age calculation from an ID card number, JSON-to-Map
 * conversion, process shutdown, pay settings read from a JSON config asset that is parsed once and
 * cached, and app version and timestamp lookups. Many helpers reach the running activity through
 * the platform singleton's config.activity or mainActivity, so that singleton must be set up
 * before they are called. The loading helpers share the static loading and isShowLoading fields.
 * Each show call dismisses the previous fragment before showing a new one, and HiddenLoading
 * dismisses only while the flag is set.
 */
package com.albemex.sdkcore.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.view.AlbeMexDialogLoading;
import com.albemex.sdkcore.view.AlbeMexLoading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbeMexTool {
    /**
     * Raised at the start of each show attempt on the UI thread and lowered when showing throws or
     * HiddenLoading dismisses; HiddenLoading checks it before touching loading.
     */
    static public boolean isShowLoading = false; //是否正在显示加载提示
    /**
     * The one loading fragment shared by every show method; a new show replaces it after
     * dismissing the old one.
     */
    public static AlbeMexLoading loading;
    /**
     * Gates NSLog output; on by default.
     */
    static public boolean isDebugEnable = true;
    private static AlbeMexTool insrance;
    private static String TAG = "AlbeMexTool";
    /**
     * Creates the instance on the first call and returns the same one afterwards; the instance
     * methods such as alertLoadingDialog, closeAlertLoadingDialog, dismissTwo and getAndroidID are
     * reached through it.
     */
    public static AlbeMexTool getInsrance() {
        if (insrance == null) {
            insrance = new AlbeMexTool();
        }
        return insrance;
    }

    /**
     * Shows the loading fragment with message on the given activity; a null or finishing activity
     * shows nothing. The work is posted to the UI thread, so the method returns before the
     * fragment appears.
     */
    public static void ShowLoadingWithMessage(final Activity activity, final String message){
        Log.d("alertLoadingDialog", "class_name = "+AlbeMexPlatform.getInstance().config.activity);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Raised before show; the catch lowers it again so HiddenLoading skips a
                        // fragment that never appeared.
                        isShowLoading = true;
                        // Dismissing the previous fragment first keeps a single loading fragment
                        // on screen, and every show reuses the same tag.
                        if (loading != null) {
                            loading.dismiss();
                        }
                        loading = new AlbeMexLoading();
                        loading.setHintMsg(message);
                        loading.show(activity.getFragmentManager(), "loading_tag");
                    } catch (Exception exception) {
                        isShowLoading = false;
                        Log.e("ShowLoading", exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Same steps as ShowLoadingWithMessage, reached through the instance instead of statically.
     */
    public void alertLoadingDialog(final Activity activity, final String message){
        Log.d("alertLoadingDialog", "class_name = "+AlbeMexPlatform.getInstance().config.activity);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isShowLoading = true;
                        if (loading != null) {
                            loading.dismiss();
                        }
                        loading = new AlbeMexLoading();
                        loading.setHintMsg(message);
                        loading.show(activity.getFragmentManager(), "loading_tag");
                    } catch (Exception exception) {
                        isShowLoading = false;
                        Log.e("ShowLoading", exception.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Returns the full years from the birth date in an ID card number to today. Lengths other than
     * 15 or 18 throw IllegalArgumentException, an unparsable date throws RuntimeException, and a
     * null idCard throws NullPointerException at the length check.
     */
    public static int calculateAgeFromIdCard(String idCard) {
        // 验证身份证格式
        if (idCard.length() != 15 && idCard.length() != 18) {
            throw new IllegalArgumentException("无效身份证号长度");
        }

        // 提取出生日期
        String birthDateStr;
        if(idCard.length() == 18){
            // 18-digit numbers carry an eight-digit yyyyMMdd birth date at positions 6 to 13.
            birthDateStr = idCard.substring(6, 14); // yyyyMMdd格式
        }else{
            // 15-digit numbers carry only a six-digit yyMMdd date, so the century is fixed to 19.
            birthDateStr = "19"+idCard.substring(6, 12); // yyyyMMdd格式
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date birthDate;
        try {
            birthDate = sdf.parse(birthDateStr);
        } catch (ParseException e) {
            throw new RuntimeException("日期解析失败");
        }

        Calendar todayCal = Calendar.getInstance();
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTime(birthDate);

        // 计算基础年龄差
        int age = todayCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);

        // 判断是否过生日
        if (todayCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH) || (todayCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                && todayCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
            // The plain year difference also counts a birthday that has not come yet this year.
            // For example, someone born in June, with today in March 24 calendar years later, gets
            // 24 - 1 = 23. On the birthday itself the day test is not less-than, so no year is
            // removed.
            age--;
        }
        return age;
    }

    /**
     * Like the Activity overload but always targets the activity held in the platform config;
     * nothing is shown when that activity is null or finishing.
     */
    public void alertLoadingDialog(final String message){
        Log.d("alertLoadingDialog", "class_name = "+AlbeMexPlatform.getInstance().config.activity);
        if (AlbeMexPlatform.getInstance().config.activity != null && !AlbeMexPlatform.getInstance().config.activity.isFinishing()) {
            AlbeMexPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isShowLoading = true;
                        if (loading != null) {
                            loading.dismiss();
                        }
                        loading = new AlbeMexLoading();
                        loading.setHintMsg(message);
                        loading.show(AlbeMexPlatform.getInstance().config.activity.getFragmentManager(), "loading_tag");
                    } catch (Exception exception) {
                        isShowLoading = false;
                        Log.e("ShowLoading", exception.getMessage());
                    }
                }
            });
        }

    }

    private AlbeMexDialogLoading dialong = null;
    /**
     * Delegates to the static HiddenLoading, which dismisses on mainActivity's UI thread.
     */
    public void closeAlertLoadingDialog(){
        HiddenLoading();
    }


    private FrameLayout mForewarnLayout;
    private WindowManager mwWindowManager;
    private boolean isShowing = false;
    
    /**
     * Removes the layout from the window manager only while isShowing is true, then clears the
     * flag so a repeat call does nothing.
     */
    public void dismissTwo() {
        if (isShowing) {
            mwWindowManager.removeViewImmediate(mForewarnLayout);
            isShowing = false;
        }
    }

    /**
     * Posts to mainActivity's UI thread, so mainActivity must already be set. The dismiss runs
     * only while isShowLoading is raised, so it is skipped when nothing was shown or when showing
     * failed.
     */
    public static void HiddenLoading(){
        AlbeMexPlatform.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShowLoading){
                    loading.dismiss();
                    isShowLoading = false;
                }
            }
        });



    }

    /**
     * Logs key>>value under one fixed tag only while isDebugEnable is true; value goes through
     * string concatenation, so null prints as null.
     */
    public static void NSLog(String key,Object value){
        if (isDebugEnable){
            Log.d("WHLSDK", key+">>"+value);
        }
    }

    /**
     * Shows a short toast on the configured activity's UI thread. The check before posting avoids
     * calling runOnUiThread on a null activity. The check inside runs again because the config
     * activity can change before the runnable executes.
     */
    public static void ShowMessage(final String msg){
        Log.d(TAG, "==> showMessage");
        if (AlbeMexPlatform.getInstance().config.activity == null){
            Log.d(TAG, "AlbeMexPlatform.getInstance().config.activity " +" === " + "null");
            return;
        }

        AlbeMexPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(AlbeMexPlatform.getInstance().config != null && AlbeMexPlatform.getInstance().config.activity != null){
                    Toast.makeText(AlbeMexPlatform.getInstance().config.activity, msg, Toast.LENGTH_SHORT).show();
                }else{
                    // Without a config activity only a debug log is written, and the message is
                    // dropped.
                    NSLog("请先进行初始化操作",1);
                }
            }
        });
    }

    /**
     * 进行转字符串转Map
     */
    public static Map<String, Object> jsonToMap(String jsonStr) {
        // A null jsonStr throws NullPointerException here. Arrays become maps keyed by index
        // strings, e.g. ["a",{"b":1}] gives {"0":"a","1":{"b":"1"}}. Scalars are stored as
        // strings, and nested arrays or objects recurse on their JSON text.
        jsonStr = jsonStr.trim();
        Map<String, Object> map = new HashMap<>();
        //该json字符串为json数组格式，其转换的map的key采用数组索引的字符串
        try {
            if (jsonStr.startsWith("[")){
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object value = jsonArray.get(i);
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)){
                        // Array scalars go through getString untrimmed, while object values below
                        // go through toString().trim().
                        map.put(""+i, jsonArray.getString(i));
                    }else {
                        map.put(""+i, jsonToMap(value.toString().trim()));
                    }
                }
            }else if (jsonStr.startsWith("{")){
                //该json字符串为json对象格式
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)){
                        map.put(key, value.toString().trim());
                    }else {
                        map.put(key, jsonToMap(value.toString().trim()));
                    }
                }
            }else{
                // Text that starts with neither bracket is only logged, so the caller gets an
                // empty map, not null.
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ",e);
            // Malformed JSON returns null, unlike the empty map from the unbracketed case, so
            // callers see two different failure results.
            return null;
        }
        return map;
    }

    /**
     * Reads the device's ANDROID_ID from secure settings through the given context.
     */
    public String getAndroidID(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Asks ActivityManager for the single top running task and returns only the last dotted
     * segment of its top activity's class name, e.g. com.example.ui.MainActivity gives
     * MainActivity. An empty task list returns null.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName cn = taskList.get(0).topActivity;
            String className = cn.getClassName();
            String[] parts = className.split("\\.");
            return parts[parts.length - 1];
        }
        return null;
    }

    /**
     * Finishes mainActivity's task stack with finishAffinity. After 200 ms on the main looper, it
     * finishes the activity if it is still not finishing, then kills the process. A null
     * mainActivity skips the finishing steps and still kills the process.
     */
    public static void killApp(){
        final Activity activity = AlbeMexPlatform.getInstance().mainActivity;
        if (activity != null) {
            activity.finishAffinity();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                killProcessCompletely();
            }
        }, 200);
    }

    /**
     * killProcess normally ends the process at once, so the later steps run only if it is still
     * alive: a SIGKILL to its own pid, then System.exit(10). Any exception falls back to
     * System.exit(1).
     */
    private static void killProcessCompletely() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());

            int pid = android.os.Process.myPid();
            android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);

            System.exit(10);
        } catch (Exception e) {
            System.exit(1);
        }
    }
    /**
     * Parsed config shared by every call; it stays null until a read and parse succeed.
     */
    private static JSONObject cachedConfig = null;

    /**
     * Reads the config asset once, joining its lines without separators, and caches the parsed
     * object. A read or parse failure logs and returns a new empty JSONObject without caching it,
     * so the next call tries again.
     */
    public static JSONObject getSDKConfig(Activity ctx) {
        if (cachedConfig == null) {
            StringBuilder content = new StringBuilder();
            try (InputStreamReader inputReader = new InputStreamReader(
                    ctx.getAssets().open("hifunsdkconfig.json"), "UTF-8");
                 BufferedReader bufferedReader = new BufferedReader(inputReader)) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    content.append(line);
                }
                cachedConfig = new JSONObject(content.toString());
            } catch (JSONException e) {
                Log.e("AlbeMexTool", "Error parsing SDK config: " + e.getMessage());
                return new JSONObject();
            } catch (Exception e) {
                Log.e("AlbeMexTool", "Error reading SDK config: " + e.getMessage());
                return new JSONObject();
            }
        }
        return cachedConfig;
    }

    /**
     * Returns the platform param of the pay entry matching payCode, or an empty string.
     */
    public static String getPayPlatform(Activity ctx, String payCode) {
        return getPayParamValue(ctx, payCode, "platform");
    }

    /**
     * Returns the product param of the pay entry matching payCode, or an empty string.
     */
    public static String getPayProduct(Activity ctx, String payCode) {
        return getPayParamValue(ctx, payCode, "product");
    }

    /**
     * Looks up Plugs.Pay in the config, takes the first entry whose pay_code equals payCode and
     * returns params[paramName], or an empty string if that param is absent. A missing level, no
     * matching code, or a null payCode all end in the same empty string, because exceptions are
     * caught here.
     */
    private static String getPayParamValue(Activity ctx, String payCode, String paramName) {
        try {
            JSONObject sdkConfig = getSDKConfig(ctx);
            JSONObject plugs = sdkConfig.getJSONObject("Plugs");
            JSONArray payPlugs = plugs.getJSONArray("Pay");
            
            for (int i = 0; i < payPlugs.length(); i++) {
                JSONObject payPlug = payPlugs.getJSONObject(i);
                if (payCode.equals(payPlug.getString("pay_code"))) {
                    JSONObject params = payPlug.getJSONObject("params");
                    return params.optString(paramName, "");
                }
            }
        } catch (Exception e) {
            Log.e("AlbeMexTool", "Error getting pay param: " + e.getMessage());
        }
        return "";
    }

    /**
     * Reads versionName through mainActivity's package manager; a NameNotFoundException returns
     * "0".
     */
    public static String getAppVersion(){
        PackageManager pm = AlbeMexPlatform.getInstance().mainActivity.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(AlbeMexPlatform.getInstance().mainActivity.getPackageName(), 0);
            String versionName = pi.versionName;
            Log.d(TAG, "VersionName: " + versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }
    /**
     * Same lookup for the integer versionCode, returning 0 when the package is not found.
     */
    public static int getAppVersionCode(){
        PackageManager pm = AlbeMexPlatform.getInstance().mainActivity.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(AlbeMexPlatform.getInstance().mainActivity.getPackageName(), 0);
            int versionCode = pi.versionCode;
            Log.d(TAG, "versionCode: " + versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds a fresh map holding the configured gameId and channelId, which callers can extend
     * without touching the config.
     */
    public static Map<String, Object> getBaseMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", AlbeMexPlatform.getInstance().config.gameId);
        map.put("channelId", AlbeMexPlatform.getInstance().config.channelId);
        return map;
    }

    /**
     * 将时间字符串转换为时间戳（毫秒）
     */
    public static long stringToTimestamp(String dateTimeStr, String format) {
        // Parses with the device's default locale. A string that does not match format returns 0L,
        // which cannot be told apart from the epoch itself.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = sdf.parse(dateTimeStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * 将带时区偏移的ISO 8601时间字符串转换为时间戳（毫秒）
     */
    public static long stringToTimestamp(String isoDateTimeStr) {
        // 处理带时区偏移的ISO 8601格式
        return java.time.OffsetDateTime.parse(isoDateTimeStr)
                .toInstant()
                .toEpochMilli();
    }
}
