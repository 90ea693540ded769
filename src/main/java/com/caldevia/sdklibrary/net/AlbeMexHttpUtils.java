/*
 * Sends signed HTTP requests on a shared pool of ten worker threads and hands the outcome to a
 * Callback on the main thread. request opens the connection and serializes params to JSON for the
 * signature. It applies caller headers and then the X-Auth headers, writes the body when params is
 * non-empty, and reads the reply. The signature is an MD5 hex digest of the app id, a millisecond
 * timestamp, a random nonce, the JSON text and the secret key. The app id and the key are read
 * from PluginManager on each request.
 */
package com.caldevia.sdklibrary.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldevia.sdklibrary.manager.PluginManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AlbeMexHttpUtils {

    private static final String TAG = "AlbeMexHttpUtils";

    /**
     * Ten threads run requests at the same time; further requests wait in the executor's unbounded
     * queue. The pool is never shut down.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(10);
    /**
     * Callbacks are posted through this handler so they run on the UI thread, never on a pool
     * worker.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void requestPOST(String url, Map<String, Object> params, Callback callback) {

        // No extra headers and a JSON body.
        request(url, "POST", null, params, true, callback);
    }

    /**
     * Returns at once, and the work runs on the pool. Exceptions and a non-200 response reach
     * callback.onError on the main thread. A 200 response goes to notifySuccess, which logs it and
     * passes it to callback.onSuccess on the main thread.
     */
    public static void request(String url,
                               String method,
                               Map<String, Object> headerParams,
                               Map<String, Object> params,
                               boolean jsonBody,
                               Callback callback) {

        threadPool.execute(() -> {

            HttpURLConnection connection = null;

            try {

                Log.d(TAG, "=======>" + url);
                if(params != null){
                    Log.d(TAG, "=======>" + params);

                }

                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setUseCaches(false);

                // 设置请求头
                connection.setRequestProperty("Content-Type", "application/json");
                // The signed text is the JSON of params even when the body is sent as a form. With
                // params null it stays empty; with an empty map it is "{}" but no body is written
                // below.
                String bodyData = "";
                if(params != null)
                    bodyData = buildJsonBody(params);
                String timestamp = String.valueOf(System.currentTimeMillis());
                String nonce = String.valueOf(UUID.randomUUID());
                String sign = getmd5Sign(bodyData, timestamp, nonce);

                if (headerParams != null) {
                    for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
                        // Each header value is cast to String; any other type throws
                        // ClassCastException, which ends in callback.onError.
                        connection.setRequestProperty(entry.getKey(), (String) entry.getValue());
                    }
                }
                // Runs after the caller's headers, so a caller value for any X-Auth name is
                // replaced.
                setHttpHeader(connection,sign,timestamp,nonce);

                // 写请求体
                if (params != null && !params.isEmpty()) {
                    connection.setDoOutput(true);
                    String body;
                    if (jsonBody) {
                        body = buildJsonBody(params);
                    } else {
                        // The Content-Type set above stays application/json even when a form body
                        // is sent.
                        body = buildFormBody(params);
                    }
                    OutputStreamWriter writer =
                            new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                    writer.write(body);
                    writer.flush();
                    writer.close();
                }

                int code = connection.getResponseCode();
                // Only 200 counts as success; 201 or 204, for example, go to the error branch.
                if (code == HttpURLConnection.HTTP_OK) {

                    String response = convertStreamToString(connection.getInputStream());
                    notifySuccess(callback, response);

                } else {
                    // If the server sends no error body, getErrorStream returns null and the read
                    // throws, so the catch reports that exception rather than the code.
                    String error = convertStreamToString(connection.getErrorStream());
                    notifyError(callback, new IOException("code = "+ code   + " ,response = " +error));
                }

            } catch (Exception e) {
                notifyError(callback, e);
            } finally {
                if (connection != null) connection.disconnect();
            }

        });
    }

    private static void setHttpHeader(HttpURLConnection connection,String sign,String timestamp,String nonce){
        connection.setRequestProperty("X-Auth-Appid", PluginManager.getInstance().getSdkLogAppId());
        connection.setRequestProperty("X-Auth-Timestamp", timestamp);
        connection.setRequestProperty("X-Auth-Nonce", nonce);
        connection.setRequestProperty("X-Auth-Sign", sign);
    }

    private static String getmd5Sign(String bodyData,String timestamp,String nonce){
        // The order is app id, timestamp, nonce, body, secret. For example, id "a", timestamp
        // "1000", nonce "n", body "{}" and secret "s" are digested as "a1000n{}s".
        String data = PluginManager.getInstance().getSdkLogAppId() + timestamp + nonce+bodyData + PluginManager.getInstance().getSdkLogAppSecretKey();
        String sign = digestHex(data);
        Log.d(TAG, "sign ==>" + sign);

        return sign;
    }

    /**
     * MD5 yields 16 bytes, so the result is always 32 lowercase hex characters; getBytes uses the
     * platform default charset. A byte of -1 masks to 255 and prints "ff"; a byte of 5 prints "5"
     * and is padded to "05".
     */
    public static String digestHex(String data) {
        try {
            // 获取MD5安全散列算法实例
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // 计算data的信息摘要
            byte[] digest = messageDigest.digest(data.getBytes());

            // 将摘要字节数组转换为十六进制字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int value = b & 0xFF; // byte 转 int 要防止高位扩展
                String hex = Integer.toHexString(value);
                if (hex.length() == 1) {
                    // 单位数需要补零
                    sb.append('0');
                }
                sb.append(hex);
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            // 如果没有 MD5 算法，抛出运行时异常
            throw new RuntimeException("MD5算法不可用", e);
        }
    }

    /** JSON 构造 */
    private static String buildJsonBody(Map<String, Object> params) {
        JSONObject json = new JSONObject(params);
        return json.toString();
    }

    /** 表单构造 */
    private static String buildFormBody(Map<String, Object> params) {
        // Keys and values are appended as their toString text with no URL encoding, then the
        // trailing '&' is cut. For example, {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2". An
        // empty map would make the substring end at -1 and throw, which request avoids by calling
        // this only for non-empty params.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    private static String convertStreamToString(InputStream inputStream) throws Exception {
        // readLine drops line breaks, so "a\nb" comes back as "ab"; decoding uses the platform
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    private static void notifyError(Callback callback, Exception e) {
        Log.d(TAG, "error==>" + e.getMessage());
        mainHandler.post(() -> callback.onError(e));
    }

    private static void notifySuccess(Callback callback,  String response) {
        Log.d(TAG, "success==>"+response);
        mainHandler.post(() -> callback.onSuccess(response));
    }

    /**
     * Each request posts exactly one of these two calls; callback must be non-null, or the posted
     * call throws on the main thread.
     */
    public interface Callback {
        void onSuccess(String response);
        void onError(Exception e);
    }
}
