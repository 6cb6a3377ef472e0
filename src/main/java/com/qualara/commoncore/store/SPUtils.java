/*
 * Stores key-value pairs in one private SharedPreferences file, opened from the Application on
 * first use and held by a lazily made singleton. Every put and remove goes through apply, which
 * updates memory at once and writes to disk in the background. Getters without a default fall back
 * to a fixed value per type: an empty string, -1 or false.
 */
package com.qualara.commoncore.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualara.commoncore.base.Utils;

/**
 * SharedPreferences工具类
 * 所有数据存放在应用的同一个SharedPreferences文件中
 */
public class SPUtils {

    private static final String SP_NAME = "spUtils";
    private static volatile SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * The preferences are opened from Utils.getApp() on the first call.
     */
    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    // Double-checked under the class lock with a volatile field, so threads racing
                    // on first use get one instance. Utils.getApp() throws if no Application can
                    // be found.
                    instance = new SPUtils(Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // Each put opens its own editor, so several puts are applied one by one. clear batches its
        // removes in one editor instead.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * @return 保存的值，没有时返回""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * @return 保存的值，没有时返回 defValue
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * @return 保存的值，没有时返回 defValue
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * @return 保存的值，没有时返回-1
     */
    public int getInt(String key) {
        // A stored -1 and a missing key give the same result here, so pass a default to tell them
        // apart.
        return sp.getInt(key, -1);
    }

    /**
     * @return 保存的值，没有时返回false
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Removes only the given keys; every other entry stays.
     */
    public void clear(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        // With no keys given, an editor with no changes is still applied.
        for (String key : keys) editor.remove(key);
        editor.apply();
    }
}
