/*
 * Watches layout passes of an activity's window and reads changes in the visible frame height as
 * the soft keyboard appearing or leaving. Each change is passed to the subclass through
 * showSoftInput or hideSoftInput, and the last height seen is kept as the baseline for the next
 * pass.
 */
package com.evterio.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

public abstract class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity activity;
    /**
     * Last visible window height in pixels; zero means no baseline yet.
     */
    private int rootViewVisibleHeight;

    public GlobalLayoutListenerImpl(Activity acty) {
        this.activity = acty;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int currentVisibleHeight = r.height();

        // The first measurement, or a zero height, sets the baseline so that it is not read as a
        // keyboard change.
        if (currentVisibleHeight == 0 || rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = currentVisibleHeight;
            return;
        }

        if (rootViewVisibleHeight == currentVisibleHeight) {
            return;
        }

        // Only a drop of more than 200 pixels counts as showing. Any other change, a smaller drop
        // included, goes to hideSoftInput with current minus baseline.
        boolean isSoftKeyboardShowing = rootViewVisibleHeight - currentVisibleHeight > 200;

        if (isSoftKeyboardShowing) {
            showSoftInput(rootViewVisibleHeight - currentVisibleHeight);
        } else {
            hideSoftInput(currentVisibleHeight - rootViewVisibleHeight);
        }

        rootViewVisibleHeight = currentVisibleHeight;
    }

    protected abstract void showSoftInput(int softkeyboardHeight);
    protected abstract void hideSoftInput(int softkeyboardHeight);
}
