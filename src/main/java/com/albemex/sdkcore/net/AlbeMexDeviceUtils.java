/*
 * Gives the device a lasting identifier. The first call derives a UUID and stores it in private
 * preferences, and later calls return the stored value. The id therefore survives restarts, and
 * changes only once that preferences file is cleared.
 */
package com.albemex.sdkcore.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class AlbeMexDeviceUtils {
    private static final String PREFS_FILE = "device_id_prefs";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static String generateDeviceId(Context context) {
        // 获取Android ID
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            // 检查Android ID是否可用，不可用则用随机UUID作为来源
            String source = "9774d56d682e549c".equals(androidId) || androidId == null
                    ? UUID.randomUUID().toString() : androidId;
            // nameUUIDFromBytes builds a name-based UUID, so the same Android ID always yields the
            // same id.
            return UUID.nameUUIDFromBytes(source.getBytes()).toString();
        } catch (Exception e) {
            return UUID.randomUUID().toString();
        }
    }
    /**
     * Returns the stored id, or creates one on the first call. apply writes in the background, but
     * the value is already in memory, so the next call finds it.
     */
    public static String getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(PREFS_DEVICE_ID, null);

        if (deviceId == null) {
            // 没有保存的设备ID，生成一个新的
            deviceId = generateDeviceId(context);

            // 保存到SharedPreferences
            preferences.edit().putString(PREFS_DEVICE_ID, deviceId).apply();
        }

        return deviceId;
    }


}
