/*
 * Binds each CommentInfo to a live-comment row: a circular portrait with a fallback drawable, the
 * name, the content and the time, plus a reply block driven by the subordinate count. When that
 * count is nonzero and the item carries sub-comments, a nested RecyclerView gets its own
 * CommentReplyListAdapter filled from them. The two list and adapter fields are rewritten on every
 * bind, so they refer only to the most recently bound row.
 */
package com.evterio.news.page.txqc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.comment_layout.CommentReplyListAdapter;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    private List<SubCommentList> subCommentInfos;

    private CommentReplyListAdapter replyListAdapter;

    private Context context;

    public LiveCommentAdapter(int layoutResId, List<CommentInfo> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail),item.getDoCommentPortrait(), com.evterio.add_comment.R.drawable.tx );
        helper.setText(R.id.name,item.getDoCommentName() );
        String comment=item.getContent();
       int replyNUm = item.getSubordinateNum();
        helper.setText(R.id.content, comment);
        if(replyNUm ==0){
            helper.getView(R.id.ll_reply).setVisibility(View.GONE);
        }else{
            RecyclerView recyclerView = helper.getView(R.id.item_reply_recyclerView);

            // A fresh list on each bind keeps one row's nested adapter from sharing data with
            // another recycled row.
            subCommentInfos = new ArrayList<>();
            if(item.getSubCommentList()!=null&&item.getSubCommentList().size()>0){
                helper.getView(com.evterio.add_comment.R.id.ll_reply).setVisibility(View.VISIBLE);
                replyListAdapter = new CommentReplyListAdapter(R.layout.base_comment_reply_item_view, subCommentInfos, helper.itemView.getContext());
                replyListAdapter.setHasPortrait(false);
                replyListAdapter.setIsLive(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                recyclerView.setAdapter(replyListAdapter);
                // The list is filled after the adapter is attached, so notifyDataSetChanged is
                // needed for the nested list to draw the replies.
                subCommentInfos.addAll(item.getSubCommentList());
                replyListAdapter.notifyDataSetChanged();
                replyListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
            }else{
                // Detaching the adapter drops replies left on a recycled view by an earlier row.
                recyclerView.setAdapter(null);
                helper.getView(R.id.ll_reply).setVisibility(View.GONE);

            }
            helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
            // The label uses replyNUm, the item's subordinate count, not the size of the nested
            // list, so 12 replies with 3 embedded still shows 12.
            helper.setText(R.id.tv_more_reply,"查看全部"+replyNUm+"条回复>");
        }
        helper.setText(R.id.commentTime, item.getCtime());
        // Clicks on these ids reach LiveCommentFragment's OnItemChildClickListener, which acts
        // only on tv_more_reply.
        helper.addOnClickListener(R.id.tv_more_reply,R.id.comment_like_num,R.id.comment_like_status);

    }
}
