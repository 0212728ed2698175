// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenu): no registry serves it.
// The buttons of one row's menu, filled by the app's SwipeMenuCreator.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems;
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    /**
     * Stored but never readable here; the library's SwipeMenu exposes it through getViewType().
     */
    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }
}
