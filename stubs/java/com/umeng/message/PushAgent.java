// Stand-in for Umeng push (com.umeng.message): no registry serves it, and there is no push channel
// here, so registration (and with it enable/disable) answers a failure on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    static final String NO_SERVICE_CODE = "-1";
    static final String NO_SERVICE_DESC = "push service unavailable (stand-in)";

    private static PushAgent sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TagManager mTagManager = new TagManager();
    private String mResourcePackageName;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent() {
    }

    /**
     * The context is ignored, and the single instance is built without it.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    /**
     * The handler is only stored, and nothing in this stub ever calls it, whereas the Umeng SDK
     * passes it each notification the user taps.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NO_SERVICE_CODE, NO_SERVICE_DESC);
            }
        });
    }

    public void enable(IUmengCallback callback) {
        answerFailure(callback);
    }

    public void disable(IUmengCallback callback) {
        answerFailure(callback);
    }

    private void answerFailure(final IUmengCallback callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NO_SERVICE_CODE, NO_SERVICE_DESC);
            }
        });
    }
}
