// Stand-in for the Sobey JPush wrapper (com.sobeymsgpush.jiguang): a vendor wrapper on no
// registry; there is no push channel here.
package com.sobeymsgpush.jiguang;

import android.content.Context;

public class JingGuangPush {

    public static void initJGPush(Context context) {
    }
}
