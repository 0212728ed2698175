// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuItem): no registry serves it.
// One menu button: background, width in pixels, title text, size (sp) and colour.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context mContext;
    private String title;
    private Drawable background;
    private int titleSize;
    private int titleColor;
    private int width;

    /**
     * The context is stored, but nothing here reads it; in the library it resolves the resource
     * ids that its title, icon and background setters accept.
     */
    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
