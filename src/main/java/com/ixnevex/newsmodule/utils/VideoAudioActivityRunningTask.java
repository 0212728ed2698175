/*
 * Static registers of open video and audio activities, shared by every page that plays media.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放视频/音频的页面。同一时间只保留一个播放页：打开新的播放页前调用 clearAllVideoTask
 * 关闭之前记录的页面，再把自己加入 VideoActivity。
 */
public class VideoAudioActivityRunningTask {

    public static final List<Activity> VideoActivity = new ArrayList<Activity>();
    public static final List<Activity> AudioActivity = new ArrayList<Activity>();

    /**
     * 关闭并清除记录的视频、音频页面（已经在关闭中的不再关闭）。
     */
    public static void clearAllVideoTask() {
        // Both lists are copied and cleared before any activity is finished. This way, an activity
        // that touches the lists while finishing does not disturb the loop. Null entries and
        // activities already finishing are skipped.
        List<Activity> all = new ArrayList<Activity>(VideoActivity);
        all.addAll(AudioActivity);
        VideoActivity.clear();
        AudioActivity.clear();
        for (Activity activity : all) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
