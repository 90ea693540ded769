/*
 * Helpers for request work: running a task on its own thread, and signing parameters.
 */
package com.caldevia.sdklibrary.net.utils;

import com.caldevia.sdklibrary.net.AlbeMexHttpUtils;

import java.util.Map;
import java.util.TreeMap;

public class GUtils {

    public static void runInThread(Runnable runnable) {
        // Starts a fresh, unpooled thread on every call.
        new Thread(runnable).start();
    }

    /**
     * 请求签名：参数按键名排序拼成 k1=v1&k2=v2...，末尾接上 key，取 MD5 十六进制。sign 本身与空值不参与。
     */
    public static String md5Sign(Map<String, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys. Example: b=2, a=1, sign=x and an empty c give a=1&b=2&key=K,
        // which is then hashed by AlbeMexHttpUtils.digestHex.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null || "".equals(entry.getValue()) || "sign".equals(entry.getKey())) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        return AlbeMexHttpUtils.digestHex(text.toString());
    }
}
