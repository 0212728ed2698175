/*
 * A plain holder. VideoPlayer's share menu shows only the titles, in list order, and reports
 * clicks by position.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * 播放器分享菜单的一项：图标与名称
 */
public class ShareItem {
    public int icon;
    public String title;

    public ShareItem() {
    }

    public ShareItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
