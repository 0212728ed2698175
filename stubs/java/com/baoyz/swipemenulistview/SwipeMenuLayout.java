// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuLayout): no registry serves
// it. One list row: the app's row view plus its menu buttons beside it, slid sideways together by
// the list's swipe (no animation).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mSwipeDirection;
    private int mPosition;
    private boolean mOpen;
    private int mOffset;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final OnMenuItemClick onItemClick) {
        super(contentView.getContext());
        Context context = contentView.getContext();
        mContentView = contentView;
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(mContentView);
        addView(mMenuView);
    }

    public View getContentView() {
        return mContentView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setSwipeDirection(int swipeDirection) {
        this.mSwipeDirection = swipeDirection;
    }

    private int menuWidth() {
        int w = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(mContentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        if (mSwipeDirection == SwipeMenuListView.DIRECTION_LEFT) {
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        } else {
            mMenuView.layout(-mMenuView.getMeasuredWidth(), 0, 0, height);
        }
        applyOffset();
    }

    /** 跟随手指滑动 dx（只向打开菜单的方向） */
    public void swipe(int dx) {
        int max = menuWidth();
        int base = mOpen ? -mSwipeDirection * max : 0;
        int offset = base + dx;
        if (mSwipeDirection == SwipeMenuListView.DIRECTION_LEFT) {
            offset = Math.max(-max, Math.min(0, offset));
        } else {
            offset = Math.min(max, Math.max(0, offset));
        }
        mOffset = offset;
        applyOffset();
    }

    /** 松手：滑过一半打开，否则关闭 */
    public void finishSwipe() {
        // Only the distance decides. The library's layout also opens the menu on a fast fling in
        // the opening direction, which this stub does not detect.
        if (Math.abs(mOffset) > menuWidth() / 2) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    public void openMenu() {
        mOpen = true;
        mOffset = -mSwipeDirection * menuWidth();
        applyOffset();
    }

    public void closeMenu() {
        mOpen = false;
        mOffset = 0;
        applyOffset();
    }

    public boolean isOpen() {
        return mOpen;
    }

    private void applyOffset() {
        mContentView.setTranslationX(mOffset);
        mMenuView.setTranslationX(mOffset);
    }

    public interface OnMenuItemClick {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }
}
