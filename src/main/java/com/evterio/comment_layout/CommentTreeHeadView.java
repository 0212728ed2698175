/*
 * Shows the head comment of a comment list or detail page: avatar, name, relative time, optional
 * text, a single image when there is exactly one, and a hint for when there are no replies.
 * setCommentInfo binds all of this from one comment and ends by calling setHasComment with its
 * reply count. setHasComment can also be called on its own to update the hint when the number of
 * replies changes.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.List;

/**
 * @desc:  评论详情的评论信息 + 评论列表的头部评论
 */
public class CommentTreeHeadView extends LinearLayout {
  private TextView name, content, createTime;
  private ImageView userPic;
  private SingleFitterImageView oneImageView;
  private TextView tvSofa;

  public CommentTreeHeadView(Context context) {
    this(context, null);
  }

  public CommentTreeHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflation must come before initView, which looks up the inflated children.
    inflate(context, R.layout.base_comment_item_head_view, this);
    initView();
  }

  private void initView() {
    name = findViewById(R.id.name);
    content = findViewById(R.id.content);
    createTime = findViewById(R.id.time);
    userPic = findViewById(R.id.thumbnail);
    oneImageView = findViewById(R.id.oneImage);
    tvSofa = findViewById(R.id.tv_empty_sofa);
  }

  public void setCommentInfo(CommentInfo commentInfo) {
    // A null comment leaves the previously bound content in place.
    if (commentInfo == null) { return; }
    ImageBinder.bindCircleImage(userPic, commentInfo.getDoCommentPortrait(), R.drawable.tx);
    createTime.setText(RelativeDateFormat.formatLongTo(commentInfo.getCtimeLong()));
    name.setText((commentInfo.getDoCommentName()));
    // Null or empty text hides the content view, and VISIBLE is restored for comments that have
    // text.
    if (TextUtils.isEmpty(commentInfo.getContent())) {
      content.setVisibility(GONE);
    } else {
      content.setVisibility(VISIBLE);
      content.setText(commentInfo.getContent());
    }

    List<String> images = commentInfo.getImages();
    // The image view appears only for exactly one image; none, or two or more, hide it.
    if (images != null && images.size() == 1) {
      oneImageView.setVisibility(VISIBLE);
      oneImageView.updateWH(images.get(0));
    } else {
      oneImageView.setVisibility(GONE);
    }

    setHasComment(commentInfo.getSubordinateNum());
  }

  public void setHasComment(int num) {
    // The empty hint shows only when the count is zero or less; any reply hides it.
    if (num > 0) {
      tvSofa.setVisibility(GONE);
    } else {
      tvSofa.setVisibility(VISIBLE);
    }
  }
}
