// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): no registry serves it.
// The shared manager every plain GSY player uses, with the statics the app calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class GSYVideoManager extends GSYVideoBaseManager {

    //全屏和小窗口播放器的 view id（运行时生成，不与资源 id 冲突）
    public static final int SMALL_ID = View.generateViewId();

    /**
     * Unlike the library, which uses fixed resource ids from its own R class, this stub generates
     * both ids at runtime.
     */
    public static final int FULLSCREEN_ID = View.generateViewId();

    public static String TAG = "GSYVideoManager";

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * 退出全屏，主要用于返回键
     *
     * @return 返回是否全屏
     */
    @SuppressWarnings("ResourceType")
    public static boolean backFromWindowFull(Context context) {
        boolean backFrom = false;
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity != null) {
            ViewGroup vp = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            View oldF = vp.findViewById(FULLSCREEN_ID);
            if (oldF != null) {
                backFrom = true;
                if (instance().lastListener() != null) {
                    instance().lastListener().onBackFullscreen();
                }
            }
        }
        return backFrom;
    }

    /**
     * 页面销毁了记得调用是否所有的video
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
