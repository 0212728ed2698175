// Stand-in for the Analysys analytics SDK (com.analysys): a vendor SDK on no registry; nothing is
// uploaded. Only the members the app calls.
package com.analysys;

import android.content.Context;
import android.util.Log;

public class AnalysysAgent {
    private static final String TAG = "AnalysysAgent";

    public static void init(Context context, AnalysysConfig config) {
    }

    public static void setUploadURL(Context context, String url) {
    }

    public static void registerSuperProperty(Context context, String key, Object value) {
    }

    public static void launchSource(int source) {
    }

    public static void pageView(Context context, String pageName) {
        Log.d(TAG, "pageView " + pageName);
    }
}
