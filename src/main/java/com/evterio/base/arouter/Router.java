/*
 * Thin static wrappers over the ARouter singleton that build a route from a path such as those in
 * AroutePath, attach a Bundle of extras and navigate.
 */
package com.evterio.base.arouter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class Router {
    public static final int REQUEST_CODE = 0x111;

    public static void startActivity(String path, Bundle bundle) {
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation();

    }

    /**
     * Passes the calling activity and a request code so the result comes back to that activity.
     */
    public static void startActivity(Activity activity, String path, Bundle bundle, int requestCode) {
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation(activity, requestCode);
    }

    public static Fragment getFragment(String path) {
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation();
        return fragment;
    }
}
