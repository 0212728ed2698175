/*
 * Immutable pair of an image resource id and a title for one choice on a selection screen.
 */
package com.ixnevex.model.news;

/**
 * 兴趣选择页的一项：图片资源与标题
 */
public class FollowItem {

    private int mResources;
    private String mTitle;

    public FollowItem(int resources, String title) {
        this.mResources = resources;
        this.mTitle = title;
    }

    public int getmResources() {
        return mResources;
    }

    public String getmTitle() {
        return mTitle;
    }
}
