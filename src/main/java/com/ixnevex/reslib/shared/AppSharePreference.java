/*
 * Stores and reads flat key-value groups in private SharedPreferences files, with one file per
 * group name. getSharedData returns the whole file as a map, and saveData writes a map back into
 * the same file. A value keeps its type on the way back only when saveData has a typed put for it.
 */
package com.ixnevex.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地键值保存：每组数据一个 SharedPreferences 文件(文件名即组名)，读出时返回整个文件的键值
 */
public class AppSharePreference {

    /**
     * @return 文件 name 中保存的全部键值(没有时为空 Map)
     */
    public static Map<String, ?> getSharedData(String name, Context context) {
        // getAll gives back everything currently in the file, so a group that was never written
        // comes back as an empty map.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    /**
     * 把 data 的键值写入文件 name(按值的类型保存，null 删除该键)
     */
    public static void saveData(String name, Map<String, ?> data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            // A null value deletes the key instead of storing anything, so a map entry with a null
            // value removes that setting.
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else {
                // Every other type, including Double, is saved as its String.valueOf text, so a
                // Double 1.5 reads back as the String "1.5".
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        // Keys missing from data are left as they were, because the editor never clears the file;
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
