// Stand-in for Taobao agoo (com.taobao.agoo): no registry serves it. Only the member the app calls.
package com.taobao.agoo;

import android.content.Context;

/**
 * This stub only stores the tag.
 */
public class TaobaoRegister {
    private static String sAccsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        sAccsConfigTag = tag;
    }
}
