/*
 * Binds each reply to a list row, showing the replier, the person replied to, the text, a relative
 * time and the like state. Two flags set on the adapter choose the row style. hasPortrait shows
 * the avatar, the like controls and a divider on a light gray background, and isLive shows a gray
 * separator line. Both flags are read on every bind, so a change only affects rows bound
 * afterwards. The like count and like icon are registered as child clicks, so the adapter's owner
 * handles those taps.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc: 评论二级列表适配器
 */
public class CommentReplyListAdapter extends BaseQuickAdapter<SubCommentList, BaseViewHolder> {

    private Context context;
    /**
     * When false, the avatar, like controls and divider are hidden in every row.
     */
    private boolean hasPortrait = false;
    private boolean isLive = false;

    public CommentReplyListAdapter(int layoutResId, List<SubCommentList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setHasPortrait(boolean hasPortrait) {
        this.hasPortrait = hasPortrait;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCommentList item) {

        ImageView thumbnail = (ImageView)helper.getView(R.id.thumbnail);
        if (hasPortrait) {
            // Rows with avatars get a fixed light gray background parsed from a hex string.
            helper.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            ImageBinder.bindCircleImage(thumbnail, item.getDoCommentPortrait(), R.drawable.tx);
            thumbnail.setVisibility(View.VISIBLE);
            helper.getView(R.id.comment_like_num).setVisibility(View.VISIBLE);
            helper.getView(R.id.comment_like_status).setVisibility(View.VISIBLE);
            helper.getView(R.id.reply_line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.comment_like_num).setVisibility(View.GONE);
            helper.getView(R.id.comment_like_status).setVisibility(View.GONE);
            helper.getView(R.id.reply_line).setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
        }
        // The gray separator depends only on isLive, whatever hasPortrait is.
        helper.getView(R.id.reply_gray_line).setVisibility(isLive ? View.VISIBLE : View.GONE);

        String name = "";
        String docCommentName = item.getDoCommentName();
        String beCommentName = item.getBeCommentedName();
        // HTML fragment that breaks the line and adds the gray word 回复 ("reply"), so the name view
        // shows the replier on one line and the reply target on the next.
        String replySymbol = "<br/><font color=\"#999999\">回复 </font>";
        String detailDate = item.getContent();
        // For example, names A and B give "A<br/><font ...>回复 </font>B", which Html.fromHtml
        // renders as A and then a new line with a gray 回复 before B; a null name becomes the text
        // "null".
        name = (docCommentName + replySymbol + beCommentName);

        helper.setText(R.id.name, Html.fromHtml(name));
        helper.setText(R.id.content, detailDate);

        helper.setText(R.id.commentTime, RelativeDateFormat.formatLongTo(item.getCtimeLong()));

        ImageView likeStatus = (ImageView) helper.getView(R.id.comment_like_status);
        TextView likeNum = (TextView) helper.getView(R.id.comment_like_num);

        // Each branch sets both the icon and the count color, because recycled rows keep the
        // values of their last item.
        if (item.isLike()) {
            likeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.news_common_like_yes));
            likeNum.setTextColor(ContextCompat.getColor(context, R.color.tab_bottom_color));
        } else {
            likeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.news_common_like_no));
            likeNum.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }
        helper.setText(R.id.comment_like_num, "" + item.getLike());
        // Routes taps on both like views to the adapter's child-click listener, together with this
        // row's position.
        helper.addOnClickListener(R.id.comment_like_num, R.id.comment_like_status);
    }
}
