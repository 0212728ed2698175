/*
 * Binds each short-video item to a recycled list row. It picks the first video with a non-empty
 * play URL, resets the row's player and sets it up lazily with a centre-cropped thumbnail. Items
 * flagged play-only hide the author and comment panels, pass the description views to
 * ShortVideoDescExpandHelper.cancelPending and stop after the player setup. Other items fill in
 * the avatar, follow button, play count, like state, counts and a merged title and description.
 * Single taps on the love view go to the item-child click listener and double taps go to
 * OnDoubleClickListener.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.model.Video;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.shortvideo.R;
import com.evterio.ui.addlove.AddLoveView;
import com.evterio.ui.addlove.ClickCallBack;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

public class ShortVideoDetailAdapter extends BaseQuickAdapter<MediaNumSmallVideoInfo, BaseViewHolder> {

    /**
     * Null until setOnDoubleClickListener is called, so doubleClick checks it before use.
     */
    private OnDoubleClickListener onDoubleClickListener;

    public interface OnDoubleClickListener {
        void onDoubleClick(MediaNumSmallVideoInfo data);
    }

    //双击
    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    /**
     * Used only to load the liked and unliked drawables.
     */
    private Context mContext;

    public ShortVideoDetailAdapter(Context context, int layoutResId, List<MediaNumSmallVideoInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediaNumSmallVideoInfo item) {
        // Rows are reused, so a play-only item must clear description state left by an earlier
        // binding of the same views.
        if (item.isOnlyPlayVideo()) {
            helper.getView(R.id.ll_user_function).setVisibility(View.GONE);
            helper.getView(R.id.ll_comment).setVisibility(View.GONE);
            ShortVideoDescExpandHelper.cancelPending(
                    (TextView) helper.getView(R.id.video_desc_collapsed),
                    (FrameLayout) helper.getView(R.id.video_desc_expand_overlay),
                    (LinearLayout) helper.getView(R.id.video_desc_expand_panel),
                    (ScrollView) helper.getView(R.id.video_desc_expand_scroll),
                    (TextView) helper.getView(R.id.video_desc_expand_full));
        }
        List<Video> videos = item.getVideos();
        String playUrl = null;
        String snapshoot = null;
        // Stops at the first video with a non-empty URL, and the thumbnail comes from that same
        // video. For [A(no url, thumb a), B(url b, thumb b2)] the loop yields playUrl b and
        // snapshoot b2. If no video has a URL, playUrl keeps the last empty value and no player is
        // set up.
        if (videos != null && videos.size() > 0) {
            for (Video video : videos) {
                playUrl = video.getPlayUrl();
                snapshoot = video.getThumbnail();
                if (!TextUtils.isEmpty(playUrl)) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(playUrl)) {
            SmallVideoPlayer videoPlayer = helper.getView(R.id.videoPlayer);
            // The holder's player may still hold the previous item's video, so it is released
            // before setUpLazy.
            videoPlayer.release();
            // setShowType is static, so this resets the display type for every player, not just
            // this row.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setShowFullAnimation(true);
            // A new thumbnail view is created on every bind and replaces the one from the last
            // binding.
            ImageView imageView = new ImageView(helper.itemView.getContext());
            videoPlayer.setUpLazy(playUrl, true, null, null, "shortvideo");
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageBinder.bind(imageView, snapshoot, 0);
            videoPlayer.setThumbImageView(imageView);
        }

        // Play-only items end here, and the panels hidden above stay hidden.
        if (item.isOnlyPlayVideo()) {
            return;
        }
        // These are shown again because a play-only binding of this recycled row may have hidden
        // them.
        helper.getView(R.id.ll_user_function).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_comment).setVisibility(View.VISIBLE);

        AddLoveView loveView = helper.getView(R.id.loveView);
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                // Uses the holder's current adapter position at tap time, not the position from
                // when the row was bound.
                getOnItemChildClickListener().onItemChildClick(ShortVideoDetailAdapter.this, loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });
        ImageView focusButton = helper.getView(R.id.focusButton);
        ImageView userHeaderImage = (ImageView) helper.getView(R.id.userHeaderImage);
        ImageBinder.bindShortCicleImg(userHeaderImage, item.getFansThumbnail(), R.drawable.new_user_logo_login);
        LinearLayout llLayoutHolder = ((LinearLayout) helper.getView(R.id.ll_user_function));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLayoutHolder.getLayoutParams();

        // A null user id never matches, so that case is never treated as the viewer's own video.
        String userId = IService.getService(IUserData.class).getUserId();
        boolean isselftxt = false;
        if (userId != null && userId.equals(item.getCreateUserId())) {
            isselftxt = true;
        }
        Log.d("qqqq", userId + "==userId==" + item.getCreateUserId());

        // The follow button appears only for someone else's video that is not already followed.
        if (item.isAttention() || isselftxt) {
            focusButton.setVisibility(View.GONE);
        } else {
            focusButton.setVisibility(View.VISIBLE);
        }
        LinearLayout llPvHolder = (LinearLayout) helper.getView(R.id.ll_pv);
        TextView tvPvHolder = (TextView) helper.getView(R.id.tv_pv);
        // The play count row is shown only for positive counts and is hidden for zero or negative.
        if (item.getPv() > 0) {
            llPvHolder.setVisibility(View.VISIBLE);
            tvPvHolder.setText(item.getPv() + "次播放");
        } else {
            llPvHolder.setVisibility(View.GONE);
        }
        String userName = item.getAuthor();
        helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
        // The margin is set to 58dp on every bind, whatever the row held before.
        layoutParams.bottomMargin = DPUtils.dp2px(58.0F);
        llLayoutHolder.setLayoutParams(layoutParams);
        helper.setText(R.id.userName, userName);

        ImageView unlikeImage = helper.getView(R.id.unLikeView);

        LikeAnimationView addLikeView = helper.getView(R.id.addLikeView);
        // The animated like view is always hidden, and unLikeView alone shows the like state,
        // chosen below from isLike.
        addLikeView.setVisibility(View.GONE);
        unlikeImage.setVisibility(View.VISIBLE);
        unlikeImage.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        helper.setText(R.id.likeCount, "" + item.getLike());
        helper.setText(R.id.commentsCount, "" + item.getComment());
        ImageView imageView = helper.getView(R.id.unLikeView);
        if (item.isLike()) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sv_shortvideo_liked_icon));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sv_shortvideo_unlike_icon));
        }
        final String htmlContent = item.getHtmlContent();
        String videoDesc = "";
        // HTML content is converted to plain text. An empty or null value leaves the description
        // as "" before it is merged with the title.
        if (!TextUtils.isEmpty(htmlContent)) {
            videoDesc = UtilsTools.Html2Text(htmlContent);
        }
        final String fullTrim = ShortVideoDescExpandHelper.mergeVideoDesc(item.getTitle(), videoDesc);
        ShortVideoDescExpandHelper.bind(
                (TextView) helper.getView(R.id.video_desc_collapsed),
                (FrameLayout) helper.getView(R.id.video_desc_expand_overlay),
                (LinearLayout) helper.getView(R.id.video_desc_expand_panel),
                (ScrollView) helper.getView(R.id.video_desc_expand_scroll),
                (TextView) helper.getView(R.id.video_desc_expand_full),
                fullTrim);
        // Taps on these ids are delivered to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.userHeaderImage, R.id.unLikeView, R.id.addLikeView, R.id.commentsIV, R.id.commentsCount, R.id.shareIV, R.id.shareTV, R.id.focusButton, R.id.addComment);
    }


}
