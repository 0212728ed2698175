/*
 * Feeds a list of comment beans to a RecyclerView. Each row is inflated from the comment item
 * layout. All binding is delegated to UserCommenttItemHolder, which is also passed the context.
 * The list is held by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.evterio.usercenter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyCommentInfo;

import java.util.List;

public class UserCommentitemAdapter extends RecyclerView.Adapter<UserCommenttItemHolder> {

    private Context mContext;
    private List<MyCommentInfo.CommentDataListBean> commentInfoList;
    public UserCommentitemAdapter(Context tContext, List<MyCommentInfo.CommentDataListBean> commentInfoList) {
        super();
        this.mContext = tContext;
        this.commentInfoList = commentInfoList;
    }

    @Override
    public UserCommenttItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCommenttItemHolder cHolder = new UserCommenttItemHolder(LayoutInflater.from(mContext).inflate(R.layout.appfatory_usercomment_itemcontent,parent,false));
        return cHolder;
    }

    @Override
    public void onBindViewHolder(UserCommenttItemHolder holder, int position) {
        // The context passed here is what the holder later uses to open the detail page on a title
        // tap.
        holder.setItemHolderData(commentInfoList.get(position),mContext);
    }

    @Override
    public int getItemCount() {
        return commentInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }
}
