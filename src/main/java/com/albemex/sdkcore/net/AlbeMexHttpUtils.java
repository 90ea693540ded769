/*
 * Sends signed HTTP requests to the SDK server on a pool of ten worker threads and reports the
 * outcome on the main thread through Callback. request first builds the JSON body. It then signs
 * appId, timestamp, nonce, body and secretKey with MD5, sets the auth headers, writes the body and
 * reads the reply. A 200 reply still fails unless its JSON code is 0. A non-200 reply is parsed
 * for a message and a code, and a token-expiry code clears the saved user and fires the platform
 * logout handler. AlbeMexPlatform config, mainActivity and NSUserDefault must be ready before any
 * call.
 */
package com.albemex.sdkcore.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.constants.AlbeMexStatusCode;
import com.albemex.sdkcore.manager.AlbeMexPayManager;
import com.albemex.sdkcore.model.AlbeMexUserModel;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.albemex.sdkcore.tools.NSUserDefault;

import java.io.BufferedReader;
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
     * Shared by all calls. At most ten requests run at once, and the rest wait in the queue.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(10);
    /**
     * Bound to the main looper, so Callback methods always run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Shortcut for a JSON POST with no extra headers.
     */
    public static void requestPOST(String url, Map<String, Object> params, Callback callback) {
        AlbeMexHttpUtils.request(url, "POST", null, params, true, callback);
    }


    /**
     * Returns at once, and all network work runs on threadPool. Header values are cast to String,
     * so a value of any other type throws, and the request ends in onError.
     */
    public static void request(String uri, String requestMethod, Map<String,Object> headers,Map<String, Object> params, boolean isJson,  Callback callback) {
        threadPool.execute(() -> {
            HttpURLConnection connection = null;
            try {
                Log.d(TAG,  "=======>" + uri);
                if (params != null) {
                    Log.d(TAG, "=======>" + params);
                }
                // 创建连接
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setRequestMethod(requestMethod);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/json");
                // The sign always covers the JSON text of params, or an empty string when params
                // is null, whatever isJson is.
                String body = "";
                if (params != null) {
                    body = buildJsonBody(params);
                }
                // The millisecond timestamp and the random nonce go into both the sign and the
                // X-Auth headers, so every request carries a fresh signature.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String uuid =String.valueOf( UUID.randomUUID());
                String sign = getmd5Sign(body,timeStamp,uuid);

                // 添加自定义请求头
                if (headers != null) {
                    for (Map.Entry<String, Object> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), (String) header.getValue());
                    }
                }
                // This runs after the custom headers, so a caller-supplied Authorization or X-Auth
                // header is replaced.
                setHttpHeader(  connection,   sign,   timeStamp,   uuid);

                // 写入请求参数
                if (params != null && !params.isEmpty()) {
                    connection.setDoOutput(true);
                    String requestParams = isJson ? buildJsonBody(params) : buildFormBody(params);

                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                    writer.write(requestParams);
                    writer.flush();
                    writer.close();
                }

                // Any status other than 200, including other 2xx codes, takes the error branch.
                int resultCode = connection.getResponseCode();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    String result = convertStreamToString(connection.getInputStream());
                    Log.d(TAG, "==> HTTP_OK " + result);
                    notifySuccess(callback, result);
                } else {
                    AlbeMexTool.HiddenLoading();
                    // getErrorStream can be null when the server sends no body.
                    // convertStreamToString then throws, and the outer catch reports that
                    // exception instead.
                    String error = convertStreamToString(connection.getErrorStream());
                    Log.d(TAG, "==> HTTP_Error " + error);
                    // Fallback text for when the error body is not JSON or has no message. Any
                    // parse failure below is swallowed, so the request is still reported through
                    // onError.
                    String message = "网络请求失败: " + resultCode;
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        message = jsonObject.getString("message");
                        int code = jsonObject.getInt("code");
                        // The empty model is saved before the logout handler is called. That
                        // handler runs on this worker thread, not through mainHandler.
                        if (code == AlbeMexStatusCode.SERVER_OPERATION_TOKEN_EXPIRATION) {
                            NSUserDefault.saveObject(AlbeMexPlatform.getInstance().mainActivity, "user_info", new AlbeMexUserModel());
                            //回调登出
                            AlbeMexPlatform.getInstance().logOutCompleteHandle.OnLogoutSuccess("OnLogoutSuccess", 0);
                        }
                    } catch (Exception e) {
                    }
                    notifyError(callback, new Exception(message));

                }
            } catch (Exception e) {
                // Connection, timeout, stream and parse failures all end here with the original
                // exception.
                notifyError(callback, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });

    }


    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public static int getNetworkType() {
        // Returns the ConnectivityManager type constant of the active network when it is
        // connected, else -1. It needs AlbeMexPlatform.mainActivity to be set.
        ConnectivityManager connectivity = (ConnectivityManager) AlbeMexPlatform.getInstance().mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        // 无网络 (0 is ConnectivityManager.TYPE_MOBILE)
        return -1;
    }

    /**
     * The login token comes first. The pay token is used only when there is no login token and
     * independent payment is on. When neither applies, no Authorization header is set.
     * getLoginUser must not return null, because its token is read directly.
     */
    private static void setHttpHeader(HttpURLConnection connection, String sign, String timeStamp, String uuid) {
        // token
        AlbeMexUserModel userModel  = NSUserDefault.getLoginUser();
        if (userModel.token != null && !userModel.token.isEmpty()) {
            connection.setRequestProperty("Authorization", userModel.token);
        } else if (AlbeMexPlatform.getInstance().isIndependentPayment) {
            if(AlbeMexPayManager.getInstance().payModel.albemexPayToken != null&&!AlbeMexPayManager.getInstance().payModel.albemexPayToken.isEmpty()){
                Log.d(TAG,"==>独立支付");
                connection.setRequestProperty("Authorization", AlbeMexPayManager.getInstance().payModel.albemexPayToken);
            }else {
                // Only shows a message; the request still goes out without Authorization.
                AlbeMexTool.ShowMessage("独立支付参数为空");
            }

        }
        // 设置http其他 header  appId
        connection.setRequestProperty("X-Auth-Appid", AlbeMexPlatform.getInstance().config.appId);

        connection.setRequestProperty("X-Auth-Timestamp", timeStamp);
        connection.setRequestProperty("X-Auth-Nonce", uuid);
        connection.setRequestProperty("X-Auth-Sign", sign);

    }

    /**
     * The parts are joined with no separators, and their order matters. For example, appId A,
     * timestamp 123, nonce N, body {} and secret S are hashed as A123N{}S.
     */
    private static String getmd5Sign(String body, String timeStamp, String uuid) {
        String md5Data =  AlbeMexPlatform.getInstance().config.appId + timeStamp + uuid + body+ AlbeMexPlatform.getInstance().config.secretKey;
        String md5Sign = digestHex(md5Data);
        Log.d(TAG, "sign ==>" + md5Sign);
        return md5Sign;
    }
    /**
     * Returns 32 lowercase hex characters. Each byte is masked with 0xFF so it reads as 0 to 255,
     * and single digits get a leading zero. For example, byte 10 gives 0a and byte -1 gives ff.
     */
    public static String digestHex(String data) {
        try {
            // 创建MD5对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 执行MD5加密
            byte[] digest = md.digest(data.getBytes());

            // 将加密后的字节数组转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5算法不可用", e);
        }
    }



    /**
     * Gives the text that is signed and, when isJson is true, sent.
     */
    private static String buildJsonBody(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }

    /**
     * Joins key=value pairs with & and cuts the trailing &. For example, a=1 and b=2 give a=1&b=2.
     * An empty map would make substring throw, which is why request skips it.
     */
    private static String buildFormBody(Map<String, Object> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return body.substring(0, body.length() - 1);
    }

    /**
     * readLine strips line breaks, so a reply of several lines is joined into one before JSON
     * parsing.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Posts to the main thread, so a null callback fails there and not on the worker.
     */
    private static void notifyError(Callback callback, Exception e) {
        mainHandler.post(() -> callback.onError(e));
    }

    /**
     * Unwraps the server envelope. Code 0 with data passes data as a string, so
     * {"code":0,"data":{"x":1}} gives {"x":1}. Code 0 without data passes the whole reply. Any
     * other code, or a reply that is not JSON, hides loading and calls onError.
     */
    private static void notifySuccess(Callback callback, String result) {
        try {
            Log.d(TAG, "==>" + result);

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getInt("code") == 0) {

                if (jsonObject.has("data")) {
                    String dataStr = jsonObject.getString("data");
                    mainHandler.post(() -> callback.onSuccess(dataStr));
                } else {
                    mainHandler.post(() -> callback.onSuccess(result));
                }
            } else {
                AlbeMexTool.HiddenLoading();
                notifyError(callback, new Exception(jsonObject.getString("message")));
            }


        }catch (Exception e){
            AlbeMexTool.HiddenLoading();
            notifyError(callback, e);
        }

    }


    /**
     * Each request ends in exactly one of these two methods, called on the main thread.
     */
    public interface Callback {
        void onSuccess(String result);
        void onError(Exception e);
    }
}
