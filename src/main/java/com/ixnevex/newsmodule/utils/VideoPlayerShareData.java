/*
 * Builds the share menu that the video player shows in full screen, and handles taps on it. The
 * item list and the click listener both call buildGrid, so both apply the same removals and
 * collection label. As a result, a tapped position refers to the same grid entry the menu
 * displayed.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放时播放器分享菜单的数据：各分享平台与收藏（不含复制链接、评论、点赞）。
 * 点击的处理与详情页的分享菜单相同（ShareGridClickUtil）。
 */
public class VideoPlayerShareData {

    public List<ShareItem> getShareItem(Context context) {
        return getShareItem(context, null);
    }

    /**
     * @param articleItem 不为空时，收藏项按该文章是否已收藏显示“收藏”或“取消收藏”
     */
    public List<ShareItem> getShareItem(Context context, ArticleItem articleItem) {
        ShareGridDataUtil util = buildGrid(context, articleItem);
        List<ShareItem> items = new ArrayList<ShareItem>();
        for (ShareGridDataUtil.ShareGridItem gridItem : util.BaseShareGridData) {
            // Every entry uses the same share icon, and only the labels differ.
            items.add(new ShareItem(R.drawable.aappfactory_share_btn, gridItem.label));
        }
        return items;
    }

    public AdapterView.OnItemClickListener getShareItemClickListener(final ArticleItem articleItem, final Activity activity) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is rebuilt on each tap, so the collection state checked is the current
                // one. Out-of-range positions are ignored. The handler receives an empty
                // CatalogItem and null as its last argument.
                ShareGridDataUtil util = buildGrid(activity, articleItem);
                if (position < 0 || position >= util.BaseShareGridData.size()) {
                    return;
                }
                ShareGridClickUtil.ShareGridClickHandle(util, position, articleItem, new CatalogItem(), activity, null);
            }
        };
    }

    protected ShareGridDataUtil buildGrid(Context context, ArticleItem articleItem) {
        ShareGridDataUtil util = new ShareGridDataUtil();
        util.initBaseShareGridData(context);
        util.removeGridItem(ShareGridDataUtil.CopyLink);
        util.removeGridItem(ShareGridDataUtil.Comment);
        util.removeGridItem(ShareGridDataUtil.Likes);
        if (articleItem != null && context != null) {
            UserInfo userInfo = UserInfo.getUserInfo(context);
            // When no user is logged in, the user id is set to "UserInfo" before the collection
            // lookup.
            if (!userInfo.isLogin()) {
                userInfo.setUserid("UserInfo");
            }
            if (CollectionUtils.hadCollectionNewsItem(context, userInfo.getUserid(), articleItem)) {
                // If the article is found among the collections, the Collection entry's label
                // switches to the cancel text.
                util.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
            }
        }
        return util;
    }
}
