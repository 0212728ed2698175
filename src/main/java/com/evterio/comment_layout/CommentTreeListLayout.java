/*
 * Hosts the comment panel: a title with the count, a back or close button, a list of comments, a
 * list of replies to one comment, and a bottom input bar. Only one list is visible at a time.
 * setFirstDocData shows the comment list, and setSecondCommentInfo shows the reply list, either
 * when called directly or when the first list asks to open a comment. Counts come up from the
 * lists' callbacks into commentsTotal and the title and are passed on to the CommentListCallBack,
 * and reply counts are also pushed back into the first list. startRefesh must run before the
 * refresh whose result should add one to the total.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;

/**
 * @desc: 评论列表弹窗
 */
public class CommentTreeListLayout extends FrameLayout implements View.OnClickListener {

  private TextView tvCommentNum;
  private ImageView ivBack;
  private ImageView ivClose;
  private CommentListFirstLayout firstLayout;
  private CommentListSecondLayout secondLayout;
  private LinearLayout bottomAddCommentLayout;
  private TextView commentHint, commentSend;
  /**
   * Total shown in the title; set by setCommentsTotal or by the first list while it is visible,
   * raised by one after a flagged refresh and lowered by one for each deleted reply.
   */
  private int commentsTotal = 0;

  /**
   * Set by startRefesh and cleared by the next reply-count update or by setCommentsTotal; while it
   * is set, the next reply update counts as one new comment.
   */
  private boolean isRefrsh = false;
  /**
   * Document data saved by setFirstDocData, so that opening a comment from the first list can pass
   * it on to the reply list.
   */
  private String docId;
  private String docUserId;
  private boolean hasDelete;

  private AddCommentOrRecallListener addCommentOrRecallListener;
  private CommentListCallBack commentListCallBack;
  private CloseListener closeListener;
  private ResetBeComment resetBeComment;

  public CommentTreeListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    inflate(context, R.layout.base_comments_tree_list_layout, this);
    // Being clickable makes this view consume touches, so taps on empty parts of the panel do not
    // fall through to views behind it.
    setClickable(true);
    initViews();
  }

  private Context context;

  public CommentTreeListLayout(Context context) {
    this(context, null);
  }

  private void initViews() {

    tvCommentNum = findViewById(R.id.commentsCount);
    ivBack = findViewById(R.id.back);
    ivClose = findViewById(R.id.close);
    firstLayout = findViewById(R.id.first_commentList);
    secondLayout = findViewById(R.id.second_commentList);
    bottomAddCommentLayout = findViewById(R.id.bottomAddCommentLayout);
    commentHint = findViewById(R.id.commentHint);
    commentSend = findViewById(R.id.commentSend);

    ivBack.setOnClickListener(this);
    ivClose.setOnClickListener(this);
    commentHint.setOnClickListener(this);
    commentSend.setOnClickListener(this);

    firstLayout.setCallBack(new CommentListFirstLayout.CallBack() {
      @Override
      public void updateNumStatus(int num) {
        // The title and total change only while the first list is showing, but the callback is
        // told the new number either way, with an empty comment id.
        if (firstLayout.getVisibility() == View.VISIBLE) {
          tvCommentNum.setText("共" + num + "条评论");
          commentsTotal = num;
        }

        if (commentListCallBack != null) {
          commentListCallBack.updateCommentList(commentsTotal,num, "");
        }
      }

      @Override
      public void showSecondLayout(CommentInfo commentInfo) {

        if (commentListCallBack != null) {
          commentListCallBack.setLzCommentInfo(commentInfo);
        }
        // Opening from the first list passes true, so the back button replaces the close button.
        setSecondCommentInfo(commentInfo, docId, docUserId, hasDelete, true);
      }
    });

    secondLayout.setSecondCallBack(new CommentListSecondLayout.SecondCallBack() {
      @Override
      public void updateNumStatus(int num, String commentId) {

        // Only an update that follows startRefesh adds one to the total and rewrites the title, so
        // a total of 10 becomes 11; the flag is then cleared so later updates do not add again.
        if (isRefrsh) {
          commentsTotal += 1;
          tvCommentNum.setText("共" + num + "条回复");
        }
        isRefrsh = false;
        if (commentListCallBack != null) {
          commentListCallBack.updateCommentList(commentsTotal, num, commentId);
        }
        if (firstLayout != null) {
          // Pushes the new reply count for commentId down into the first list.
          firstLayout.updateCommentList(num, commentId);
        }

      }

      @Override
      public void secondCreateComment(CommentInfo commentInfo) {
        if (commentListCallBack != null) {
          commentListCallBack.secondCreateComment(commentInfo);
        }
      }

      @Override
      public void deleteCommentNum(int num, String commentId) {
        tvCommentNum.setText("共" + num + "条回复");
        // Each deletion lowers the total by one and shows the reply count that was passed in.
        commentsTotal -= 1;
        if (commentListCallBack != null) {
          commentListCallBack.updateCommentList(commentsTotal, num, commentId);
        }
        if (firstLayout != null) {
          firstLayout.updateCommentList(num, commentId);
        }

      }
    });
  }

  public void setViewWH(int screenWidth) {
    // getLayoutParams is null until the view has layout params, so these setters need the view to
    // be added to a parent first.
    ViewGroup.LayoutParams params = getLayoutParams();
    params.width = DPUtils.getScreenWidth(context);
    // Width is always the screen width; height is two thirds of the argument, so 1080 gives 720.
    params.height = screenWidth * 2 / 3;
    setLayoutParams(params);
    setBackgroundResource(R.drawable.base_comment_back_bg);
  }

  public void setViewWH(int screenWidth, int topMargin) {
    ViewGroup.LayoutParams params = getLayoutParams();
    params.width = DPUtils.getScreenWidth(context);
    // Height is the argument minus topMargin, so 1920 and 400 give 1520.
    params.height = screenWidth - topMargin;
    setLayoutParams(params);
    setBackgroundResource(R.drawable.base_comment_back_bg);
  }

  public void setBottomAddCommentLayoutVisibility(boolean visibility) {
    bottomAddCommentLayout.setVisibility(visibility ? VISIBLE : GONE);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back) {
      // Back returns to the first list, restores its title from commentsTotal, and then lets the
      // listener reset the reply target.
      firstLayout.setVisibility(VISIBLE);
      secondLayout.setVisibility(GONE);
      ivBack.setVisibility(GONE);
      ivClose.setVisibility(VISIBLE);
      tvCommentNum.setText("共" + commentsTotal + "条评论");

      //恢复回复状态

      if (resetBeComment != null) {
        resetBeComment.resetBeComment();
      }
    } else if (v.getId() == R.id.close) {
      if (closeListener != null) {
        closeListener.close();
      }
    } else if (v.getId() == R.id.commentHint) {
      // Logged-out users get no response; for logged-in users, a speaking ban is checked
      // asynchronously, and banned users see the toast "你已经被禁言" instead of the add listener
      // running.
      if (IService.getService(IUserData.class).isLogined()) {
        IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
          @Override
          public void status(boolean isSpeakable, boolean isBindMobile) {
            if (isSpeakable) {
              if (addCommentOrRecallListener != null) {
                addCommentOrRecallListener.onAdd();
              }
            } else {
              ToastUtils.show("你已经被禁言");
            }
          }
        });
      }
    }
  }

  public void setCommentsTotal(int count) {
    commentsTotal = count;
    tvCommentNum.setText("共" + commentsTotal + "条评论");
    // Clears the refresh flag, so a pending startRefesh no longer adds to this new total.
    isRefrsh = false;
  }

  public void setFirstDocData(String docId, String docUserId, boolean hasDelete) {
    this.docId = docId;
    this.docUserId = docUserId;
    this.hasDelete = hasDelete;
    ivClose.setVisibility(VISIBLE);
    ivBack.setVisibility(GONE);
    firstLayout.setVisibility(VISIBLE);
    secondLayout.setVisibility(GONE);
    // The first list gets the same document data.
    firstLayout.setDocData(docId, docUserId, hasDelete);
  }

  // isFromNews 为 true 时显示返回按钮，否则显示关闭按钮
  public void setSecondCommentInfo(CommentInfo commentInfo, String docId, String docUserId, boolean hasDelete, boolean isFromNews) {
    if (isFromNews) {
      ivClose.setVisibility(GONE);
      ivBack.setVisibility(VISIBLE);
    } else {
      ivClose.setVisibility(VISIBLE);
      ivBack.setVisibility(GONE);
    }
    firstLayout.setVisibility(GONE);
    secondLayout.setVisibility(VISIBLE);
    // The title shows the opened comment's own reply count, so commentInfo must not be null here.
    tvCommentNum.setText("共" + commentInfo.getSubordinateNum() + "条回复");
    secondLayout.setCommentInfo(commentInfo);
    secondLayout.setSeconedDocData(docId, docUserId, hasDelete);
  }

  public void startRefesh(int refrshType) {
    // Type 1 refreshes the first list and any other value refreshes the reply list; both set the
    // flag, but only the reply list's update callback reads it.
    if (refrshType == 1) {
      isRefrsh = true;
      firstLayout.startRefresh();
    } else {
      isRefrsh = true;
      secondLayout.startRefresh();
    }
  }

  public void setCommentListCallBack(CommentListCallBack commentListCallBack) {
    this.commentListCallBack = commentListCallBack;
  }

  public void setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }

  public interface CloseListener {
    void close();
  }

  public void setResetBeComment(ResetBeComment resetBeComment) {
    this.resetBeComment = resetBeComment;
  }

  public interface ResetBeComment {
    void resetBeComment();
  }

  public interface AddCommentOrRecallListener {
    void onAdd();
  }

  public AddCommentOrRecallListener getAddCommentOrRecallListener() {
    return addCommentOrRecallListener;
  }

  public void setAddCommentOrRecallListener(AddCommentOrRecallListener addCommentOrRecallListener) {
    this.addCommentOrRecallListener = addCommentOrRecallListener;
  }

  /**
   * Receives the running total, the latest count from a list, and the comment id (empty from the
   * first list), as well as the opened comment and each new reply.
   */
  public interface CommentListCallBack {
    void setLzCommentInfo(CommentInfo lzCommentInfo);

    void updateCommentList(int totalNum, int num, String commentId);

    void secondCreateComment(CommentInfo commentInfo);
  }

}
