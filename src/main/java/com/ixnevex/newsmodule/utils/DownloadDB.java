/*
 * Stores one row per download item, keyed by id, in a local SQLite table. All reads go through
 * query, which rebuilds DownLoad objects column by column in rowid order, and all writes use bound
 * arguments. Methods are synchronized on the helper, so one shared instance serializes its own
 * reads and writes.
 */
package com.ixnevex.newsmodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnevex.newsmodule.model.DownLoad;

import java.util.ArrayList;

/**
 * 剧集缓存记录（本机 SQLite）。state 取 "waiting" "downloading" "downloadcomplete" "failed"；
 * 查询与写入的值都作为参数传入。
 */
public class DownloadDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "ixnevex_download.db";
    public static final String TABLE = "download";
    public static final String STATE_WAITING = "waiting";
    public static final String STATE_DOWNLOADING = "downloading";
    public static final String STATE_COMPLETE = "downloadcomplete";
    public static final String STATE_FAILED = "failed";

    public DownloadDB(Context context) {
        // Schema version 1; onUpgrade does nothing, so a raised version leaves the existing table
        // unchanged.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except progress is TEXT, so rate and tagid come back as strings; id is the
        // primary key.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, types TEXT, tagid TEXT, rate TEXT, names TEXT,"
                + " isxj TEXT, xjname TEXT, xjid TEXT, state TEXT, path TEXT, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按状态取下载记录，如 getDownLoadData("downloading")。
     */
    public ArrayList<DownLoad> getDownLoadData(String state) {
        return query("state = ?", new String[]{state});
    }

    /**
     * 取某部剧（剧名 xjName）某状态的记录。
     */
    public ArrayList<DownLoad> getDownLoadGroupData(String state, String xjName) {
        // A null name is matched as an empty string, not as SQL NULL, so rows stored with a null
        // xjname never match.
        return query("state = ? AND xjname = ?", new String[]{state, xjName == null ? "" : xjName});
    }

    public DownLoad getDownLoad(String id) {
        ArrayList<DownLoad> list = query("id = ?", new String[]{id});
        // Returns null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 新增或覆盖一条记录。
     */
    public synchronized void save(DownLoad downLoad) {
        ContentValues values = new ContentValues();
        values.put("id", downLoad.getId());
        values.put("url", downLoad.getUrl());
        values.put("types", downLoad.getTypes());
        values.put("tagid", downLoad.getTagId());
        values.put("rate", downLoad.getRate());
        values.put("names", downLoad.getNames());
        values.put("isxj", downLoad.getIsXj());
        values.put("xjname", downLoad.getXjName());
        values.put("xjid", downLoad.getXjID());
        values.put("state", downLoad.getState());
        values.put("path", downLoad.getPath());
        values.put("progress", downLoad.getProgress());
        // CONFLICT_REPLACE deletes any existing row with that id and inserts a new one, so every
        // column is overwritten and the row moves to the end of rowid order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateState(String id, String state, long progress, String path) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("progress", progress);
        // A null path leaves the stored path as it was, so a failing update keeps any path written
        // earlier.
        if (path != null) {
            values.put("path", path);
        }
        // An id with no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
    }

    public synchronized void delete(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    protected synchronized ArrayList<DownLoad> query(String selection, String[] args) {
        ArrayList<DownLoad> list = new ArrayList<DownLoad>();
        // Ascending rowid returns rows in insertion order, which is also the order in which the
        // service's onCreate re-queues them.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid ASC");
        try {
            while (cursor.moveToNext()) {
                DownLoad item = new DownLoad();
                // getColumnIndexOrThrow throws if a column is missing; the finally block closes
                // the cursor either way.
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                item.setTypes(cursor.getString(cursor.getColumnIndexOrThrow("types")));
                item.setTagId(cursor.getString(cursor.getColumnIndexOrThrow("tagid")));
                item.setRate(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
                item.setNames(cursor.getString(cursor.getColumnIndexOrThrow("names")));
                item.setIsXj(cursor.getString(cursor.getColumnIndexOrThrow("isxj")));
                item.setXjName(cursor.getString(cursor.getColumnIndexOrThrow("xjname")));
                item.setXjID(cursor.getString(cursor.getColumnIndexOrThrow("xjid")));
                item.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                item.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow("progress")));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
