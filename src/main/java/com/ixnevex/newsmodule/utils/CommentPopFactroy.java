/*
 * Shows one comment action popup at a time through a shared instance. showPopRecomd closes any
 * earlier popup, inflates the layout, labels the praise action from pKey and places the window
 * centred above the anchor. Each action closes the popup before calling the matching
 * OnSelectListener method.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * 评论的操作弹窗（回复、点赞/取消点赞、复制、分享），显示在被点评论的上方。
 * pKey 为被点评论当前的点赞状态（0 未赞，1 已赞），每次弹出前由调用方设置；
 * articleItem 为当前评论所属的文章，评论列表显示时记录，回复页据此发表回复。
 */
public class CommentPopFactroy {

    /**
     * Static and shared by the whole process, so it holds whichever article was set last.
     */
    public static ArticleItem articleItem;

    private static CommentPopFactroy instance;

    public int pKey;

    protected PopupWindow popupWindow;

    public interface OnSelectListener {
        void onCopy();

        void onPraise();

        void onReply();

        void onShare();
    }

    public static synchronized CommentPopFactroy getInstance() {
        if (instance == null) {
            instance = new CommentPopFactroy();
        }
        return instance;
    }

    /**
     * @param position 被点评论在列表中的位置（仅用于区分条目，弹窗位置跟随 anchor）
     * @param isReplay 是否为回复条目：回复的点赞在条目上操作，弹窗里不提供点赞
     */
    public void showPopRecomd(Context context, View anchor, int position, final OnSelectListener listener, boolean isReplay) {
        // Closing first keeps a single popup and drops the previous window reference.
        dismiss();
        View content = LayoutInflater.from(context).inflate(R.layout.aappfactory_comment_pop, null);
        TextView reply = (TextView) content.findViewById(R.id.popReply);
        TextView praise = (TextView) content.findViewById(R.id.popPraise);
        TextView copy = (TextView) content.findViewById(R.id.popCopy);
        TextView share = (TextView) content.findViewById(R.id.popShare);
        praise.setText(pKey == 1 ? R.string.cancel_praise : R.string.praise);
        praise.setVisibility(isReplay ? View.GONE : View.VISIBLE);
        // Focusable, with a background set and outside touch enabled, so a tap outside or the back
        // key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed even when the listener is null, so any tap on an action closes the
                // popup.
                dismiss();
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.popReply) {
                    listener.onReply();
                } else if (id == R.id.popPraise) {
                    listener.onPraise();
                } else if (id == R.id.popCopy) {
                    listener.onCopy();
                } else if (id == R.id.popShare) {
                    listener.onShare();
                }
            }
        };
        reply.setOnClickListener(clickListener);
        praise.setOnClickListener(clickListener);
        copy.setOnClickListener(clickListener);
        share.setOnClickListener(clickListener);
        // Measured up front because the popup has no size before it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the popup on the anchor: an anchor 600 px wide and content 400 px wide give xoff
        // 100; content wider than the anchor gives 0, which left-aligns it.
        int xoff = Math.max(0, (anchor.getWidth() - content.getMeasuredWidth()) / 2);
        // showAsDropDown places the popup below the anchor by default; subtracting both heights
        // lifts it above, e.g. anchor 80 and content 120 give -200.
        popupWindow.showAsDropDown(anchor, xoff, -anchor.getHeight() - content.getMeasuredHeight());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
