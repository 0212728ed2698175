/*
 * Wraps one private SharedPreferences file in a lazily created singleton. init builds the instance
 * once using double-checked locking, and getInstance falls back to the RippleApi context when init
 * was never called. Every read goes through raw, which takes the stored object from getAll, so
 * each typed get can accept whatever type was saved and convert it. Every write opens a fresh
 * editor and either applies it in the background or commits it at once.
 */
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

/**
 * SharedPreferences 单例。
 * set 异步写入（apply），setCommit 同步写入（commit）。
 * 读取时按默认值的类型转换：存的是别的类型（如数字存成了字符串）也能读出，转换不了时返回默认值。
 */
public class SpManager {
    private static final String SP_NAME = "onair_preferences";
    /**
     * volatile so that the double-checked locking in init hands other threads a fully built
     * instance.
     */
    private static volatile SpManager instance;

    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 在 Application 中初始化
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (SpManager.class) {
                if (instance == null) {
                    // The application context is preferred so the singleton never holds an
                    // Activity; the given context is used only when getApplicationContext returns
                    // null.
                    instance = new SpManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
    }

    /**
     * 未调用 init 时用 RippleApi 的 Context 初始化
     */
    public static SpManager getInstance() {
        if (instance == null) {
            Context context = RippleApi.getInstance().getContext();
            if (context != null) {
                init(context);
            }
        }
        // Returns null when init was never called and RippleApi has no context yet.
        return instance;
    }

    private Object raw(String key) {
        if (key == null) {
            return null;
        }
        // getAll keeps each entry in the type it was saved with (String, Integer, Long, Boolean),
        // and the typed getters below decide how to convert it; a missing key yields null.
        return sp.getAll().get(key);
    }

    /**
     * 没有存过时返回 null
     */
    public String get(String key) {
        Object value = raw(key);
        // Any stored type comes back as text, for example an int 5 becomes "5" and a boolean
        // becomes "true".
        return value == null ? null : String.valueOf(value);
    }

    public String get(String key, String defValue) {
        Object value = raw(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public int get(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            // A stored Long is narrowed by intValue, so 3000000000 comes back as -1294967296.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text such as " 42 " is trimmed and read as 42, while "4.2" or "abc" falls back
                // to defValue.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public long get(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public boolean get(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Only the words true and false count, in any case; "1", "yes" or a stored Integer all
            // return defValue.
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return defValue;
    }

    /**
     * 没有存过时返回 false
     */
    public boolean getBool(String key) {
        return get(key, false);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setCommit(String key, String value) {
        // commit blocks the calling thread until the write is on disk, unlike the apply variants
        // above.
        sp.edit().putString(key, value).commit();
    }

    public void setCommit(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void setCommit(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
