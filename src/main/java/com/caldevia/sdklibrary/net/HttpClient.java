/*
 * Sends one POST and reports the outcome through the listener, blocking the calling thread until
 * the response is read. The caller's parameters are copied. The dataType entry is taken out to
 * choose JSON or form encoding and is never sent, and the remaining entries become the body. Only
 * status 200 with a readable body reaches onSuccess; any other status or any exception ends in
 * onFail.
 */
package com.caldevia.sdklibrary.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST 请求：参数中 dataType 为 "json" 时以 JSON 发送，否则以表单发送。在调用线程上同步执行。
 */
public class HttpClient {
    private static HttpClient instance;
    /**
     * Zero until init runs, and HttpURLConnection treats a zero timeout as no limit, so init
     * should come before post.
     */
    private int timeout;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void init() {
        timeout = 15000;
    }

    public void post(String url, Map<String, ?> params, IHttpClientListener listener) {
        try {
            Map<String, Object> body = new HashMap<>(params);
            // remove both reads the switch and drops it, so it never reaches the server; any value
            // other than the string json, or no value, means form encoding.
            boolean json = "json".equals(body.remove("dataType"));
            String data;
            if (json) {
                data = new JSONObject(body).toString();
            } else {
                StringBuilder form = new StringBuilder();
                // Example: a = "x y" and b = 1 become a=x+y&b=1, in HashMap order rather than a
                // fixed one.
                for (Map.Entry<String, Object> entry : body.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                data = form.toString();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", json ? "application/json;charset=UTF-8"
                    : "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, such as 201 or 204, counts as a failure, and the body is not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFail();
                return;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
            }
            listener.onSuccess(result.toString("UTF-8"));
        } catch (Exception e) {
            listener.onFail();
        }
    }
}
