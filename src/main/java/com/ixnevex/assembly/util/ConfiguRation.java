/*
 * Wraps the private SharedPreferences file "configuration": booleans can be read and written by
 * key, and strings can be written; instances opened from any Context share the same stored file.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本系的简单设置项(SharedPreferences "configuration")
 */
public class ConfiguRation {

    private final SharedPreferences preferences;

    public ConfiguRation(Context context) {
        preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    public boolean getShardBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void shardBoolean(String key, boolean value) {
        // commit() writes to storage synchronously before returning, and its success result is
        // dropped.
        preferences.edit().putBoolean(key, value).commit();
    }

    public void shardString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
