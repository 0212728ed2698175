/*
 * Binds an ArticleItem into a CMS card built around one wide image. setCMSStyleItemData first
 * calls inflate(), then fills the title, a comment-or-interaction badge, a type label styled per
 * type and the image sized from the screen width. It then shows or hides source, date and hit
 * count by flags from the server config. getView stores the child views that binding reads, and
 * none is null-checked during binding, so the card layout must contain every id it looks up.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    NetImageViewX itemIcon;
    TextViewX itemLable;
    NewsTypeTitle newsTypeTitle;
    // 新闻类型标签
    TextViewX newsTypeLabel;
    TextViewX bigimg_comment;
    // 时间标签、来源标签
    public TextViewX newsPubdateLabel;
    public TextViewX newsReferNameLabel;
    // 播放量标签
    public TextViewX newsHitCountLabel;
    public View hitContainer;

    public CMSFieldBigImgTag(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem entTopChildInfo) {

        inflate();
        itemLable.setText(entTopChildInfo.getTitle());
        boolean showcomment = AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).isAllowShowComment();
        String cmntnum = serializeCommentNum(entTopChildInfo.getCommentCount());
        // The badge shows only if comments are allowed globally, the item's isComment is exactly
        // "1" and the formatted count is non-empty.
        boolean comment = showcomment && "1".equals(entTopChildInfo.getIsComment())
                && !TextUtils.isEmpty(cmntnum);
        boolean isshowsjhd = AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_interaction_count() > 0 ? true
                : false;
        // A positive show_interaction_count overrides that rule: the badge is always shown, with
        // the interaction count, its suffix and a rectangle background in place of the comment
        // count.
        if (false == isshowsjhd) {
            bigimg_comment.setText(cmntnum);
            bigimg_comment.setVisibility(comment ? View.VISIBLE : View.GONE);
        } else {


            bigimg_comment.setVisibility(View.VISIBLE);
            bigimg_comment.setText(entTopChildInfo.getInteractionCount() + view.getResources().getString(R.string.interact_label));
            bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        newsTypeTitle = new NewsTypeTitle();
        // An empty type title hides the label. NewsType.TOPIC gets its own border and text colour, and
        // every other type gets the default pair.
        String title = newsTypeTitle.newstypetitle(entTopChildInfo.getType(), view.getContext());
        if (!TextUtils.isEmpty(title)) {
            newsTypeLabel.setVisibility(View.VISIBLE);
            // 专题类型
            if (entTopChildInfo.getType() == NewsType.TOPIC) {
                newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                newsTypeLabel.setTextColor(view.getResources().getColor(R.color.zhuanti_color));
            } else {
                newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.type_item_biankuang));
                newsTypeLabel.setTextColor(view.getResources().getColor(R.color.search_edtext_bar));
            }
            newsTypeLabel.setText(title);
        } else {
            newsTypeLabel.setVisibility(View.GONE);
        }

        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // Height is the screen width in pixels divided by 2.4, truncated; on a 1080-pixel-wide
        // screen the image becomes 450 pixels tall. The height is written into the existing
        // params, so requestLayout is needed for it to take effect.
        float sizeWidth = view.getResources().getDisplayMetrics().widthPixels;
        float bigImgHeightRatio = 2.4f;
        int height = (int) (sizeWidth / bigImgHeightRatio);
        itemIcon.getLayoutParams().height = height;
        itemIcon.setDefaultRes();
        itemIcon.requestLayout();
        // Only the first image path is used; with an empty list no load runs and the view keeps
        // the placeholder from setDefaultRes.
        if (entTopChildInfo.getCmsCustomStyle().getImgPath().size() > 0) {
            String imgurl = entTopChildInfo.getCmsCustomStyle().getImgPath().get(0);
            itemIcon.load(imgurl);
        }
        // Source needs a non-empty refer name and a positive show_source.
        if (!TextUtils.isEmpty(entTopChildInfo.getReferName())
                && AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(formatLongChar(entTopChildInfo.getReferName()));
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        // Date needs a non-empty publish date and a positive show_publish_date, and is parsed with
        // a fixed "yyyy-MM-dd HH:mm:ss" pattern.
        if (!TextUtils.isEmpty(entTopChildInfo.getPublishdate())
                && AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext())
                .getShow_publish_date() > 0) {
            newsPubdateLabel.setVisibility(View.VISIBLE);
            newsPubdateLabel.setText(DateParse
                    .newsdays(
                            entTopChildInfo.getPublishdate(),
                            "yyyy-MM-dd HH:mm:ss",
                            view.getContext()));
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
        }
        // Hit count depends only on a positive show_hit_count; the count becomes text by appending
        // an empty string.
        if (AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
            newsHitCountLabel.setText(entTopChildInfo.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        itemLable = (TextViewX) Utility.findViewById(view, R.id.itemLable);
        itemIcon = (NetImageViewX) Utility.findViewById(view, R.id.itemIcon);
        bigimg_comment = (TextViewX) Utility.findViewById(view, R.id.bigimg_comment);
        newsTypeLabel = (TextViewX) Utility.findViewById(view, R.id.newsTypeLabel);
        newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
    }

}
