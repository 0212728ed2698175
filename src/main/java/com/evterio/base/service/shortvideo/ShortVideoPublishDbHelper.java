package com.evterio.base.service.shortvideo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;

/**
 * 小视频发布草稿(ShortVideoPublishInfo)的本地数据库
 */
class ShortVideoPublishDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "short_video_publish.db";
    private static final int DB_VERSION = 1;

    static final String TABLE = "short_video_publish";
    static final String COLUMN_ID = "id";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_CONTENT = "content";
    static final String COLUMN_ADDRESS = "address";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_COVER = "cover";
    static final String COLUMN_VIDEO_PATH = "videoPath";
    static final String COLUMN_DURATION = "duration";
    static final String COLUMN_WIDTH = "width";
    static final String COLUMN_HEIGHT = "height";
    static final String COLUMN_VIDEO_SIZE = "videoSize";
    static final String COLUMN_COVER_UPLOADED = "coverUploaded";
    static final String COLUMN_VIDEO_UPLOADED = "videoUploaded";
    static final String COLUMN_PUBLISH_COMPLETE = "hasPublishComplete";

    private static ShortVideoPublishDbHelper instance;

    static synchronized ShortVideoPublishDbHelper getInstance() {
        if (instance == null) {
            Context context = RippleApi.getInstance().getContext();
            if (context == null) {
                context = IService.context;
            }
            instance = new ShortVideoPublishDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private ShortVideoPublishDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TITLE + " TEXT, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_ADDRESS + " TEXT, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_COVER + " TEXT, "
                + COLUMN_VIDEO_PATH + " TEXT, "
                + COLUMN_DURATION + " TEXT, "
                + COLUMN_WIDTH + " TEXT, "
                + COLUMN_HEIGHT + " TEXT, "
                + COLUMN_VIDEO_SIZE + " TEXT, "
                + COLUMN_COVER_UPLOADED + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_VIDEO_UPLOADED + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_PUBLISH_COMPLETE + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
