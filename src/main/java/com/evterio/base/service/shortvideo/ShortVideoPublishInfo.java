/*
 * Holds one short-video publish draft and stores it as a row in a local SQLite table through the
 * shared ShortVideoPublishDbHelper. Both save() and delete() key on the id field: save updates the
 * row with that id when id is positive and otherwise inserts and records the new row id, while
 * delete removes that row and resets id to 0 so a later save inserts again. Both methods are
 * synchronized on the instance, so a save and a delete on one draft cannot interleave their reads
 * and writes of id. The setters only change fields; nothing reaches the database until save is
 * called.
 */
package com.evterio.base.service.shortvideo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 小视频发布任务(草稿)
 * <p>save()写入本地数据库(首次插入, 之后按id更新), delete()删除该条记录; 上传中途失败时
 * 已上传的封面/视频地址和上传标记也随之保存
 */
public class ShortVideoPublishInfo {

    /**
     * 数据库记录id, 0表示还没保存过
     */
    private long id;
    private String title;
    private String content;
    private String address;
    /**
     * 发布人昵称
     */
    private String name;
    /**
     * 封面: 本地路径, 上传后为网络地址
     */
    private String cover;
    /**
     * 视频: 本地路径, 上传后为网络地址
     */
    private String videoPath;
    /**
     * Duration, width, height and size are kept as strings and written to the table as given, with
     * no parsing or checks.
     */
    private String duration;
    private String width;
    private String height;
    private String videoSize;
    /**
     * These flags and hasPublishComplete are written to the table as 1 or 0.
     */
    private boolean coverUploaded;
    private boolean videoUploaded;
    private boolean hasPublishComplete;

    /**
     * 保存到本地数据库
     *
     * @return 是否保存成功
     */
    public synchronized boolean save() {
        // The writable database is fetched on each call from the helper's single instance rather
        // than kept in a field.
        SQLiteDatabase db = ShortVideoPublishDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ShortVideoPublishDbHelper.COLUMN_TITLE, title);
        values.put(ShortVideoPublishDbHelper.COLUMN_CONTENT, content);
        values.put(ShortVideoPublishDbHelper.COLUMN_ADDRESS, address);
        values.put(ShortVideoPublishDbHelper.COLUMN_NAME, name);
        values.put(ShortVideoPublishDbHelper.COLUMN_COVER, cover);
        values.put(ShortVideoPublishDbHelper.COLUMN_VIDEO_PATH, videoPath);
        values.put(ShortVideoPublishDbHelper.COLUMN_DURATION, duration);
        values.put(ShortVideoPublishDbHelper.COLUMN_WIDTH, width);
        values.put(ShortVideoPublishDbHelper.COLUMN_HEIGHT, height);
        values.put(ShortVideoPublishDbHelper.COLUMN_VIDEO_SIZE, videoSize);
        // Booleans go in as 1 for true and 0 for false, matching the columns' integer form.
        values.put(ShortVideoPublishDbHelper.COLUMN_COVER_UPLOADED, coverUploaded ? 1 : 0);
        values.put(ShortVideoPublishDbHelper.COLUMN_VIDEO_UPLOADED, videoUploaded ? 1 : 0);
        values.put(ShortVideoPublishDbHelper.COLUMN_PUBLISH_COMPLETE, hasPublishComplete ? 1 : 0);
        // Any id of 0 or below counts as never saved and goes straight to insert.
        if (id > 0) {
            int rows = db.update(ShortVideoPublishDbHelper.TABLE, values,
                    ShortVideoPublishDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            // Zero rows updated means no row has this id any more; execution falls through to
            // insert, which gives the draft a new id.
            if (rows > 0) {
                return true;
            }
            // 记录已被删掉: 重新插入
        }
        // Every column is put above, so values is never empty and no null-column hack is needed.
        long rowId = db.insert(ShortVideoPublishDbHelper.TABLE, null, values);
        // -1 means the insert failed; id keeps its old value, so the next save tries the same
        // update first again.
        if (rowId == -1) {
            return false;
        }
        // Example: a new draft with id 0 is inserted as row 7, so id becomes 7 and every later
        // save updates row 7.
        id = rowId;
        return true;
    }

    /**
     * 从本地数据库删除
     *
     * @return 删除的行数
     */
    public synchronized int delete() {
        // An unsaved draft returns 0 without opening the database.
        if (id <= 0) {
            return 0;
        }
        SQLiteDatabase db = ShortVideoPublishDbHelper.getInstance().getWritableDatabase();
        int rows = db.delete(ShortVideoPublishDbHelper.TABLE,
                ShortVideoPublishDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        // id is reset even when zero rows were deleted, so the next save always inserts a fresh
        // row.
        id = 0;
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isCoverUploaded() {
        return coverUploaded;
    }

    public void setCoverUploaded(boolean coverUploaded) {
        this.coverUploaded = coverUploaded;
    }

    public void setVideoUploaded(boolean videoUploaded) {
        this.videoUploaded = videoUploaded;
    }

    public boolean isHasPublishComplete() {
        return hasPublishComplete;
    }

    public void setHasPublishComplete(boolean hasPublishComplete) {
        this.hasPublishComplete = hasPublishComplete;
    }
}
