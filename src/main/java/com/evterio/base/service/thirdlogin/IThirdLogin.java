package com.evterio.base.service.thirdlogin;

import android.app.Activity;

import com.evterio.base.service.share.IShare;

/**
 * 第三方登录服务(微信/QQ/新浪)
 */
public interface IThirdLogin {

    /**
     * 第三方登录回调
     */
    interface ILoginListener {

        void start();

        /**
         * @param info 第三方平台返回的用户信息(json)
         */
        void onComplete(String info);

        void error(String msg);

        void onCancel();
    }

    void login(Activity activity, IShare.Platform platform);

    /**
     * 只保留一个监听, 后加的替换先加的
     */
    void addLoginListener(ILoginListener loginListener);

    void removeLoginListener();
}
