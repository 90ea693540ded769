/*
 * Static helpers shared by the SDK: the agreement flag, reading assets, the host app's version,
 * and a guard against repeated taps. Agreement calls go straight to SPMgr. Version lookups use the
 * context held by PluginManager, so they only answer once that context is set, and fall back to 0
 * or an empty string otherwise. The tap guard keeps one timestamp for the whole process, so every
 * caller shares the same window.
 */
package com.caldevia.sdklibrary.sdkTools;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SPMgr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    private static final int CLICK_DELAY = 1000;
    private static long lastClickTime;

    /**
     * 用户协议是否已同意，与 SPMgr 的协议标记为同一份存储
     */
    public static boolean isReadAgreement(Context context) {
        return SPMgr.getInstance().isReadAgreement();
    }

    public static void saveAgreement(Context context) {
        SPMgr.getInstance().saveAgreement();
    }

    /**
     * 读取 assets 中的 properties 配置
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Any failure, such as a missing file, is printed and yields an empty map, never null.
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Read as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream) assumes,
            // so Chinese values survive.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String name : properties.stringPropertyNames()) {
                configs.put(name, properties.getProperty(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * 读取 assets 中的文本文件，文件不存在时返回 null
     */
    public static String getAssetConfigs(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure returns null, not only a missing file.
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = PluginManager.getInstance().context;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 防重复调用：距上次被放行的调用不足 CLICK_DELAY 毫秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: after a call is allowed at 5000 ms, a call at 5600 is rejected and leaves the
        // stamp alone, so a call at 6000 passes again. The first call ever passes because the
        // stamp starts at 0.
        if (now - lastClickTime < CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
