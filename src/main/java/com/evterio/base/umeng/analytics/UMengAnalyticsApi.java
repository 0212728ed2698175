package com.evterio.base.umeng.analytics;

/**
 * 友盟统计。统计在此没有真正的 SDK (只有替身)，故这里不做任何事。
 */
public class UMengAnalyticsApi {

    /**
     * 用户退出登录 (对应友盟的 MobclickAgent.onProfileSignOff)。
     */
    public static void onProfileSignOff() {
        // 统计只有替身，不上报
    }
}
