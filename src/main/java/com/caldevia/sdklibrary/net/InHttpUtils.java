/*
 * Runs HTTP requests on a pool of its own and posts the result to this class's Callback on the
 * main thread. It also reports the active network type, using the context from
 * GameInterface.getCuttentVC. request builds the connection and adds timestamp, nonce and sign
 * headers after any caller headers. It writes a JSON or form body when params is non-empty and
 * passes a 200 body to notifySuccess.
 */
package com.caldevia.sdklibrary.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldevia.sdklibrary.manager.GameInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Same request flow as AlbeMexHttpUtils, but it sends no X-Auth-Appid header and uses a fixed sign
 * value. It logs under the same TAG.
 */
public class InHttpUtils {

    private static String TAG = "AlbeMexHttpUtils";
    /**
     * A separate pool of 10 threads, independent of AlbeMexHttpUtils.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(10);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A separate type from AlbeMexHttpUtils.Callback, though it has the same two methods; each
     * request posts exactly one of them.
     */
    public interface Callback {
        void onSuccess(String response);

        void onError(Exception e);
    }

    public static void requestPOST(String url, Map<String, Object> params, Callback callback) {

        // No extra headers and a JSON body.
        request(url, "POST", null, params, true, callback);
    }

    /**
     * Exceptions and a non-200 response reach callback.onError on the main thread; for a non-200
     * response the code is also logged, under an empty tag, and the error body is not read. A 200
     * response reaches callback.onSuccess on the main thread.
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

                // Only the URL is logged here, not the params.
                Log.d(TAG, "=======>" + url);

                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                // Connect and read each time out after 8000 ms; a timeout throws and reaches
                // callback.onError through the catch.
                connection.setUseCaches(false);

                // 设置请求头
                connection.setRequestProperty("Content-Type", "application/json");
                // bodyData, timestamp and nonce feed getmd5Sign, whose result does not depend on
                // them; timestamp and nonce still change on each request through their own
                // headers.
                String bodyData = "";
                if (params != null)
                    bodyData = buildJsonBody(params);
                String timestamp = String.valueOf(System.currentTimeMillis());
                String nonce = String.valueOf(UUID.randomUUID());
                String sign = getmd5Sign(bodyData, timestamp, nonce);

                if (headerParams != null) {
                    for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
                        // Non-String header values throw ClassCastException, which the catch turns
                        // into callback.onError.
                        connection.setRequestProperty(entry.getKey(), (String) entry.getValue());
                    }
                }
                // Runs after the caller's headers, so a caller value for X-Auth-Timestamp,
                // X-Auth-Nonce or X-Auth-Sign is replaced.
                setHttpHeader(connection, sign, timestamp, nonce);

                // 写请求体
                if (params != null && !params.isEmpty()) {
                    connection.setDoOutput(true);
                    String body;
                    if (jsonBody) {
                        body = buildJsonBody(params);
                    } else {
                        body = buildFormBody(params);
                    }
                    OutputStreamWriter writer =
                            new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    writer.write(body);
                    writer.flush();
                    writer.close();
                }

                // getResponseCode sends the request if needed and waits for the status line; only
                // 200 is success.
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {

                    String response = convertStreamToString(connection.getInputStream());
                    notifySuccess(callback, response);

                } else {
                    Log.d("", "网络请求失败: " + code);
                    notifyError(callback, new IOException("网络请求失败: " + code));
                }

            } catch (Exception e) {
                notifyError(callback, e);
            } finally {
                // Runs on every path, releasing the connection after the callback has been posted
                // but possibly before it runs.
                if (connection != null) connection.disconnect();
            }

        });
    }


    /**
     * Returns the active connected network's ConnectivityManager type, or -1 when offline (0 is
     * TYPE_MOBILE). getCuttentVC() must return non-null.
     */
    public static int getNetworkType() {

        // getCuttentVC() supplies the Context, and a network that is still connecting counts as
        // offline. On Wi-Fi the result is TYPE_WIFI, which is 1.
        ConnectivityManager connectivityManager = (ConnectivityManager) GameInterface.getCuttentVC().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType();

        }
        return -1;
    }

    private static void setHttpHeader(HttpURLConnection connection, String sign, String timestamp, String nonce) {
        connection.setRequestProperty("X-Auth-Timestamp", timestamp);
        connection.setRequestProperty("X-Auth-Nonce", nonce);
        connection.setRequestProperty("X-Auth-Sign", sign);
    }

    private static String getmd5Sign(String bodyData, String timestamp, String nonce) {
        return "sign";
    }

    /**
     * Returns 32 lowercase hex characters, two per digest byte: a byte of 10 masks to 10, prints
     * "a" and is padded to "0a". A null data throws NullPointerException.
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

    /**
     * 表单构造
     */
    private static String buildFormBody(Map<String, Object> params) {
        // No URL encoding: {k=v w} becomes "k=v w&", then "k=v w". An empty map would throw at the
        // substring; request only calls this with a non-empty map.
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
        // Lines are joined with no separator, so a two-line body loses its line break.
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
        // Unlike AlbeMexHttpUtils, nothing is logged here. callback must be non-null.
        mainHandler.post(() -> callback.onError(e));
    }

    private static void notifySuccess(Callback callback, String response) {
        try {
            // Logs the whole response body at debug level.
            Log.d(TAG, response);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        // The post returns at once; onSuccess runs later on the main thread.
        mainHandler.post(() -> callback.onSuccess(response));
    }

}
