/*
 * Binds NewsCommentItem rows of a comment list and leaves the drawing of each row to a
 * CommentItemHolder kept in the row view's tag. On every bind getView copies the adapter's current
 * share link, news title, share card holder and reply listener into the holder before passing it
 * the item. Changes to those fields therefore show up on the next bind.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import java.util.List;

public class NewsCommentItemAdaptor extends BaseAdaptor<NewsCommentItem> implements InterfaceLayout {

    CommentItemHolder.OnReplyListener mOnReplyListener;
    /**
     * Public and read again on every bind, so callers can set it after the adapter is built.
     */
    public String mShareUrl = null;
    public String newsTitle;
    /**
     * The same share card holder is passed to every row.
     */
    ShareViewHolder mShareViewHolder;
    OnContentMoreClickListener mOnContentMoreClickListener;


    public NewsCommentItemAdaptor() {
        super();
    }

    public NewsCommentItemAdaptor(Context context) {
        super(context);
    }

    public NewsCommentItemAdaptor(Context context, List<NewsCommentItem> arrayList) {
        super(context, arrayList);
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener listener) {
        this.mOnReplyListener = listener;
    }


    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        this.mShareViewHolder = shareViewHolder;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommentItemHolder holder = null;
        // A new view is inflated with a null parent and gets a holder that points back to this
        // adapter; recycled views reuse the holder from their tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
            holder = new CommentItemHolder(view);
            holder.adapter = this;
            view.setTag(holder);
        }
        holder = (CommentItemHolder) view.getTag();
        commentItem = getItem(position);
        // If the item is null, the recycled view is returned unchanged and still shows its earlier
        // row.
        if (commentItem != null) {
            // The position tags let the row's click handlers find the index of their item.
            holder.commentContent.setTag(position);
            holder.commentMainInfo.setTag(position);
            holder.mShareUrl = this.mShareUrl;
            holder.newsTitle = this.newsTitle;
            holder.setShareViewHolder(mShareViewHolder);
            holder.setOnReplyListener(mOnReplyListener);
            holder.setItemHolderData(commentItem);
        }
        return view;
    }

    /**
     * Holds the item bound last; each getView call overwrites it.
     */
    NewsCommentItem commentItem;

    public void setOnContentMoreClickListener(OnContentMoreClickListener listener) {
        this.mOnContentMoreClickListener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_comment_itemcontent;
    }

    /**
     * Callback that receives the clicked view and its row position.
     */
    public interface OnContentMoreClickListener {

        public void onClick(View v, int position);
    }
}
