/*
 * Reads device and network facts and caches each one as a string in a single private preferences
 * file, so later calls return the stored value instead of asking the system again. Each public
 * getter follows the same pattern: read the key, compute on a miss, store the result. The device
 * ID path tries the system Android ID first and falls back to a name-based UUID built from build
 * properties and the serial. Cached values persist across app runs until clearIpCache drops the IP
 * entry or clearAllCache wipes every key, including the instance ID.
 */
package com.caldevia.sdklibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.caldevia.sdklibrary.manager.GameInterface;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.UUID;

public class AndroidDeviceUtil {

    /**
     * All keys below share this one file, so clearAllCache removes every cached value at once.
     */
    private static final String PREF_NAME = "device_cache_prefs";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ACTIVE_IP = "active_ip";
    private static final String KEY_INSTANCE_ID = "instance_id";
    private static final String KEY_DEVICE_MODEL = "device_model";
    private static final String KEY_MANUFACTURER = "manufacturer";
    private static final String KEY_ANDROID_VERSION = "android_version";
    private static final String KEY_ANDROID_VERSION_NAME = "android_version_name";
    private static final String KEY_CPU_ABI = "cpu_abi";

    /**
     * 获取设备唯一标识（Android ID 或自定义 ID），已缓存
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        // A cached value is trusted only if it passes isValidDeviceId; anything else, including an
        // empty string, is recomputed.
        if (isValidDeviceId(deviceId)) {
            return deviceId;
        }

        deviceId = computeDeviceId(context);
        // An invalid computed ID is still returned but not stored, so the next call computes
        // again.
        if (isValidDeviceId(deviceId)) {
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getActiveIpAddress(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String ip = sp.getString(KEY_ACTIVE_IP, null);
        // Null and empty both count as a cache miss. Once an address is stored, it is served until
        // clearIpCache runs, even if the device moves to another network.
        if (ip != null && !ip.isEmpty()) {
            return ip;
        }

        ip = computeActiveIpAddress(context);
        // A null result, meaning no active network or no IPv4 address, is not cached, so the next
        // call queries the network again.
        if (ip != null && !ip.isEmpty()) {
            sp.edit().putString(KEY_ACTIVE_IP, ip).apply();
        }
        return ip;
    }

    /**
     * 获取或创建实例 ID（UUID）。
     * 首次调用时自动生成并缓存到 SharedPreferences 中。
     */
    public static synchronized String getOrCreateInstanceId(Context context) {
        // The read and the write happen under the class lock, so two concurrent first calls get
        // the same UUID; apply() updates the in-memory preferences immediately. Only null counts
        // as missing here.
        SharedPreferences sp = getSharedPreferences(context);
        String instanceId = sp.getString(KEY_INSTANCE_ID, null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_INSTANCE_ID, instanceId).apply();
        }
        return instanceId;
    }

    /**
     * 获取设备型号，已缓存
     */
    public static String getDeviceModel(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String model = sp.getString(KEY_DEVICE_MODEL, null);
        // Unlike getDeviceId, any non-null cached string is accepted and the Build value is stored
        // unchecked, so the first value read is kept until the cache is cleared; the other Build
        // getters below work the same way.
        if (model != null) {
            return model;
        }
        model = Build.MODEL;
        sp.edit().putString(KEY_DEVICE_MODEL, model).apply();
        return model;
    }

    /**
     * 获取设备制造商（如 Samsung、Huawei），已缓存
     */
    public static String getManufacturer(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String manufacturer = sp.getString(KEY_MANUFACTURER, null);
        if (manufacturer != null) {
            return manufacturer;
        }
        manufacturer = Build.MANUFACTURER;
        sp.edit().putString(KEY_MANUFACTURER, manufacturer).apply();
        return manufacturer;
    }

    /**
     * 获取 Android API 版本号（如 "31"），已缓存
     */
    public static String getAndroidVersion(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String version = sp.getString(KEY_ANDROID_VERSION, null);
        if (version != null) {
            return version;
        }
        // SDK_INT is an int and is converted to text so that every cache entry has the string
        // type; after an OS update the old cached number is still returned.
        version = String.valueOf(android.os.Build.VERSION.SDK_INT);
        sp.edit().putString(KEY_ANDROID_VERSION, version).apply();
        return version;
    }

    /**
     * 获取 Android 系统版本名称（如 "12"），已缓存
     */
    public static String getAndroidVersionName(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String versionName = sp.getString(KEY_ANDROID_VERSION_NAME, null);
        if (versionName != null) {
            return versionName;
        }
        versionName = android.os.Build.VERSION.RELEASE;
        sp.edit().putString(KEY_ANDROID_VERSION_NAME, versionName).apply();
        return versionName;
    }

    /**
     * 获取主 CPU 架构 ABI（如 "arm64-v8a"），已缓存
     */
    public static String getCpuAbi(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String abi = sp.getString(KEY_CPU_ABI, null);
        if (abi != null) {
            return abi;
        }
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI.
        abi = Build.SUPPORTED_ABIS[0];
        sp.edit().putString(KEY_CPU_ABI, abi).apply();
        return abi;
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCache(Context context) {
        // After this call, getOrCreateInstanceId generates a fresh UUID and every other value is
        // read from the system again on its next request.
        getSharedPreferences(context).edit().clear().apply();
    }

    /**
     * 清除 IP 缓存
     */
    public static void clearIpCache(Context context) {
        // Only the IP entry is removed, so the next getActiveIpAddress call queries the active
        // network.
        getSharedPreferences(context).edit().remove(KEY_ACTIVE_IP).apply();
    }


    /**
     * 核心逻辑：获取 Android ID，失败则生成替代 ID
     */
    private static String computeDeviceId(Context context) {
        // _getAndroidId returns an empty string when the lookup throws, and isValidDeviceId
        // rejects that, so any failure leads to the hardware-based fallback.
        String deviceId = _getAndroidId(context);

        if (isValidDeviceId(deviceId)) {
            return deviceId;
        }
        return generateHardwareId(context);
    }

    /**
     * 获取设备 ID（与 getDeviceId 相同）
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Goes through the cached getDeviceId, so it can return the fallback UUID rather than the
        // raw system Android ID.
        return getDeviceId(context);
    }
    @SuppressLint("HardwareIds")
    private static String _getAndroidId(Context context) {
        // Starts empty so that a thrown exception yields an empty string rather than null.
        String deviceId= "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            Log.d("AndroidDeviceUtil",e.getMessage());
        }
        return deviceId;
    }

    /**
     * 生成基于硬件信息的替代设备 ID（UUID）
     */
    @SuppressLint("HardwareIds")
    private static String generateHardwareId(Context context) {
        // The properties are joined with no separators. nameUUIDFromBytes derives a deterministic
        // MD5-based (version 3) UUID from them, so the same property values and serial readout
        // always produce the same fallback ID.
        String combined = Build.MANUFACTURER +
                Build.BOARD +
                Build.BRAND +
                Build.DEVICE +
                Build.HARDWARE +
                Build.PRODUCT +
                getDeviceSerial();

        return UUID.nameUUIDFromBytes(combined.getBytes()).toString();
    }

    private static String getDeviceSerial() {
        try {
            // Without permission to read the serial this throws SecurityException and the constant
            // "unknown" is used, so devices with identical build properties then produce the same
            // fallback ID.
            return Build.getSerial();
        } catch (SecurityException e) {
            return "unknown";
        }
    }

    /**
     * 判断 deviceId 是否有效
     */
    private static boolean isValidDeviceId(String deviceId) {
        // Null, empty and the two fixed strings below are treated as unusable. This makes
        // getDeviceId skip its cache and makes computeDeviceId fall back to generateHardwareId.
        return deviceId != null
                && !deviceId.isEmpty()
                && !deviceId.equals("9774d56d682e549c") // 常见无效 ID
                && !deviceId.equals("000000000000000");  // 另一种常见无效模式
    }

    /**
     * 获取当前活跃网络的第一个 IPv4 地址
     */
    private static String computeActiveIpAddress(Context context) {
        // Each lookup step can return null, and any null along the way ends with a null result.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;

        Network network = cm.getActiveNetwork();
        if (network == null) return null;

        LinkProperties lp = cm.getLinkProperties(network);
        if (lp == null) return null;

        for (LinkAddress la : lp.getLinkAddresses()) {
            if (la != null && la.getAddress() != null) {
                InetAddress addr = la.getAddress();
                if (addr instanceof Inet4Address) {
                    return addr.getHostAddress();
                }
            }
        }
        return null;
    }

    /**
     * 获取 SharedPreferences 实例（使用 ApplicationContext 防泄漏）
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        // Every method goes through here. The application context is used so the preferences are
        // not tied to the caller's activity, and any Context from the app reaches the same file.
        Context appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPageageName(){
        // Unlike the other methods, this takes no Context and needs GameInterface.getCuttentVC()
        // to return a non-null value.
        return GameInterface.getCuttentVC().getApplicationContext().getPackageName();
    }

}
