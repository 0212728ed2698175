/*
 * Keeps one GSYVideoBaseManager per player key in a static map, creating each on first lookup. The
 * static helpers send pause, resume, back-from-fullscreen and release to the manager for one key,
 * or loop over all of them, acting through whatever listener each manager currently holds.
 */
package com.evterio.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 多个播放器同时存在时用的视频管理：每个 key（播放器的 getKey()）一个管理器，各自持有自己的
 * 播放内核和监听，互不影响。
 */
public class CustomManager extends GSYVideoBaseManager {

    public static final int SMALL_ID = R.id.custom_small_id;

    public static final int FULLSCREEN_ID = R.id.custom_full_id;

    /**
     * Static, so every manager stays registered until clearAllVideo clears the map.
     */
    private static Map<String, CustomManager> sMap = new HashMap<>();

    public CustomManager() {
        init();
    }

    /**
     * 所有已创建的管理器，key 为播放器的 key
     */
    public static synchronized Map<String, CustomManager> instance() {
        // Returns the live map itself, not a copy, so changes made through it affect every helper
        // here.
        return sMap;
    }

    /**
     * 取 key 对应的管理器，没有就新建一个
     */
    public static synchronized CustomManager getCustomManager(String key) {
        // A null or empty key throws IllegalStateException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        // The lookup and insert both run under the class lock, so two threads asking for the same
        // key get the same manager.
        CustomManager customManager = sMap.get(key);
        if (customManager == null) {
            customManager = new CustomManager();
            sMap.put(key, customManager);
        }
        return customManager;
    }

    /**
     * 退出全屏，主要用于返回键
     *
     * @return 当前是否全屏
     */
    public static boolean backFromWindowFull(Context context, String key) {
        boolean backFrom = false;
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity != null) {
            // The full-screen player is found by its view id inside the activity's content view,
            // and its presence alone decides the return value.
            ViewGroup vp = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            View oldF = vp.findViewById(FULLSCREEN_ID);
            if (oldF != null) {
                backFrom = true;
                // getCustomManager creates a manager for an unknown key, so this lookup never
                // returns null.
                if (getCustomManager(key).lastListener() != null) {
                    getCustomManager(key).lastListener().onBackFullscreen();
                }
            }
        }
        return backFrom;
    }

    /**
     * 释放 key 对应的播放器
     */
    public static void releaseAllVideos(String key) {
        // Each call goes through getCustomManager, so releasing an unknown key first registers a
        // new manager for it.
        if (getCustomManager(key).listener() != null) {
            // The listener hears onCompletion before the media player is released.
            getCustomManager(key).listener().onCompletion();
        }
        getCustomManager(key).releaseMediaPlayer();
    }

    /**
     * 暂停 key 对应的播放器
     */
    public static void onPause(String key) {
        if (getCustomManager(key).listener() != null) {
            getCustomManager(key).listener().onVideoPause();
        }
    }

    /**
     * 恢复 key 对应的播放器
     */
    public static void onResume(String key) {
        if (getCustomManager(key).listener() != null) {
            getCustomManager(key).listener().onVideoResume();
        }
    }

    /**
     * 暂停全部
     */
    public static void onPauseAll() {
        // Only managers with a listener are paused; the rest are skipped.
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> header : sMap.entrySet()) {
                if (header.getValue().listener() != null) {
                    header.getValue().listener().onVideoPause();
                }
            }
        }
    }

    /**
     * 恢复全部
     */
    public static void onResumeAll() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> header : sMap.entrySet()) {
                if (header.getValue().listener() != null) {
                    header.getValue().listener().onVideoResume();
                }
            }
        }
    }

    /**
     * 释放全部播放器并清掉所有管理器
     */
    public static void clearAllVideo() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> header : sMap.entrySet()) {
                CustomManager manager = header.getValue();
                if (manager.listener() != null) {
                    manager.listener().onCompletion();
                }
                // Every manager is released, with or without a listener, and the map is emptied
                // afterwards, so the next lookup creates fresh managers.
                manager.releaseMediaPlayer();
            }
        }
        sMap.clear();
    }
}
