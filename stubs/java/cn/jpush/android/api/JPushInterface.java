// Stand-in for the JPush Android client (cn.jpush.android.api): no registry serves it, and there
// is no push channel here, so no registration id is ever assigned. Only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebug = false;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d(TAG, "init (stand-in, no push channel)");
        }
    }

    /** 未注册成功时为空串。 */
    public static String getRegistrationID(Context context) {
        // Always empty here; JPush returns the assigned registration id once the device has
        // registered.
        return "";
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        if (sDebug) {
            Log.d(TAG, "setTags sequence=" + sequence + " tags=" + tags);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
