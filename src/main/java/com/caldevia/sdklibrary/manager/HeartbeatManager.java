/*
 * Sends a periodic heartbeat report to a server while at least one activity is resumed.
 * ActivityLifeCycleMgr calls onActivityResumed and onActivityPaused, which raise and lower a
 * counter; the first resume starts a main-thread runnable that sends a report at once and reposts
 * itself every five minutes, and a count of zero or below removes it. Each report gathers account,
 * game, version and channel values from PluginManager and SDKTools, then posts JSON on a new
 * background thread. The outcome is parsed and handed back to the main looper through a callback
 * that only logs.
 */
package com.caldevia.sdklibrary.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldevia.sdklibrary.sdkEnum.InServerStatus;
import com.caldevia.sdklibrary.sdkTools.SDKTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 游戏心跳
 */


public class HeartbeatManager {

    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls still
     * share one instance.
     */
    private static HeartbeatManager instance;
    // 间隔时间：5分钟 = 300000毫秒
    private static final long INTERVAL = 5 * 60 * 1000;
    private static final String TAG = "HeartbeatManager";

    private boolean isActive = false;
    /**
     * Resumes minus pauses. Example: resume A (1), resume B (2), pause A (1) keeps the heartbeat
     * running; pause B (0) stops it.
     */
    private int activityCount = 0; // 记录活动数量
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * If isActive is false when this runs, it neither sends nor reposts, so the repeating cycle
     * ends.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isActive) {
                // 发送请求
                sendHeartbeat();
                // 定时5分钟
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    private HeartbeatManager() {
        // 私有构造函数
    }

    public static synchronized HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    public void onActivityResumed() {
        activityCount++;
        // After earlier unmatched pauses the count can be negative; for example, from -1 a resume
        // gives 0 and does not start the heartbeat.
        if (!isActive && activityCount > 0) {
            startHeartbeat();
        }
    }

    public void onActivityPaused() {
        activityCount--;
        if (isActive && activityCount <= 0) {
            stopHeartbeat();
        }
    }

    private void startHeartbeat() {
        isActive = true;
        // post rather than postDelayed sends the first report as soon as the main looper is free;
        // later reports follow every INTERVAL.
        handler.post(heartbeatRunnable);
    }

    private void stopHeartbeat() {
        isActive = false;
        // Removing the pending repost ends the cycle; a later start begins a fresh one with an
        // immediate send.
        handler.removeCallbacks(heartbeatRunnable);
    }


    private void sendHeartbeat() {
        String deviceId = "";
        String deviceIdentifier = "";
        int systemType = 2;
        String gameAccount = PluginManager.getInstance().uID;
        String gameId = PluginManager.getInstance().getPlatformGameId();
        Integer gameVersionId = Integer.valueOf(SDKTools.getAppVersionCode());
        // A channel id that is not a decimal integer throws NumberFormatException here, on the
        // main-thread runnable, before any request is built.
        int channelId = Integer.parseInt(PluginManager.getInstance().getChannelId());
        sendHeartbeat(deviceId, deviceIdentifier, systemType, gameAccount, gameId, gameVersionId, channelId, new HeartbeatCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "sendHeartbeat success");
            }

            @Override
            public void onFailure(int code, String error) {
                Log.i(TAG, "sendHeartbeat fail." + "code=" + code + "error=" + error);
            }
        });
    }

    /**
     * 上传心跳，gameAccount 为空时不上报
     */
    private void sendHeartbeat(final String deviceId, final String deviceIdentifier,
                               final int systemType, final String gameAccount,
                               final String gameId, final Integer gameVersionId,
                               final int channelId, final HeartbeatCallback callback) {
        if (gameAccount == null || gameAccount.isEmpty()) {
            Log.d(TAG, "sendHeartbeat gameAccount is null,not report.");
            return;
        }

        // Network I/O is not allowed on Android's main thread, so each report gets its own thread;
        // results come back through notifySuccess and notifyFailure, which post to the main
        // looper.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                // 请求地址
                String domain = PluginManager.getInstance().getParamByKey("SDK_HEARTBEAT_DOMAIN");
                // An empty SDK_HEARTBEAT_DOMAIN value falls back to a built-in host; the report
                // path is appended in both cases.
                URL url = new URL((domain.isEmpty() ? "https://heartbeat.example" : domain) + "/game/usercore-service/v2/api/user/report/reportHeartbeat");
                conn = (HttpURLConnection) url.openConnection();

                // 设置请求方法
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Needed before getOutputStream so the JSON body can be written.
                conn.setDoOutput(true);

                // 构建请求数据
                JSONObject postData = new JSONObject();
                postData.put("deviceId", deviceId);
                postData.put("deviceIdentifier", deviceIdentifier);
                postData.put("systemType", systemType);
                postData.put("gameAccount", gameAccount);
                postData.put("gameId", gameId);
                // gameVersionId is left out of the body when null; the other fields are always
                // present.
                if (gameVersionId != null) {
                    postData.put("gameVersionId", gameVersionId);
                }
                postData.put("channelId", channelId);

                Log.d(TAG, "sendHeartbeat req url: " + url);
                Log.d(TAG, "sendHeartbeat req data: " + postData.toString());

                // 发送请求
                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = postData.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }

                // 获取响应
                int responseCode = conn.getResponseCode();
                // The body is read for every status code so it can be logged alongside the code.
                String response = readResponse(conn);

                Log.d(TAG, "响应码: " + responseCode + ", 响应体: " + response);

                // 解析响应
                if (responseCode == 200) {
                    // At HTTP 200 the body must be JSON with an integer code; an unparseable body,
                    // including readResponse's error text, or a missing code throws and is
                    // reported by the catch below as code -1.
                    JSONObject jsonResponse = new JSONObject(response);
                    int code = jsonResponse.getInt("code");
                    String message = jsonResponse.optString("message", "");

                    if (code == InServerStatus.HTTPRESPONSE_STATUS_SUCCESS) {
                        notifySuccess(callback);
                    } else {
                        notifyFailure(callback, code, message);
                    }
                } else {
                    // Non-200 statuses report the HTTP status itself as the failure code, for
                    // example 500 gives onFailure(500, ...).
                    notifyFailure(callback, responseCode, "HTTP错误: " + responseCode);
                }

            } catch (Exception e) {
                Log.e(TAG, "请求异常", e);
                notifyFailure(callback, -1, "请求异常: " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * 读取HTTP响应
     */
    private String readResponse(HttpURLConnection conn) {
        try {
            InputStream inputStream;
            // Status 400 and above is read from the error stream, which can be null, giving an
            // empty string.
            if (conn.getResponseCode() >= 400) {
                inputStream = conn.getErrorStream();
            } else {
                inputStream = conn.getInputStream();
            }

            if (inputStream == null) {
                return "";
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            return response.toString();
        } catch (Exception e) {
            Log.e(TAG, "读取响应失败", e);
            // Returns error text instead of throwing; at HTTP 200 this text then fails JSON
            // parsing in the caller.
            return "读取响应失败: " + e.getMessage();
        }
    }

    /**
     * 在主线程回调成功
     */
    private void notifySuccess(final HeartbeatCallback callback) {
        // Posting to the main-looper handler moves the callback off the request thread.
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 在主线程回调失败
     */
    private void notifyFailure(final HeartbeatCallback callback, final int code, final String error) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFailure(code, error);
            }
        });
    }

    /**
     * Both methods run on the main thread; the failure code is the server's code, the HTTP status,
     * or -1 for an exception.
     */
    public interface HeartbeatCallback {
        void onSuccess();

        void onFailure(int code, String error);
    }


}
