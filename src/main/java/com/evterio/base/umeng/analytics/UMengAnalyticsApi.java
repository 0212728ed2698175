package com.evterio.base.umeng.analytics;

/**
 * 友盟统计。统计在此只有替身 (stubs 里的 com.umeng.analytics.MobclickAgent)，
 * 它没有账号登出这一项，故这里不做任何事。
 */
public class UMengAnalyticsApi {

    /**
     * 用户退出登录 (对应友盟的 MobclickAgent.onProfileSignOff)。
     */
    public static void onProfileSignOff() {
        // 统计只有替身，不上报
    }
}
