/*
 * A feed item for one short video: it shows a thumbnail cover until tapped, then swaps in the
 * inline player and posts an EventBus event with its position, TAG and player. Tapping the info
 * area stores view-count details in ViewCountApi and opens the detail screen, then raises the
 * shown count a second later. setData must run before any click, because the handlers read data
 * and position. Each bind registers a play listener whose first play decides whether to cast this
 * video to a selected screen device.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.RatioFrameLayout;
import com.evterio.base.utils.Utility;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayerEvent;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;

import org.greenrobot.eventbus.EventBus;

public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {

    /**
     * Identifies this item type to the player's setPlayView and to VideoPlayerEvent subscribers.
     */
    public static final String TAG = "ItemShortVideoView";

    private SpringVideoPlayer mPlayer;
    private RatioFrameLayout mRatioFrameLayout;
    private RelativeLayout infoLayout;
    private TextView videoTitle;
    private TextView viewCount;
    private TextView commentCount;
    private FrameLayout mFrameLayout;
    private ImageView thumbImage;
    private ColumnDocData data;
    /**
     * Clamped view count from the bound data, raised by one after each tap on the info area.
     */
    private int lookCount = 0;
    /**
     * Set true on each bind and cleared on the first play, so the casting check runs once per
     * bind.
     */
    private boolean isFirst = true;
    private int position;

    public ItemShortVideoView(Context context) {
        this(context, null);
    }

    public ItemShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);
        mPlayer = findViewById(R.id.mVideoPlayer);
        mRatioFrameLayout = findViewById(R.id.ratioFrameLayout);
        infoLayout = findViewById(R.id.infoLayout);
        videoTitle = findViewById(R.id.videoTitle);
        viewCount = findViewById(R.id.newsHitCount);
        commentCount = findViewById(R.id.newsCommentCount);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        thumbImage = findViewById(R.id.mThumbImage);

        // Both areas share this listener; onClick tells them apart by identity.
        infoLayout.setOnClickListener(this);
        mFrameLayout.setOnClickListener(this);
    }

    public void setData(ColumnDocData mData, int itemPos) {
        this.data = mData;
        this.position = itemPos;
        if (data != null) {
            String title = mData.getTitle();
            // The title prefix picks a 16:9 frame (1.7777… is 16/9), and a title containing the
            // other marker gets a square frame. Since startsWith is checked first, it wins when
            // both match; other titles keep the frame's current ratio.
            if (title != null && title.startsWith("视频")) {
                mRatioFrameLayout.setRatio(1.77777778f);
            } else if (title != null && title.contains("泉视频")) {
                mRatioFrameLayout.setRatio(1.0f);
            }

            // position is already assigned above, so setPlayView inside receives this bind's
            // position.
            setPlayListener(mData.getDocId());
            ImageBinder.bindRoundImage(thumbImage, mData.getThumbnail(), R.drawable.default_img, 3);
            mPlayer.loadCoverImage(mData.getThumbnail(), R.drawable.default_img);
            int currentTextSizeSystem = RippleApi.getInstance().getCurrentFontSize();
            videoTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            videoTitle.setText(title);
            videoTitle.setTextSize(currentTextSizeSystem);
            int mLookCount = Utility.strToInt(mData.getPv());
            // Negative parsed counts are clamped, so a pv of "-3" shows 0.
            lookCount = mLookCount < 0 ? 0 : mLookCount;
            viewCount.setText("" + lookCount);

            // Resets to the cover state, since a reused view may still show the player from an
            // earlier item.
            mFrameLayout.setVisibility(VISIBLE);
            mPlayer.setVisibility(GONE);
        }
    }

    /**
     * Hides the player's own play icon and registers the player under TAG and position.
     */
    private void setPlayListener(final String itemId) {
        isFirst = true;
        mPlayer.getPlayIcon().setVisibility(GONE);
        mPlayer.setPlayView(TAG, position);
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                // isFirst is reset on each bind, so the screen-casting check runs only on the
                // first play after setData binds this view.
                if (isFirst) {
                    isFirst = false;
                    // 判断上次在播放的对象，若和此次对象不一样，切换为此次视频
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!TextUtils.isEmpty(itemId) && !itemId.equals(ThrowingScreenManager.getInstance().getId())) {
                            // 设置投屏视频
                            mPlayer.startThrowingScreen();
                            // 保存当前播放的id
                            ThrowingScreenManager.getInstance().setId(itemId);
                        } else {
                            // 显示投屏图标
                            mPlayer.showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // On a playback error the cast icon is made invisible but keeps its space.
                mPlayer.mMiracastIv.setVisibility(INVISIBLE);
            }
        });
        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == infoLayout) {

            // Posting on viewCount runs the update on the UI thread one second (1000 ms) later,
            // after the detail screen has launched.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount();
                }
            }, 1000);

            //沉浸式浏览统计阅读量
            ViewCountApi.getInstance().setItemPosition(position);
            ViewCountApi.getInstance().setDocId(data.getDocId());
            ViewCountApi.getInstance().setActionType(1112);

            VideoDetailActivity.launch(v.getContext(), data.getDocId());
        } else if (v == mFrameLayout) {
            // Hides the cover and shows the player before starting playback.
            mFrameLayout.setVisibility(GONE);
            mPlayer.setVisibility(VISIBLE);
            mPlayer.startPlayLogic();
            //点击播放发送事件
            VideoPlayerEvent videoPlayerEvent = new VideoPlayerEvent();
            videoPlayerEvent.position = position;
            videoPlayerEvent.tag = TAG;
            videoPlayerEvent.videoPlayer = mPlayer;
            EventBus.getDefault().post(videoPlayerEvent);
        }
    }

    /**
     * Raises the count and writes it back to the bound data's pv, so a later bind of the same data
     * shows the new value, e.g. 41 becomes 42.
     */
    private void updateViewCount() {
        lookCount += 1;
        viewCount.setText(lookCount + "人看过");
        data.setPv(String.valueOf(lookCount));
    }

}
