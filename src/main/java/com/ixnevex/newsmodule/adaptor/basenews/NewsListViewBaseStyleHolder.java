/*
 * Binds one ArticleItem into a news list row whose child views are looked up once in the
 * constructor and kept in public fields. setBaseNewsItemData fills the title, cover image, summary
 * and a comment-or-interaction badge. It then shows or hides source, hit count and publish date
 * according to the server config from AppFactoryGlobalConfig.getAppServerConfigInfo. Its last
 * step, setImageDirection, rewrites the RelativeLayout rules of the image block, text block and
 * badge row so the image sits on the start or end side of the row.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder {
    public View contentView;
    public View imgLayout;
    public NetImageViewX guideImg;
    public View videoPlayIcon;
    public View txtLayout;
    public TextView newsTitile;
    public TextView videoDurationTxt;
    public TextView newsDescription;
    public TextView newsTypeLabel;
    public View newsTypeCommentNum;
    public TextView newsCommentLabel;
    public TextViewX newsReferNameLabel;
    public TextView newsPubdate;
    public TextViewX newsHitCountLabel;
    public View hitContainer;
    public View listDivider;

    /**
     * Lookups run once per row, and the binding methods read these fields on every call. Source
     * label, publish date and hit container are null-checked before use, so layouts without them
     * still bind.
     */
    public NewsListViewBaseStyleHolder(View row) {
        super(row);

        contentView = Utility.findViewById(row, R.id.contentView);

        imgLayout = row.findViewById(R.id.imgLayout);
        guideImg = (NetImageViewX) row.findViewById(R.id.guideImg);
        videoPlayIcon = row.findViewById(R.id.videoPlayIcon);

        txtLayout = row.findViewById(R.id.txtLayout);
        newsTitile = (TextView) row.findViewById(R.id.newsTitile);
        videoDurationTxt = (TextView) row.findViewById(R.id.videoDurationTxt);

        newsDescription = (TextView) row.findViewById(R.id.newsDescription);
        newsTypeLabel = (TextView) Utility.findViewById(row, R.id.newsTypeLabel);
        newsTypeCommentNum = row.findViewById(R.id.newsTypeCommentNum);
        newsCommentLabel = (TextView) row.findViewById(R.id.newsCommentLabel);

        newsReferNameLabel = (TextViewX) Utility.findViewById(row, R.id.newsReferNameLabel);
        newsPubdate = (TextView) Utility.findViewById(row, R.id.newsPubdate);
        newsHitCountLabel = (TextViewX) Utility.findViewById(row, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(row, R.id.hitContainer);

        listDivider = Utility.findViewById(row, R.id.listDivider);

    }

    /**
     * Does nothing when articleItem is null, leaving v and every child as they were. Otherwise v
     * is made visible, cmtnumVisibility gates the comment badge, and isLeft picks the image side
     * passed to setImageDirection.
     */
    public void setBaseNewsItemData(ViewGroup v, ArticleItem articleItem, boolean cmtnumVisibility, boolean isLeft) {

        if (articleItem != null) {

            v.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.VISIBLE);
            // The type label, play icon and duration text are hidden on every bind, so anything
            // that needs them must show them after this method returns.
            newsTypeLabel.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            videoDurationTxt.setVisibility(View.GONE);

            newsTitile.setText(articleItem.getTitle());

            // Placeholder colour and drawable come from global config and are assigned before
            // setDefaultRes and load run for the new logo.
            guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            guideImg.setDefaultRes();
            guideImg.load(articleItem.getLogo());

            newsDescription.setText(articleItem.getSummary());

            newsCommentLabel.setText(serializeCommentNum(articleItem
                    .getCommentCount()));
            // Needs both the caller flag and an item flag of exactly "1"; a null getIsComment
            // result also counts as off, since "1".equals(null) is false.
            boolean showcomment = cmtnumVisibility
                    && "1".equals(articleItem.getIsComment());
            // A positive show_interaction_count switches the badge to interaction mode. In that
            // mode the badge is shown regardless of showcomment, and the comment text set above is
            // replaced with the interaction count, its suffix and a rectangle background.
            boolean isshowsjhd = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(v.getContext()).getShow_interaction_count() > 0 ? true
                    : false;
            if (false == isshowsjhd) {
                newsCommentLabel.setVisibility(showcomment ? View.VISIBLE : View.GONE);
            } else {

                // 显示互动数
                newsCommentLabel.setVisibility(View.VISIBLE);
                newsCommentLabel.setText(articleItem.getInteractionCount() + v.getResources().getString(R.string.interact_label));
                newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
            }
            // Source is shown only when the item has a non-empty refer name and show_source is
            // positive; if either fails, the label is hidden.
            if (!TextUtils.isEmpty(articleItem.getReferName())
                    && AppFactoryGlobalConfig
                    .getAppServerConfigInfo(view.getContext())
                    .getShow_source() > 0) {
                if (newsReferNameLabel != null) {
                    newsReferNameLabel.setVisibility(View.VISIBLE);
                    newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
                }
            } else {
                if (newsReferNameLabel != null) {
                    newsReferNameLabel.setVisibility(View.GONE);
                }
            }
            // Hit count is shown when show_hit_count is positive; the number becomes text by
            // appending an empty string.
            if (AppFactoryGlobalConfig
                    .getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
                if (hitContainer != null) {
                    newsHitCountLabel.setText(articleItem.getHitCount() + "");
                    hitContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (hitContainer != null) {
                    hitContainer.setVisibility(View.GONE);
                }
            }
            // The date needs both a positive show_publish_date and a non-empty publish date; the
            // pattern handed to DateParse.newsdays comes from the list_publish_dateformate string
            // resource.
            if (AppFactoryGlobalConfig
                    .getAppServerConfigInfo(view.getContext())
                    .getShow_publish_date() > 0
                    && !TextUtils.isEmpty(articleItem.getPublishdate())) {
                if (newsPubdate != null) {
                    newsPubdate.setText(DateParse
                            .newsdays(
                                    articleItem.getPublishdate(),
                                    v.getContext()
                                            .getResources()
                                            .getString(
                                                    R.string.list_publish_dateformate),
                                    view.getContext()));
                    newsPubdate.setVisibility(View.VISIBLE);
                }
            } else {
                if (newsPubdate != null) {
                    newsPubdate.setVisibility(View.GONE);
                }
            }

            setImageDirection(isLeft);
        }
    }

    /**
     * Puts the image block at the start side (isLeft) or end side and anchors the text block and
     * badge row to the other side of it with END_OF or START_OF. Opposing rules are removed first,
     * because a reused row may still carry rules from the other direction and RelativeLayout would
     * apply both. The dime_eight margin sits between image and text: on the text side when the
     * image leads, on the image side when it trails.
     */
    protected final void setImageDirection(boolean isLeft) {

        RelativeLayout.LayoutParams imgLayoutLayoutParams = (RelativeLayout.LayoutParams) this.imgLayout
                .getLayoutParams();

        RelativeLayout.LayoutParams txtLayoutLayoutParams = (RelativeLayout.LayoutParams) this.txtLayout
                .getLayoutParams();

        RelativeLayout.LayoutParams newsTypeCommentNumLayp = (RelativeLayout.LayoutParams) this.newsTypeCommentNum
                .getLayoutParams();

        int margin8 = this.contentView.getResources().getDimensionPixelSize(
                R.dimen.dime_eight);

        if (isLeft) {

            // alignWithParent lets RelativeLayout fall back to the parent when an anchor view is
            // missing.
            imgLayoutLayoutParams.alignWithParent = true;
            imgLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            imgLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
            imgLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);

            txtLayoutLayoutParams.removeRule(RelativeLayout.START_OF);
            // getRules() holds 0 for an unset verb, so END_OF is added only when no anchor exists,
            // and any anchor already set, for example from XML, is kept.
            if (txtLayoutLayoutParams.getRules()[RelativeLayout.END_OF] == 0) {
                txtLayoutLayoutParams.addRule(RelativeLayout.END_OF,
                        R.id.imgLayout);
            }

            txtLayoutLayoutParams.setMarginStart(margin8);

            newsTypeCommentNumLayp.removeRule(RelativeLayout.START_OF);
            if (newsTypeCommentNumLayp.getRules()[RelativeLayout.END_OF] == 0) {
                newsTypeCommentNumLayp.addRule(RelativeLayout.END_OF,
                        R.id.imgLayout);
            }

            newsTypeCommentNumLayp.setMarginStart(margin8);
            imgLayoutLayoutParams.setMarginStart(0);

        } else {

            imgLayoutLayoutParams.alignWithParent = true;
            imgLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            imgLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
            imgLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            txtLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
            if (txtLayoutLayoutParams.getRules()[RelativeLayout.START_OF] == 0) {
                txtLayoutLayoutParams.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }

            txtLayoutLayoutParams.setMarginStart(0);
            newsTypeCommentNumLayp.removeRule(RelativeLayout.END_OF);
            if (newsTypeCommentNumLayp.getRules()[RelativeLayout.START_OF] == 0) {
                newsTypeCommentNumLayp.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }

            newsTypeCommentNumLayp.setMarginStart(0);

            imgLayoutLayoutParams.setMarginStart(margin8);
        }
        // The params objects were changed in place; passing them back through setLayoutParams
        // makes the views lay out again with the new rules.
        this.txtLayout.setLayoutParams(txtLayoutLayoutParams);
        this.imgLayout.setLayoutParams(imgLayoutLayoutParams);
        this.newsTypeCommentNum.setLayoutParams(newsTypeCommentNumLayp);
    }

    //以下为 base列表样式
    public String getNewsTypeListStyle(Context context) {
        return null;
    }
}
