/*
 * Binds each UgcData row: avatar, author, a relative time, category, title, collapsible HTML body,
 * counters and a media area. The media area takes one of three forms. A video-only item shows a
 * cover with a play badge and a lazily set-up SpringVideoPlayer; an item with images fills a
 * nested grid through a new BaoLiaoListGridAdapter; an item with neither hides both. The host's
 * Callback receives each video row's player, cover and badge as it is bound, and is told when a
 * cover is tapped. The publish status given to the constructor decides which timestamp is shown.
 */
package com.evterio.news.page.baoliao.list;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.Image;
import com.evterio.base.model.Video;
import com.evterio.base.model.UgcData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.CollapsedTextViewAppfac;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoListAdapter extends BaseQuickAdapter<UgcData, BaseViewHolder> {

    public static final String TAG = "BaoLiaoListAdapter";
    /**
     * Holds only the grid adapter of the most recently bound image row; each such bind replaces
     * it.
     */
    private BaoLiaoListGridAdapter mAdapter;
    /**
     * With status "1" the time comes from getCreateTime; any other status, PUBLISH_TYPE_HAD
     * included, uses getPublishTime.
     */
    public static final String PUBLISH_TYPE_NO = "1";
    public static final String PUBLISH_TYPE_HAD = "5";

    private String pulishStatus;

    public BaoLiaoListAdapter(int layoutResId, List<UgcData> data, String pulishStatus) {
        super(layoutResId, data);
        this.pulishStatus = pulishStatus;
    }

    /**
     * Scratch list reused across image-row binds and cleared each time; this works because the
     * grid adapter copies its entries into its own list with addAll.
     */
    private List<ImageInfo> imageGridList;

    @Override
    protected void convert(BaseViewHolder helper, final UgcData data) {
        ImageView iconImageView = helper.getView(R.id.baoniaoRenNaoKe);
        TextView authorTextView = helper.getView(R.id.baoniaoren);
        TextView timeTextView = helper.getView(R.id.baoniaoshijian);
        TextView classifyTextView = helper.getView(R.id.tv_bao_liao_lan_mu);
        TextView titleTextView = helper.getView(R.id.baoniaoTitle);
        CollapsedTextViewAppfac htmlTextView = helper.getView(R.id.baoniaobiaoti);
        TextView commentTextView = helper.getView(R.id.baoLiaoCommentNum);
        TextView likeTextView = helper.getView(R.id.baoniaodianzanshu);
        TextView readTextView = helper.getView(R.id.baoniaoreadshu);

        RelativeLayout imageLayout = helper.getView(R.id.imageLayout);

        RecyclerView imageRecyclerView = helper.getView(R.id.baoniaogrid);

        final ImageView coverImage = helper.getView(R.id.image);
        final ImageView playTag = helper.getView(R.id.playTag);
        // The adapter position as a string is compared with the cover image's tag below to decide
        // whether to reload the thumbnail.
        final String tag = String.valueOf(helper.getAdapterPosition());
        final SpringVideoPlayer mPlayer = helper.getView(R.id.videoPlayer);

        imageRecyclerView.setFocusableInTouchMode(false);
        imageRecyclerView.setFocusable(false);

        // A null item returns early without resetting any of the views looked up above.
        if (data == null) {
            return;
        }

        if (data.getFansThumbnail() != null) {
            ImageBinder.bind(
                iconImageView, data.getFansThumbnail(), R.drawable.default_img);
        }

        authorTextView.setText(data.getAuthor());

        if (PUBLISH_TYPE_NO.equals(pulishStatus)) {
            if (data.getCreateTime() != null) {
                // The create time is a numeric string; Long.parseLong throws NumberFormatException
                // if it is not a decimal number.
                timeTextView.setText(RelativeDateFormat.formatLongTo(Long.parseLong(data.getCreateTime())));
            }
        } else {
            timeTextView.setText(RelativeDateFormat.formatLongTo(data.getPublishTime()));
        }

        // Hidden when the category name is null or empty, though the text is still set, so the
        // hidden view holds "null | " for a null name.
        classifyTextView.setVisibility(TextUtils.isEmpty(data.getUgcClassifyName())?View.GONE:View.VISIBLE);
        classifyTextView.setText(data.getUgcClassifyName() + " | ");

        titleTextView.setText(data.getTitle());

        // Clears the expanded flag a recycled view may still hold from its previous item before
        // the new text is set.
        htmlTextView.mIsExpanded=false;
        htmlTextView.setText(data.getHtmlContent());

        boolean hasVideo = false;
        boolean hasImage = false;
        List<Video> videoList = data.getVideos();
        List<Image> imageList = data.getImages();
        if (videoList != null && videoList.size() > 0) {
            hasVideo = true;
        }

        if (imageList != null && imageList.size() > 0) {
            hasImage = true;
        }

        // Video-only item: cover and play badge are shown, and the player stays hidden until the
        // cover is tapped.
        if (hasVideo && !hasImage) {
            imageLayout.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            playTag.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.GONE);

            // Skips reloading the thumbnail when the cover's tag already equals this row's
            // position string.
            if (coverImage.getTag() == null || !coverImage.getTag().equals(tag)) {
                ImageBinder.bind(
                    coverImage,
                    videoList.get(0).getThumbnail(), R.drawable.default_img);
            }
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            mPlayer.setAutoFullWithSize(true);
            mPlayer.loadCoverImage(videoList.get(0).getThumbnail(), R.drawable.default_img);
            // Only the first video is used; playback is left to the host, which gets this player
            // through getPayerData and, after a cover tap, through playVideo.
            mPlayer.setUpLazy(videoList.get(0).getPlayUrl(), false, null, null, data.getTitle());
            Log.d("qqqqqqq","videoList.get(0).getPlayUrl()=="+videoList.get(0).getPlayUrl());

            /**
             * 把MediaPlayer返回到父容器。。。用于统一管理MediaPlayer
             * */
            if (callback != null) {
                callback.getPayerData(mPlayer, helper.getLayoutPosition(), coverImage, playTag);
            }

        } else if (hasImage) {
            imageLayout.setVisibility(View.GONE);
            imageRecyclerView.setVisibility(View.VISIBLE);

            if (imageGridList == null) {
                imageGridList = new ArrayList<>();
            } else {
                imageGridList.clear();
            }

            // A video that comes with images becomes the first cell as type 3, which gives it a
            // play badge and full-screen playback in the grid; images are type 2.
            if (hasVideo) {
                Video video = videoList.get(0);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(3);
                imageInfo.setTitle(data.getUgcClassifyName());
                imageInfo.setDes(data.getTitle());
                imageInfo.setPlayUrl(video.getPlayUrl());
                imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(video.getThumbnail(), 2));
                imageInfo.setBigImageUrl(video.getThumbnail());
                imageGridList.add(imageInfo);
            }

            for (Image image : imageList) {
                ImageInfo imageInfo = new ImageInfo();
                String imageUrl = image.getUrl();
                imageInfo.setType(2);
                imageInfo.setTitle(data.getTitle());
                // GIF URLs are used unchanged as thumbnails, while other images go through
                // getLoadedImageSize.
                if (UrlUtils.isGif(imageUrl)) {
                    imageInfo.setThumbnailUrl(image.getUrl());
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getUrl(), 2));
                }
                imageInfo.setBigImageUrl(image.getUrl());
                imageGridList.add(imageInfo);
            }
            // One to three cells use that many columns, exactly four form a 2 by 2 grid, and five
            // or more use three columns; for example a video plus three images gives four cells
            // and two columns. hasImage guarantees at least one cell, so column is never 0.
            int column = 3;
            if (imageGridList.size() < 4) {
                column = imageGridList.size();
            } else if (imageGridList.size() == 4) {
                column = 2;
            } else {
                column = 3;
            }

            // A new layout manager and grid adapter are made on every bind, so rows share no grid
            // state.
            imageRecyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), column));
            mAdapter = new BaoLiaoListGridAdapter(helper.itemView.getContext());
            imageRecyclerView.setAdapter(mAdapter);
            mAdapter.setImageList(imageGridList);
            mAdapter.notifyDataSetChanged();
        } else {
            imageLayout.setVisibility(View.GONE);
            imageRecyclerView.setVisibility(View.GONE);
        }

        // Taps on these two children go to the outer adapter's child click listener rather than
        // the row click.
        helper.addOnClickListener(R.id.moreIcon, R.id.baoniaobiaoti);
        commentTextView.setText(data.getComment() + "");
        likeTextView.setText(data.getLike() + "");
        readTextView.setText(data.getPv() + "");

        // The listener is set on every row, but the cover is only made visible in the video-only
        // branch.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the cover and badge for the player before handing it to the host.
                mPlayer.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                playTag.setVisibility(View.GONE);
                if (callback != null) {
                    callback.playVideo(mPlayer, helper.getLayoutPosition());
                }
            }
        });

    }

    /**
     * Optional: every use is null-checked, so without it video rows still show covers but no one
     * receives the player.
     */
    private Callback callback;

    public interface Callback {
        void playVideo(SpringVideoPlayer mPlayer, int position);

        void getPayerData(SpringVideoPlayer mPlayer, int position, ImageView coverImage, ImageView playTag);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
