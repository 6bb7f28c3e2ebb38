/*
 * Thin read-only wrapper over the named settings file. Each getInstance builds a new wrapper over
 * the same preferences, which DefaultOnlineConfigDelegate also writes into.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的设置，保存在一个SharedPreferences文件中。
 */
public class SettingSp {

    // 设置文件名，在线参数也写入这个文件
    public static final String NAME = "setting";

    private final SharedPreferences preferences;

    private SettingSp(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences per file and application, so each call reads the
     * current application's settings.
     */
    public static SettingSp getInstance() {
        return new SettingSp(GameApplication.getContext());
    }

    public int getInt(String key, int defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value that is not an int,
        // such as one stored as a string.
        return preferences.getInt(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
