/*
 * Rebuilds the player's share menu so its collection entry shows the article's current collected
 * state. A null context or player does nothing, while a null article gives the plain menu.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;

/**
 * 切换全屏时刷新播放器分享菜单中收藏项的状态（“收藏”或“取消收藏”）。
 */
public class VideoPlayerCollectionState {

    public static void setCollectionState(Context context, ArticleItem articleItem, VideoPlayer player) {
        if (context == null || player == null) {
            return;
        }
        player.setShareItemData(new VideoPlayerShareData().getShareItem(context, articleItem));
    }
}
