// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// The cells of the share grid. Each cell has a key (one of the label constants) and a shown label
// (the key, or another constant such as CancelCollection for the Collection cell); callers compare
// the tapped cell's label with the constants.
package com.umeng_social_sdk_res_lib.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareGridDataUtil {

    public static final String WeiXinFriend = "微信好友";
    public static final String WeiXinCircle = "朋友圈";
    public static final String SinaWeiBo = "新浪微博";
    public static final String QQ = "QQ好友";
    public static final String QQZone = "QQ空间";
    public static final String RenRen = "人人网";
    public static final String CopyLink = "复制链接";
    public static final String Comment = "评论";
    public static final String Collection = "收藏";
    public static final String CancelCollection = "取消收藏";
    public static final String Likes = "点赞";

    /**
     * One cell of the grid.
     */
    public static class ShareGridItem {
        public final String key;
        public String label;
        /**
         * Count shown on the cell's badge (likes), 0 for none.
         */
        public int badgeCount;
        public int badgeColor = Color.RED;
        /**
         * Selected state (liked).
         */
        public boolean selected;

        ShareGridItem(String key) {
            this.key = key;
            this.label = key;
        }
    }

    public List<ShareGridItem> BaseShareGridData = new ArrayList<>();

    /**
     * Fills the grid with every cell.
     */
    public void initBaseShareGridData(Context context) {
        BaseShareGridData.clear();
        for (String key : new String[]{WeiXinFriend, WeiXinCircle, SinaWeiBo, QQ, QQZone, RenRen,
                CopyLink, Comment, Collection, Likes}) {
            BaseShareGridData.add(new ShareGridItem(key));
        }
    }

    public void removeGridItem(String key) {
        Iterator<ShareGridItem> it = BaseShareGridData.iterator();
        while (it.hasNext()) {
            if (it.next().key.equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * Shows label on the cell of key.
     */
    public void setGridItemLable(String key, String label) {
        ShareGridItem item = find(key);
        if (item != null) {
            item.label = label;
        }
    }

    public void setGridItemBadgeViewColor(String key, int color) {
        ShareGridItem item = find(key);
        if (item != null) {
            item.badgeColor = color;
        }
    }

    /**
     * The like cell: selected when isSupport is 1, badge showing supportCount.
     */
    public void initLike(String key, int isSupport, int supportCount) {
        ShareGridItem item = find(key);
        if (item != null) {
            item.selected = isSupport == 1;
            item.badgeCount = supportCount;
        }
    }

    private ShareGridItem find(String key) {
        for (ShareGridItem item : BaseShareGridData) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }
}
