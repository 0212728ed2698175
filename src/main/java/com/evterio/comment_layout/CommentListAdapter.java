/*
 * Binds each CommentInfo row: avatar, name, text, creation time, like state and count, a nested
 * list of loaded replies with a count line, and the attached images shown as nothing, one fitted
 * image or a nine-grid depending on how many URLs there are. Taps on the count line and on the
 * like icon and number are registered as child clicks for the adapter's item-child-click callback.
 * The reply adapter and its list are rebuilt on every bind and kept in fields, so those fields
 * only refer to the row bound most recently.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.add_comment.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.UrlUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    private List<SubCommentList> subCommentInfos;
    private CommentReplyListAdapter replyListAdapter;
    /**
     * Used for the like drawables and colors and for the nine-grid adapter; the nested reply list
     * uses the row view's own context instead.
     */
    private Context context;

    public CommentListAdapter(int layoutResId, @Nullable List<CommentInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        ImageView thumbNail = helper.getView(R.id.thumbnail);
        ImageBinder.bindCircleImage(thumbNail, item.getDoCommentPortrait(), R.drawable.tx);
        helper.setText(R.id.name, item.getDoCommentName());
        String content = item.getContent();
        int subordinateNum = item.getSubordinateNum();
        helper.setText(R.id.content, content);
        // A zero reply count hides the whole reply section and leaves the nested list untouched.
        if (subordinateNum == 0) {
            helper.getView(R.id.ll_reply).setVisibility(View.GONE);
        } else {
            RecyclerView rvReply = helper.getView(R.id.item_reply_recyclerView);
            subCommentInfos = new ArrayList<SubCommentList>();
            // A nonzero count with no loaded replies clears the nested adapter so a recycled row
            // does not keep another comment's replies.
            if (item.getSubCommentList() == null || item.getSubCommentList().size() <= 0) {
                helper.getView(R.id.ll_reply).setVisibility(View.GONE);
                rvReply.setAdapter(null);
            } else {
                helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
                // The adapter is built on the still-empty list and attached before the replies are
                // copied in, which is why notifyDataSetChanged follows the addAll.
                replyListAdapter = new CommentReplyListAdapter(R.layout.base_comment_reply_item_view, subCommentInfos,helper.itemView.getContext());
                replyListAdapter.setHasPortrait(false);
                rvReply.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                rvReply.setAdapter(replyListAdapter);
                subCommentInfos.addAll(item.getSubCommentList());
                replyListAdapter.notifyDataSetChanged();
                replyListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
            }
            // Whatever the branch above chose, a nonzero count ends with the section visible; for
            // example subordinateNum 3 with no loaded replies still shows the section, with an
            // empty nested list and the count line built from 3.
            helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_more_reply, "查看全部" + subordinateNum + "条回复>");
        }
        helper.setText(R.id.commentTime, TimeUtils.longToString(item.getCtimeLong()));
        ImageView likeView = helper.getView(R.id.comment_like_status);
        TextView likeNumView = helper.getView(R.id.comment_like_num);
        // isLike picks both the icon and the number's text color, and both branches set them, so a
        // recycled row never keeps the previous row's like state.
        if (item.isLike()) {
            likeView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.news_common_like_yes));
            likeNumView.setTextColor(ContextCompat.getColor(context, R.color.tab_bottom_color));
        } else {
            likeView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.news_common_like_no));
            likeNumView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }
        // Appending an empty string turns the numeric like count into text for setText.
        helper.setText(R.id.comment_like_num, item.getLike() + "");
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        SingleFitterImageView fitterImageView = helper.getView(R.id.oneImage);
        List<String> urls = item.getImages();
        // A null or empty URL list hides both image views, exactly one URL uses the single fitted
        // image, and two or more build a nine-grid.
        if (urls == null || urls.size() <= 0) {
            nineGridView.setVisibility(View.GONE);
            fitterImageView.setVisibility(View.GONE);
        } else if (urls.size() == 1) {
            fitterImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            fitterImageView.updateWH(urls.get(0));
            fitterImageView.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    //图片点击时还原播放
                    ViewCountApi.getInstance().setPausePlay(false);
                }
            });
        } else {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            fitterImageView.setVisibility(View.GONE);
            for (String url : urls) {
                ImageInfo info = new ImageInfo();
                // GIF URLs serve as their own thumbnail; other URLs get a thumbnail address from
                // ImageSizeUtils, while the full-size URL is always the original.
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                }
                info.setBigImageUrl(url);imageInfo.add(info);
            }
            // A new click adapter is built on each bind from this row's URLs, so the grid shows
            // only this comment's images.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(context, imageInfo);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    //图片点击时还原播放
                    ViewCountApi.getInstance().setPausePlay(false);
                }
            });
            nineGridView.setAdapter(adapter);
        }
        // These three ids reach the adapter's child-click callback rather than the row's item
        // click.
        helper.addOnClickListener(R.id.tv_more_reply, R.id.comment_like_num, R.id.comment_like_status);
    }
}
