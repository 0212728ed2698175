/*
 * Lazily creates a single shared instance holding an Android Context, captured once by init, and
 * an icon resource id that callers set and read freely.
 */
package com.evterio.base;

import android.content.Context;

public class InnerSingleton {
    private Context context;
    private static InnerSingleton instance = null;
    private boolean init = false;
    private int iconRes;

    private InnerSingleton() {
    }


    /**
     * Only the first call stores the context; getContext returns null before it.
     */
    public void init(Context context) {
        if (!this.init) {
            this.context = context;
            this.init = true;
        }
    }

    public static InnerSingleton getInstance() {
        if (instance == null) {
            instance = new InnerSingleton();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
