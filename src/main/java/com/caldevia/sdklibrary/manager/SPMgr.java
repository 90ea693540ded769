/*
 * Wraps the private preferences file MyPrefs in a single shared instance with typed put and get
 * methods, each choosing the preference method from a value's runtime type. The named helpers use
 * these two methods to store the agreement flags, an OAID string, per-key booleans and event
 * counters. A key read back with a type other than the one it was written with yields the default.
 */
package com.caldevia.sdklibrary.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldevia.sdklibrary.utils.AppUtil;

public class SPMgr {
    private static String TAG = "SPMgr";
    private final SharedPreferences sharedPreferences;

    private SPMgr() {

        // AppUtil must already hold the application when the singleton is first built.
        sharedPreferences = AppUtil.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public static SPMgr getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    // 存储数据的通用方法
    public <T> SPMgr put(String key, T value) {
        // String, Integer, Boolean, Float and Long are supported and anything else throws; commit
        // writes synchronously before returning this for chaining, while remove and clear use the
        // asynchronous apply.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            throw new IllegalArgumentException("不支持的类型: " + value.getClass());
        }
        editor.commit();
        return this;
    }

    // 读取数据的通用方法
    public <T> T get(String key, T defaultValue) {
        // The default's type picks the getter; if the stored value has another type the
        // preferences throw ClassCastException and the default is returned, e.g. a key saved as
        // the String 5 read with default 0 gives 0.
        try {
            if (defaultValue instanceof String) {
                return (T) sharedPreferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
            }
        } catch (ClassCastException e) {
            return defaultValue; // 类型不匹配，返回默认值
        }
        // Reached only for a default of an unsupported type, such as Double.
        throw new IllegalArgumentException("不支持的类型: " + defaultValue.getClass());
    }

    // 移除某个键值对
    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    // 清空所有数据
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
    public boolean isReadAgreement(){
        return get("myBooleanKey",false);
    }
    public void saveAgreement() {
        put("myBooleanKey", true);
    }

    public interface OAIDHandler {
        void getOaid(String oaid);
    }

    public OAIDHandler oaidHandler = null;

    public String getAlbeMexOaid() {
        return get("myAlbeMexOaid", "");
    }

    public void saveAlbeMexOaid(String oaid) {
        put("myAlbeMexOaid", oaid);
    }

    public Boolean getAgreeStatus() {
        return get("AlbeMexAgreeStatus", false);
    }

    public void saveAgreeStatus(Boolean isAgree) {
        put("AlbeMexAgreeStatus", isAgree);
    }

    //获取对应key的状态，默认值false
    public Boolean getStatusForkey(String key) {
        return get(key, false);
    }

    //存储对应key的状态
    public void saveStatusForKey(String key, Boolean status) {
        put(key, status);
    }

    //根据指定key，存储事件上报
    public void saveNumberForEventUp(String key) {
        // A key never saved reads as 0, so the first call stores 1 and the next stores 2.
        int count = getNumberForEventUp(key);
        count++;
        //存储count
        put(key, count);
    }

    //根据指定key，获取事件上报次数
    public int getNumberForEventUp(String key) {
        return get(key, 0);
    }

    // 单例
    private enum Singleton {
        /**
         * The JVM creates the SPMgr once, when this enum is first initialised through getInstance.
         */
        INSTANCE;
        private SPMgr ins;
        Singleton() {
            ins = new SPMgr();
        }

        public SPMgr getInstance() {
            return ins;
        }
    }
}
