/*
 * Shows a CommentInputView in a bottom PopupWindow for posting a new top-level comment on
 * articleItem. The popup and input view are built once on the first show and reused; each show
 * copies the current articleItem, forces comment mode and raises the keyboard. A successful post
 * or the cancel button closes it through dismiss, and destory releases everything so later show
 * calls do nothing.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixnevex.model.news.ArticleItem;

/**
 * 详情页“我来说两句”的评论弹框：在页面底部弹出评论输入框，发表成功后关闭。
 * 显示前由调用方设置 articleItem。
 */
public class CommentDialogFram {

    public ArticleItem articleItem;

    protected Context mContext;
    protected PopupWindow popupWindow;
    protected CommentInputView commentInputView;

    public CommentDialogFram(Context context) {
        mContext = context;
    }

    public void show(View parent) {
        if (mContext == null || parent == null) {
            return;
        }
        // Built once; later shows reuse the same input view, so typed text stays between shows
        // until a post succeeds and clears it.
        if (popupWindow == null) {
            commentInputView = new CommentInputView(mContext);
            commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
                @Override
                public void success() {
                    dismiss();
                }

                @Override
                public void failed() {
                }
            };
            // Replaces the listener the input view set in its own init, so cancel closes the whole
            // popup rather than only hiding the view.
            commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The last argument makes the popup focusable so the EditText can receive keyboard
            // input.
            popupWindow = new PopupWindow(commentInputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Copied on every show, so the caller may change articleItem between shows; isReply is
        // reset so this dialog always posts through ADD.
        commentInputView.articleItem = articleItem;
        commentInputView.isReply = false;
        commentInputView.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The keyboard is requested only after the popup is showing, when the EditText is attached
        // to a window.
        commentInputView.show();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (commentInputView != null) {
                commentInputView.hide();
            }
            popupWindow.dismiss();
        }
    }

    public void destory() {
        dismiss();
        if (commentInputView != null) {
            commentInputView.destory();
        }
        commentInputView = null;
        popupWindow = null;
        // With mContext cleared, any later show returns immediately.
        mContext = null;
    }
}
