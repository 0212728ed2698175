// Stand-in for the RongYun (Rong Cloud IM) toolkit wrapper (io.rong.toolkit.utils): a vendor
// wrapper on no registry; no IM connection is made here.
package io.rong.toolkit.utils;

import android.content.Context;

public class RongYunUtils {

    public static void init(Context context) {
    }
}
