/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * Utils, only the SDK-level helper the app calls.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
