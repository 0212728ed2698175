/*
 * Shows one comment's avatar, name, relative creation time, optional text and like state, and
 * turns taps into callbacks. The constructor inflates the layout and wires the listeners once, and
 * setCommentInfo can then be called again to rebind new data. setCallback may come before or after
 * binding, because every listener checks the callback for null at tap time. A tap on the like icon
 * reports true, a tap on the like count reports false, and a tap elsewhere on the view asks for a
 * dialog.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

/**
 * @desc: 评论详情的评论简略信息 + 回复列表的头部一样
 */
public class CommentReplyHeadView extends LinearLayout {

    private Context mContext;
    private TextView name, commentArea;
    private TextView createTime, likeNum, content;
    private ImageView userPic;
    private ImageView likeStatus;
    private View viewLine;
    /**
     * Receiver of tap events; while it is null, every tap is ignored.
     */
    private ReplyHeadViewCallback callback;


    public interface ReplyHeadViewCallback {
        void updateLikeStatus(boolean isCommentLike);

        void showDialog();
    }

    public CommentReplyHeadView(Context context) {
        // Delegates to the two-argument constructor with a null attribute set, which does the
        // inflating and wiring.
        this(context, null);
        mContext = context;
    }

    public CommentReplyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflation attaches the layout's children to this view, so the findViewById calls in
        // initView must run after it.
        inflate(context, R.layout.base_comment_reply_item_view, this);
        initView();
    }

    private void initView() {
        userPic = findViewById(R.id.thumbnail);
        name = findViewById(R.id.name);
        commentArea = findViewById(R.id.commentArea);
        createTime = findViewById(R.id.commentTime);
        content = findViewById(R.id.content);
        likeNum = findViewById(R.id.comment_like_num);
        likeStatus = findViewById(R.id.comment_like_status);
        viewLine = findViewById(R.id.reply_line);
        // Clears the divider's background, so the separator draws nothing here while the view
        // itself stays in the layout.
        viewLine.setBackground(null);

        likeStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The icon passes true and the count passes false, so the receiver can tell
                    // which of the two like views was tapped.
                    callback.updateLikeStatus(true);
                }
            }
        });

        likeNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.updateLikeStatus(false);
                }
            }
        });

        // Listener on the whole view; the icon and count have their own listeners, so they consume
        // their own taps and those taps never reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.showDialog();
                }
            }
        });
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        // A null comment leaves whatever was bound before untouched.
        if (commentInfo == null) {
            return;
        }
        ImageBinder.bindCircleImage(userPic, commentInfo.getDoCommentPortrait(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.formatLongTo(commentInfo.getCtimeLong()));
        name.setText((commentInfo.getDoCommentName()));

        // Null or empty text hides the content view so it takes no space; the else branch restores
        // VISIBLE because the view may be rebound with text later.
        if (TextUtils.isEmpty(commentInfo.getContent())) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            content.setText(commentInfo.getContent());
        }

        // Each branch sets both the icon and the count color, so rebinding never leaves one from
        // the previous comment.
        if (commentInfo.isLike()) {
            likeStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.news_common_like_yes));
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.tab_bottom_color));
        } else {
            likeStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.news_common_like_no));
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }
        // Concatenating with an empty string turns the count into text for setText.
        likeNum.setText("" + commentInfo.getLike());
    }

    public void setCallback(ReplyHeadViewCallback callback) {
        this.callback = callback;
    }
}
