// Stand-in for Taobao ACCS (com.taobao.accs): no registry serves it; no connection is made.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

/**
 * init only logs here; the real client opens its connection.
 */
public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
        Log.d("ACCSClient", "init tag=" + config.mTag + " (stand-in, no connection)");
    }
}
