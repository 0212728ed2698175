package com.evterio.base.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * 接口数据缓存：以请求地址（含参数）为键，把返回的 json 存进 SQLite
 */
public class CacheDataUtil {
    private static final String TAG = "CacheDataUtil";
    private static final String DB_NAME = "http_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "http_cache";
    private static final String COL_URL = "url";
    private static final String COL_JSON = "json";
    private static final String COL_TIME = "update_time";

    private static CacheDbHelper helper;

    private static synchronized CacheDbHelper getHelper() {
        if (helper == null) {
            Context context = RippleApi.getInstance().getContext();
            if (context == null) {
                return null;
            }
            helper = new CacheDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return helper;
    }

    /**
     * 读取缓存，没有时返回 null
     */
    public static synchronized String getCacheResultJson(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CacheDbHelper dbHelper = getHelper();
        if (dbHelper == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE, new String[]{COL_JSON}, COL_URL + " = ?", new String[]{key},
                    null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "read cache failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存缓存，同一地址只保留最新一份
     */
    public static synchronized void cacheData(String key, String json) {
        if (TextUtils.isEmpty(key) || json == null) {
            return;
        }
        CacheDbHelper dbHelper = getHelper();
        if (dbHelper == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_URL, key);
            values.put(COL_JSON, json);
            values.put(COL_TIME, System.currentTimeMillis());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.e(TAG, "write cache failed", e);
        }
    }

    private static class CacheDbHelper extends SQLiteOpenHelper {

        CacheDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COL_URL + " TEXT PRIMARY KEY, "
                    + COL_JSON + " TEXT, "
                    + COL_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
