// Stand-in for Umeng analytics (com.umeng.analytics, the old 6.x startWithConfigure API): no registry
// serves it, and analytics does no real work here. Only the members the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public final Context mContext;
        public final String mAppkey;
        public final String mChannelId;
        public final EScenarioType mType;
        public final boolean mIsCrashEnable;

        public UMAnalyticsConfig(Context context, String appkey, String channelId, EScenarioType type, boolean isCrashEnable) {
            mContext = context;
            mAppkey = appkey;
            mChannelId = channelId;
            mType = type;
            mIsCrashEnable = isCrashEnable;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.d(TAG, "startWithConfigure appkey=" + config.mAppkey + " channel=" + config.mChannelId);
    }
}
