// Stand-in for Tencent XG push (com.tencent.android.tpush): not served by any registry. Keeps the
// access id/key; no token is ever issued, since registration never succeeds here.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stores the id and key; getToken always returns null here.
 */
public class XGPushConfig {
    private static long sAccessId;
    private static String sAccessKey;

    public static void setAccessId(Context context, long accessId) {
        sAccessId = accessId;
    }

    public static void setAccessKey(Context context, String accessKey) {
        sAccessKey = accessKey;
    }

    public static String getToken(Context context) {
        return null;
    }
}
