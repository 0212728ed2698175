// Stand-in for Umeng share (com.umeng.socialize): no registry serves it. Third-party sign-in can't
// reach a platform client here, so getPlatformInfo answers onStart and then onError ("没有安装应用")
// on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, 0, new Throwable(ShareAction.NOT_INSTALLED));
            }
        });
    }

    /** 平台页面的返回结果；替身没有打开过平台页面，无事可做。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
