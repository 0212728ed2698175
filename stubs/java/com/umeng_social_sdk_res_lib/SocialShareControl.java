// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// Sharing to a platform. No platform app or SDK is reachable here, so share answers every
// registered listener with shareError ("没有安装应用") on the main thread.
package com.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.concurrent.CopyOnWriteArrayList;

public class SocialShareControl {

    public interface SocialShareListener {
        void shareComplete();

        void shareCancel(String media);

        void shareError(String media, Throwable throwable);
    }

    private static final CopyOnWriteArrayList<SocialShareListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void addSocialShareListener(SocialShareListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeSocialShareListener(SocialShareListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shares a link with title, summary and image.
     */
    public static void share(Activity activity, SHARE_MEDIA platform, SocialShareInfo info) {
        answerError(platform);
    }

    /**
     * Shares an image.
     */
    public static void share(Activity activity, SHARE_MEDIA platform, Bitmap bitmap) {
        answerError(platform);
    }

    private static void answerError(final SHARE_MEDIA platform) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SocialShareListener listener : listeners) {
                    listener.shareError(String.valueOf(platform), new Throwable(SocialLoginControl.NOT_INSTALLED));
                }
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
