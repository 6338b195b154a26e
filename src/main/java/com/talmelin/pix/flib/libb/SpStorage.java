/*
 * Reads and writes typed values in the private SharedPreferences file named storage, so every
 * SpStorage instance sees the same keys.
 */
package com.talmelin.pix.flib.libb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and state, kept in one SharedPreferences file.
 */
public class SpStorage {

    private final SharedPreferences sp;

    public SpStorage(Context context) {
        sp = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public Integer getInt(String key, Integer def) {
        return sp.getInt(key, def);
    }

    public Boolean getBoolean(String key, Boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * Each put uses its own editor; apply updates memory at once and writes the disk later, so a
     * following get already sees the value.
     */
    public void put(String key, Integer value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, Boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
