/*
 * Binds a title-only news list row: a title of up to two lines plus optional comment or
 * interaction, source, publish date and hit count labels. Each optional label's visibility is
 * decided again on every bind from the server config returned by AppFactoryGlobalConfig and from
 * the item's own fields. getView assigns the view fields, and setCMSStyleItemData runs inflate()
 * before using them.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 纯标题
 */
public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    /**
     * Package-private, unlike the public label fields below. Both are assigned in getView.
     */
    TextViewX newsTitile ;
    TextViewX newsCommentLabel;

    public TextViewX newsReferNameLabel;
    public View hitContainer;
    public TextViewX newsHitCountLabel;
    public TextViewX newsPubdateLabel;

    public CMSFieldOnlyTitleTag(View view){
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem newsData) {
        inflate();

        newsTitile.setMaxLines(2);
        newsTitile.setText(newsData.getTitle());
        // Comments count as allowed only when the server config permits them and the item's
        // isComment is exactly the string "1". Any other value, including null, hides the label.
        boolean isSystemAllowComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
        newsCommentLabel.setText(serializeCommentNum(newsData.getCommentCount()));
        boolean isAssetAllowComment = isSystemAllowComment && "1".equals(newsData.getIsComment());

        // A positive show_interaction_count switches the label to interaction mode. It then shows
        // regardless of comment permission and replaces the comment count text with the
        // interaction count followed by the interact_label string, so 12 becomes "12" plus that
        // label.
        boolean isShowInteraction = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_interaction_count() > 0?true:false;
        if(!isShowInteraction) {
            newsCommentLabel.setVisibility(isAssetAllowComment?View.VISIBLE:View.GONE);
        }else{
            newsCommentLabel.setVisibility(View.VISIBLE);
            newsCommentLabel.setText(newsData.getInteractionCount()+view.getResources().getString(R.string.interact_label));
            newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        // The source is shown only when it is non-empty and show_source is positive. The text goes
        // through formatLongChar first.
        if(!TextUtils.isEmpty(newsData.getReferName()) && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() >0){
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText( formatLongChar(newsData.getReferName()));
        }else{
            newsReferNameLabel.setVisibility(View.GONE);
        }
        // The publish date is expected in the form "yyyy-MM-dd HH:mm:ss" and is rendered by
        // DateParse.newsdays. An empty date, or show_publish_date of zero or below, hides the
        // label.
        if(!TextUtils.isEmpty(newsData.getPublishdate()) && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date() >0){
            newsPubdateLabel.setVisibility(View.VISIBLE);
            newsPubdateLabel.setText(DateParse.newsdays(newsData.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext()));
        }else{
            newsPubdateLabel.setVisibility(View.GONE);
        }
        // The whole hitContainer is toggled, not just the count label. The count is turned into
        // text by string concatenation.
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0){
            newsHitCountLabel.setText(newsData.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        }else{
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        newsTitile = Utility.findViewById(view ,R.id.newsTitile);
        newsCommentLabel = Utility.findViewById(view ,R.id.newsCommentLabel);
        newsPubdateLabel = Utility.findViewById(view ,R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(view ,R.id.newsReferNameLabel);
        newsHitCountLabel = Utility.findViewById(view ,R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view ,R.id.hitContainer);
    }

}
