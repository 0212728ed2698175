/*
 * Builds the header of a user-submitted post's detail screen. setData fills in the title, author,
 * time and body text, then picks one of three media layouts from a UgcData and passes share text
 * and document counters to the embedded DetailShareView. Share, like and play events from child
 * views go out through a single CallBack. Each listener reads that callback when the event fires,
 * so it can be set at any time. The one exception is getPayerData, which setData sends only if the
 * callback is already set. publishStatus is fixed at construction and decides both the share
 * view's check status and which timestamp is shown.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.Image;
import com.evterio.base.model.Video;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.model.UgcData;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.page.baoliao.list.BaoLiaoListGridAdapter;
import com.evterio.news.widget.DetailShareView;
import com.lzy.ninegrid.ImageInfo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoDetailHeaderView extends LinearLayout {

    private SpringVideoPlayer mPlayer;
    private RelativeLayout mVideoLayout;

    private TextView tvReads;
    private TextView mTitle;
    private TextView mNickName;
    private TextView mAddTime;
    private TextView mContent;

    private RecyclerView mRecyclerView;
    private DetailShareView mDetailShareView;
    private LinearLayout llMore;

    private BaoLiaoListGridAdapter mAdapter;
    /**
     * Grid items for the current post. The list is created once and cleared on each setData that
     * has images, and its first item supplies the share image.
     */
    private List<ImageInfo> imageGridList;


    private Context context;
    private String publishStatus;
    /**
     * The last model given to setData. setShareData reads it, so it must be set before that method
     * runs.
     */
    private UgcData ugcModel;

    private ImageView ivThumb, playTag;

    public BaoLiaoDetailHeaderView(Context context, String publishStatus) {
        this(context, null, publishStatus);
    }

    public BaoLiaoDetailHeaderView(Context context, AttributeSet attrs, String publishStatus) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflating into this view lets the findViewById calls in initViews search its children.
        // context and publishStatus are stored before initViews because it reads publishStatus.
        View.inflate(context, R.layout.baoliao_detail_header_item, this);

        this.context = context;
        this.publishStatus = publishStatus;
        initViews();
    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mNickName = (TextView) findViewById(R.id.nickName);
        mAddTime = (TextView) findViewById(R.id.addTime);
        mContent = (TextView) findViewById(R.id.content);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        tvReads = (TextView) findViewById(R.id.tv_bao_liao_detail_reads);
        mDetailShareView = (DetailShareView) findViewById(R.id.detailShareView);
        llMore = (LinearLayout) findViewById(R.id.ll_more_recomend);
        mVideoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        mPlayer = (SpringVideoPlayer) findViewById(R.id.videoPlayer);
        ivThumb = findViewById(R.id.image);
        playTag = findViewById(R.id.playTag);
        mDetailShareView.setCheckStatus(publishStatus);
        // The anonymous listeners read the callBack field when they fire, not when they are
        // created, so a setCallBack after construction still receives them. With no callback the
        // events are dropped.
        mDetailShareView.setCallBack(new DetailShareView.ShareCallBack() {
            @Override
            public void onItemClick(IShare.Platform platform) {
                if (callBack != null) {
                    callBack.onItemClick(platform);
                }
            }

            @Override
            public void onSuccess(IShare.Platform platform) {
                if (callBack != null) {
                    callBack.onSuccess(platform);
                }
            }
        });
        mDetailShareView.setLikeCallBack(new DetailShareView.LikeCallBack() {
            @Override
            public void addLike(boolean isLike, int likeValue) {
                if (callBack != null) {
                    callBack.onItemLikeClick(isLike, likeValue);
                }
            }
        });
        playTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback the click does nothing and the thumbnail stays. Otherwise the
                // thumbnail and play tag give way to the player before playback is requested,
                // always at position 0.
                if (callBack != null) {
                    mPlayer.setVisibility(View.VISIBLE);
                    ivThumb.setVisibility(View.GONE);
                    playTag.setVisibility(View.GONE);
                    callBack.playVideo(mPlayer, 0);
                }
            }
        });
    }

    public void setPvNum(UgcData ugcData) {
        // Concatenating with an empty string turns the value into text, and the view shows it with
        // no formatting.
        tvReads.setText(ugcData.getPv() + "");
    }

    public void setData(final UgcData ugcModel) {
        this.ugcModel = ugcModel;
        String ugcClassifyName = ugcModel.getUgcClassifyName();
        String title = ugcModel.getTitle();
        if (!TextUtils.isEmpty(ugcClassifyName)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The three tabs separate the category name from the title. For a name of length 3,
            // the name fills indexes 0-2 and the tabs fill 3-5.
            builder.append(ugcClassifyName).append("\t\t\t").append(title);
            // Size and bold cover indexes 0 to length-1, which is only the category name; the
            // title keeps the view's own style.
            builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen20), false), 0, ugcClassifyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, ugcClassifyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //样式，更改竖线的高度，实现间隔的效果
            Drawable drawable = getResources().getDrawable(R.drawable.vertical_line);
            // The bounds add 20 px to the drawable's intrinsic height, so the line is drawn taller
            // than its asset.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 20);
            // The span covers one character, the second of the three tabs (index 4 for a length-3
            // name). That tab is drawn as the line image, with a tab on each side of it.
            builder.setSpan(new ImageSpan(drawable), ugcClassifyName.length() + 1, ugcClassifyName.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitle.setText(builder);
        } else {
            mTitle.setText(title);
        }
        mNickName.setText(ugcModel.getAuthor());
        // Only statuses "5" and "1" set the time. "5" uses publishTime directly and "1" parses
        // createTime from a string. Any other status, or a null createTime, leaves the time view
        // as it was.
        if ("5".equals(publishStatus)) {
            mAddTime.setText(RelativeDateFormat.formatLongTo(ugcModel.getPublishTime()));
        } else if ("1".equals(publishStatus)) {
            if (ugcModel.getCreateTime() != null) {
                // Long.parseLong throws NumberFormatException if createTime is not a plain number.
                long createTime = Long.parseLong(ugcModel.getCreateTime());
                mAddTime.setText(RelativeDateFormat.formatLongTo(createTime));
            }
        }
        mContent.setText(ugcModel.getHtmlContent());
        List<Image> images = ugcModel.getImages();
        List<Video> videos = ugcModel.getVideos();
        boolean isHasImages = false;
        boolean isHasVideo = false;

        if (videos != null && videos.size() > 0) {
            isHasVideo = true;
        }
        if (images != null && images.size() > 0) {
            isHasImages = true;
        }

        // A video is shown on its own only when there are no images. When there are both, the
        // video becomes the first grid cell instead.
        if (isHasVideo && !isHasImages) {
            mVideoLayout.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mPlayer.setVisibility(GONE);
            playTag.setVisibility(VISIBLE);
            ivThumb.setVisibility(VISIBLE);
            // The thumbnail and play tag stand in for the player, which stays hidden until playTag
            // is clicked. setUpLazy prepares the first video's URL without starting playback.
            ImageBinder.bind(ivThumb, videos.get(0).getThumbnail(), R.drawable.default_img);
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            mPlayer.setAutoFullWithSize(true);
            mPlayer.loadCoverImage(videos.get(0).getThumbnail(), R.drawable.default_img);
            mPlayer.setUpLazy(videos.get(0).getPlayUrl(), false, null, null, ugcModel.getTitle());
            // getPayerData reaches the caller only if setCallBack ran before setData; a callback
            // set later misses it.
            if (callBack != null) {
                callBack.getPayerData(mPlayer, ugcModel.getDocId(), 0, ivThumb, playTag);
            }
        } else if (isHasImages) {
            mVideoLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The list is reused across calls and emptied first, so a second setData with images
            // does not append to the earlier post's items.
            if (imageGridList == null) {
                imageGridList = new ArrayList<>();
            } else {
                imageGridList.clear();
            }
            // The video cell goes in before the images, so it is first in the grid and also
            // supplies the share image through its resized thumbnail.
            if (isHasVideo) {
                Video video = videos.get(0);
                ImageInfo info = new ImageInfo();
                info.setType(3);
                info.setTitle(ugcModel.getUgcClassifyName());
                info.setDes(ugcModel.getTitle());
                info.setPlayUrl(video.getPlayUrl());
                info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(video.getThumbnail(), 2));
                info.setBigImageUrl(video.getThumbnail());
                imageGridList.add(info);
            }
            for (Image image : images) {
                ImageInfo info = new ImageInfo();
                String url = image.getUrl();
                info.setType(2);
                info.setTitle(ugcModel.getTitle());
                // GIF URLs are kept whole for the thumbnail, while other images get a resized URL
                // from ImageSizeUtils. The full URL goes to bigImageUrl in both cases.
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(image.getUrl());
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getUrl(), 2));
                }
                info.setBigImageUrl(image.getUrl());
                imageGridList.add(info);
            }
            // Columns by item count: 1 to 3 items give that many columns in one row, exactly 4
            // gives a 2x2 grid, and 5 or more give 3 columns, so 7 items fill rows of 3, 3 and 1.
            // The list is never empty here because images has at least one entry.
            int spanCount = 3;
            if (imageGridList.size() < 4) {
                spanCount = imageGridList.size();
            } else if (imageGridList.size() != 4) {
                spanCount = 3;
            } else if (imageGridList.size() == 4) {
                spanCount = 2;
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // A new adapter and layout manager are made on every call, so nothing from an earlier
            // post's grid carries over.
            mAdapter = new BaoLiaoListGridAdapter(context);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setImageList(imageGridList);
            mAdapter.notifyDataSetChanged();
        } else {
            // With neither videos nor images, both media areas are hidden.
            mVideoLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // Share data is built last because it reads the grid list filled above.
        setShareData();
    }

    private void setShareData() {
        ShareInfo info = new ShareInfo();
        // The share image is the first grid item's thumbnail, or else the first video's thumbnail;
        // if neither exists, imgUrl is not set.
        if (imageGridList != null && imageGridList.size() > 0) {
            info.imgUrl = imageGridList.get(0).getThumbnailUrl();
        } else if (ugcModel != null && ugcModel.getVideos() != null && ugcModel.getVideos().size() > 0) {
            info.imgUrl = ugcModel.getVideos().get(0).getThumbnail();
        }
        Log.d("qqqq", "图片==" + JSON.toJSON(imageGridList));
        info.title = ugcModel.getTitle();
        // The description is the body with its HTML converted to plain text, and the link is built
        // from the doc id.
        info.description = UtilsTools.Html2Text(ugcModel.getHtmlContent());
        info.pathUrl = CommonApi.getH5UgcUrl(ugcModel.getDocId());
        // The cast needs the view to have been built with an Activity context; any other context
        // throws ClassCastException here.
        mDetailShareView.setShareInfo((Activity) context, info);
        // DocDetailsInfo hands the share view the post's id, author, pv, like, keep and comment
        // values, tagged with the UGC document type.
        DocDetailsInfo detailsInfo = new DocDetailsInfo();
        detailsInfo.setDocId(ugcModel.getDocId());
        detailsInfo.setPv(ugcModel.getPv());
        detailsInfo.setIsKeep(ugcModel.isKeep());
        detailsInfo.setIsLike(ugcModel.isLike());
        detailsInfo.setComment(ugcModel.getComment());
        detailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_UGC);
        detailsInfo.setAuthor(ugcModel.getAuthor());
        detailsInfo.setArticleType("-2");
        detailsInfo.setLike(ugcModel.getLike());
        mDetailShareView.setDocData(detailsInfo, StatisticsInfo.ARTICLE_TYPE_UGC);
    }

    public void showHideRecommend(boolean isShow) {
        llMore.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the share view's like display changes; ugcModel keeps its old like value.
     */
    public void setLikeNum(boolean isLike, int likeNum) {
        mDetailShareView.setLikeNum(isLike, likeNum);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private CallBack callBack;

    /**
     * The first two methods relay share events, and onItemLikeClick relays the share view's like
     * action. playVideo fires from playTag, and getPayerData fires from setData in the video-only
     * layout.
     */
    public interface CallBack {

        public void onItemClick(IShare.Platform platform);

        public void onSuccess(IShare.Platform platform);

        public void playVideo(SpringVideoPlayer videoPlayer, int position);

        public void onItemLikeClick(boolean isLike, int likeNum);

        public void getPayerData(SpringVideoPlayer videoPlayer, String docId, int position, ImageView ivThumb, ImageView playTag);
    }
}
