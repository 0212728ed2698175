/*
 * An image button that shows one of two drawables, chosen by its selected state, and a badge with
 * an article's like count. setLikeNum attaches the badge to this view and fills it, either from
 * the article's support count or from a given number, but only while the view is visible. When a
 * like request reports back through updateLikesSuccess, the badge count goes up or down by one,
 * and the selected state and the article's support flag are set. The article's stored count is
 * then replaced by the one in the response. updateLikesSuccess writes to the article last given to
 * setLikeNum, so that call has to come first.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class LikeDiss extends AppCompatImageView implements View.OnClickListener, ILikesNumUpdate {

    /**
     * Drawable for the unselected state; each constructor and setSelected(false) show it, while
     * LIKE is shown when selected.
     */
    public int DISS = R.drawable.imgtxt_diss;

    public int LIKE = R.drawable.imgtxt_like;

    public BadgeView badgeView;

    /**
     * Article last passed to setLikeNum; updateLikesSuccess writes the new support flag and count
     * into it.
     */
    public ArticleItem articleItem;

    Context mContext;

    public LikeDiss(Context context) {
        super(context);
        init(context);
        // init must run before setResDiss because the drawable lookup uses mContext, which init
        // sets.
        setResDiss();
    }

    public void setResDiss() {

        setImageDrawable(ContextCompat.getDrawable(mContext, DISS));
    }

    public void setResLike() {
        setImageDrawable(ContextCompat.getDrawable(mContext, LIKE));
    }

    public LikeDiss(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResDiss();
    }


    public LikeDiss(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setResDiss();
    }

    /**
     * Keeps the context for later drawable lookups and creates the badge, which is only attached
     * to this view once setLikeNum runs while the view is visible.
     */
    protected void init(Context context) {
        mContext = context;
        badgeView = new BadgeView(context);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * The article reference is stored even when the view is hidden or the article is null; only
     * the badge update is skipped.
     */
    public void setLikeNum(ArticleItem articleItem) {
        this.articleItem = articleItem;
        if (this.getVisibility() == View.VISIBLE && articleItem != null) {
            badgeView.setTargetView(this);
            badgeView.setBadgeCount(articleItem.getSupportCount());
        }
    }

    /**
     * Same badge update as above, but with a bare count and without storing an article.
     */
    public void setLikeNum(int num) {
        if (this.getVisibility() == View.VISIBLE) {
            badgeView.setTargetView(this);
            badgeView.setBadgeCount(num);
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        // Any exception, for example badge text that is not an integer or a null articleItem, is
        // caught and printed, leaving whatever was already changed before it.
        try {

            BadgeView badgeView = this.badgeView;
            // The badge's current text is the base count: "12" becomes 13 after a like, or 11
            // after an undo.
            int num = Integer.parseInt(badgeView.getText().toString());
            // Unselected means this result answers a like; selected means it answers an undo.
            if (!isSelected()) {
                if (!data.state) {
                    updateLikesFault(null);
                    return;
                }
                ++num;
                badgeView.setText(String.valueOf(num));
                // When the server config's cancelSupport is 0, the button returns to unselected
                // after a like and the article is marked not supported, so the next result is
                // again handled as a like. Any other value keeps the button selected, so the next
                // tap is an undo.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport == 0) {
                    setSelected(false);
                    setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    setSelected(true);
                    articleItem.setIsSupport(1);
                    setSelected(true);
                }
            } else {
                if (!data.state) {
                    updateLikesFault(null);
                    return;
                }
                --num;
                badgeView.setText(String.valueOf(num));
                setSelected(false);
                setSelected(false);
                articleItem.setIsSupport(0);

            }

            badgeView.setVisibility(View.VISIBLE);
            // The article's count comes from the server, while the badge text was stepped locally,
            // so the two can differ.
            articleItem.setSupportCount(data.supportCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object data) {

    }

    @Override
    public void updateLikesNum(int num) {


    }

    /**
     * Switching the drawable here keeps the picture matched to the selected state for every
     * caller, including the framework.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setResLike();
        } else {
            setResDiss();
        }
    }


}
