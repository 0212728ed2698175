// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): a vendor SDK on no registry; analytics
// does no real work here. Only the members the app calls.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(String channel) {
    }

    public static void start(Context context) {
    }
}
