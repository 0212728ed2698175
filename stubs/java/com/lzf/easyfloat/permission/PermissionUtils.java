// Stand-in for EasyFloat (com.lzf.easyfloat.permission): a JitPack-only library no registry serves.
// The check answers from the device; a request is granted at once (EasyFloat.show() reports a failure
// if the system still refuses the window).
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (result != null) {
            result.permissionResult(true);
        }
    }
}
