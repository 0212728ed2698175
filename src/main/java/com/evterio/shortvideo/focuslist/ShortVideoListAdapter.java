/*
 * Renders each short-video entry as a tile in a two-column grid, with each tile half the screen
 * width. convert fills a normal tile from the entry's first non-null video: the cover height comes
 * from that video's aspect ratio, and the tile also shows the duration, author, title and likes.
 * Entries flagged searchIs get a fixed search tile instead. getItemViewType buckets entries by
 * that same video's height, so holders are reused among tiles of similar shape. Each bind sets
 * view visibility in both branches, because a holder can be recycled between normal and search
 * tiles.
 */
package com.evterio.shortvideo.focuslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.model.Video;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RoundAngleImageView2;
import com.evterio.base.utils.TimeUtils;
import com.evterio.shortvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShortVideoListAdapter extends BaseQuickAdapter<MediaNumSmallVideoInfo, BaseViewHolder> {
    /**
     * Cover width used by every tile: the screen width less a small gap, halved with integer
     * division.
     */
    private int mWidth;

    public ShortVideoListAdapter(Context context, int layoutId, List<MediaNumSmallVideoInfo> data) {
        super(layoutId, data);
        int screenWidth = DPUtils.getScreenWidth(context);
        mWidth = (screenWidth - DPUtils.px2dp(2)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaNumSmallVideoInfo item) {
        if (!item.searchIs) {
            List<Video> videos = item.getVideos();
            Video vv = null;
            // The first non-null video drives both the cover size and the duration, so an entry
            // whose videos are all null is handled like one with no videos.
            if (videos != null && videos.size() > 0) {

                for (Video video : videos) {
                    if (video != null) {
                        vv = video;
                        break;
                    }
                }
            }

            RoundAngleImageView2 imageView = (RoundAngleImageView2) helper.getView(R.id.imageView);
            imageView.setIsTopRadius(true);
            imageView.setRadius(14);
            TextView tvTime = (TextView) helper.getView(R.id.tv_v_time);

            // Without a video the thumbnail is not bound and the cover keeps whatever size the
            // recycled holder had; only the duration label is hidden.
            if (vv != null) {
                ImageBinder.bindRoundImageForWhere(imageView, item.getThumbnail(), R.drawable.default_img, 3, 3);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = mWidth;
                // The height applies the video's height-to-width ratio to the width less a small
                // inset: an inset width of 500 and a 1080x1920 video give (int)(500 * 1.777…) =
                // 888. A result of 0 or less falls back to 360.
                int h = (int) ((lp.width - DPUtils.px2dp(5)) * (vv.getHeight() * 1.0 / vv.getWidth()));
                lp.height = h > 0 ? h : 360;

                tvTime.setVisibility(View.VISIBLE);
                long duration = vv.getDuration();
                tvTime.setText(TimeUtils.longToStringMin(duration));
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // Shown again here because the search branch hides it on the same recycled holder.
            helper.getView(R.id.ll_b).setVisibility(View.VISIBLE);
            ImageBinder.bindShortCicleImg(((ImageView) helper.getView(R.id.userHeader)), item.getFansThumbnail(), R.drawable.new_user_logo_login);
            helper.setText(R.id.userName, item.getAuthor());
            TextView videoTitle = helper.getView(R.id.videoTitle);
            // The placeholder title hides the title view. Any other title shows it again, since a
            // recycled holder may have hidden it for an earlier item.
            if ("暂无标题".equals(item.getTitle())) {
                videoTitle.setVisibility(View.GONE);
            } else {
                videoTitle.setVisibility(View.VISIBLE);
                videoTitle.setText(item.getTitle());
            }
            helper.setText(R.id.likeCount, item.getLike() + "");
            TextView likeText = helper.getView(R.id.likeCount);
            // Icon and colour are both set in each branch, so a recycled holder never keeps the
            // previous entry's liked state.
            if (item.isLike()) {
                likeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_grey_like_ok2), null, null, null);
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.float_red));
            } else {
                likeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_grey_like2), null, null, null);
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.float_gray));
            }
        } else { //搜索入口的布局

            helper.getView(R.id.ll_b).setVisibility(View.GONE);
            helper.getView(R.id.tv_v_time).setVisibility(View.GONE);
            RoundAngleImageView2 imageView = (RoundAngleImageView2) helper.getView(R.id.imageView);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_search_video));
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = mWidth;
            // The search tile uses a fixed 500:1080 ratio instead of a video's ratio, with the
            // same fallback of 360.
            int h = (int) ((lp.width - DPUtils.px2dp(5)) * (500 * 1.0 / 1080));
            lp.height = h > 0 ? h : 360;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type is derived from the first non-null video's height as Math.round(1080 / height *
        // 10): height 1920 gives round(5.625) = 6 and height 1080 gives 10. A missing item or one
        // with no non-null video gets 1365, and a search tile gets round(10.8) = 11.
        MediaNumSmallVideoInfo item = getItem(position);
        if (item == null) {
            return 1365;
        }
        if (!item.searchIs) {
            List<Video> videos = item.getVideos();
            if (videos != null && videos.size() > 0) {
                for (Video video : videos) {
                    if (video != null) {
                        return Math.round(1080f / video.getHeight() * 10);
                    }
                }
            }
            return 1365;
        } else {
            return Math.round(10.8f);
        }
    }
}
