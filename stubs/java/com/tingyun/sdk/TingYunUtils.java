// Stand-in for the Tingyun APM wrapper (com.tingyun.sdk): a vendor wrapper on no registry; no
// monitoring is done here.
package com.tingyun.sdk;

import android.content.Context;

public class TingYunUtils {

    public static void regist(Context context, String appKey) {
    }
}
