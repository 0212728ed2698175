// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// Third-party sign-in. No platform app or SDK is reachable here, so socialdoOauthVerify answers
// every registered listener with loginError ("没有安装应用") on the main thread.
package com.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocialLoginControl {

    public static final String NOT_INSTALLED = "没有安装应用";

    public interface SocialLoginListener {
        void loginError(String msg, SHARE_MEDIA platform);

        void loginComplete(Map<String, String> value, SHARE_MEDIA platform);

        void getSocialUserInfoComplete(SocialUserInfo socialUserInfo);

        void getSocialuserInfoError();
    }

    private static final CopyOnWriteArrayList<SocialLoginListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void addSocialLoginListener(SocialLoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeSocialLoginListener(SocialLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the platform's authorization.
     */
    public static void socialdoOauthVerify(final SHARE_MEDIA platform, Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SocialLoginListener listener : listeners) {
                    listener.loginError(NOT_INSTALLED, platform);
                }
            }
        });
    }

    /**
     * Forgets the authorizations kept for the activity.
     */
    public static void deleteSocialLoginSession(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
