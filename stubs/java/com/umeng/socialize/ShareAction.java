// Stand-in for Umeng share (com.umeng.socialize): no registry serves it. No platform client can be
// reached here, so share() answers onStart and then onError ("没有安装应用") on the main thread. Each
// share() is kept in lastShared (platform and media: a UMWeb with title and link, or a UMImage) for
// tests to read.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    static final String NOT_INSTALLED = "没有安装应用 (stand-in: no share client)";

    /** The last ShareAction whose share() was called (tests read its platform and media). */
    public static volatile ShareAction lastShared;

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private Object mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    /** The UMWeb or UMImage given to withMedia, or null. */
    public Object getMedia() {
        return mMedia;
    }

    public void share() {
        lastShared = this;
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, new Throwable(NOT_INSTALLED));
            }
        });
    }
}
