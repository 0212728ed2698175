/*
 * Shows one published short video as a list item: a cover frame with the thumbnail, title, author
 * avatar and name, and relative publish time, sitting over a lazily prepared SpringVideoPlayer.
 * setData must run before any click, because skipVideoDetail reads data and position, and each
 * setData call resets the player listeners and puts the cover back in front. Tapping the cover
 * hides it, starts the player and posts a VideoPlayerEvent on the default EventBus. When playback
 * finishes, the player is released and the cover shows again. Taps on the avatar, the detail area
 * or the info block open the video detail page through Router.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.model.Video;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.medianumber.model.MediaNumPublishInfo;
import com.evterio.medianumber.model.VideoPlayerEvent;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ShortVideoView";
    private ImageView thumbImage, headpic;
    private TextView tvName,time;
    private SpringVideoPlayer mPlayer;
    private FrameLayout mFrameLayout;
    /**
     * True from each setData call until the first onPlay, so the screen-casting check in onPlay
     * runs once per bound item.
     */
    private boolean isFirst = true;
    private LinearLayout infoLayout;
    private TextView videoTitle;
    private View cl_videodetail_layout;
    private MediaNumPublishInfo data;
    /**
     * Index of this item in its host list, passed to setPlayView, ViewCountApi and the posted
     * VideoPlayerEvent.
     */
    private int position;

    public ShortVideoView(Context context) {
        this(context,null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mm_detail_item_shortvideo_new, this);
        infoLayout=findViewById(R.id.infoLayout);
        videoTitle=findViewById(R.id.videoTitle);
        cl_videodetail_layout=findViewById(R.id.cl_videodetail_layout);
        tvName=findViewById(R.id.name);
        time=findViewById(R.id.time);
        headpic=findViewById(R.id.headpic);
        mPlayer=findViewById(R.id.mVideoPlayer);
        mFrameLayout=findViewById(R.id.mFrameLayout);
        thumbImage=findViewById(R.id.mThumbImage);
        headpic.setOnClickListener(this);
        cl_videodetail_layout.setOnClickListener(this);
        mFrameLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipVideoDetail();
            }
        });
    }
    /**
     * Records the item position and action type in the ViewCountApi singleton before launching, so
     * they are set when the detail page opens. Needs a non-null data from setData. The string
     * concatenations turn a null title into the text "null".
     */
    private void skipVideoDetail() {
        ViewCountApi.getInstance().setItemPosition(position);
        // action type reported when opening the video detail page
        ViewCountApi.getInstance().setActionType(1106);
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", data.getDocId());
        bundle.putString("DOC_TYPE", data.getArticleType()+"");
        bundle.putString("TITLE_NAME", data.getTitle()+"");
        Router.launchVideodetailActivity(getContext(), bundle, false);
    }

    public void setData(MediaNumPublishInfo info,int position) {
        data=info;
        this.position=position;
        if (data!=null) {
            setPlayListener(data.getDocId());
            // Starts empty and takes the first non-empty play URL; if every entry is empty, the
            // last entry's value is kept, and onClick then refuses to play it.
            String videoUrl="";
            List<Video> videos = data.getVideos();
            if (videos!=null&&videos.size()>0) {
                for (int i=0;i<videos.size();i++) {
                    videoUrl =videos.get(i).getPlayUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
            }
            String title = data.getTitle();
            if (ObjectUtils.notEmpty(title)) {
                videoTitle.setText(title);
            } else {
                videoTitle.setText("");
            }
            String author = data.getAuthor();
            if (!TextUtils.isEmpty(author)) {
                // Names longer than 8 characters are cut to their first 8 plus "...", so a
                // 10-character author shows 8 characters and the ellipsis.
                if (author.length() > 8) {
                    author = author.substring(0, 8) + "...";
                }
                tvName.setText(author);
            } else {
                tvName.setText("");
            }
            ImageBinder.bind(thumbImage, data.getThumbnail(), R.drawable.default_img);
            ImageBinder.bindCircleImage(headpic, data.getHeadImage(), R.mipmap.app_icon);
            mPlayer.loadCoverImage(data.getThumbnail(), R.drawable.default_img);
            // Only prepares the player with the chosen URL and title; playback starts later, in
            // onClick.
            mPlayer.setUpLazy(videoUrl,false,null,null,title);
            time.setText(RelativeDateFormat.formatLongTo(data.getPublishTime()));
            // Forces the cover-in-front state, so a reused view never keeps showing the previous
            // item's player.
            mFrameLayout.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every bind, so listeners always capture the current itemId. Setting GSYVideoType's
     * show type is static, which affects every player, not only this one.
     */
    private void setPlayListener(String itemId) {
        isFirst = true;
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        mPlayer.getPlayIcon().setVisibility(GONE);
        mPlayer.setPlayView(TAG,position);
        mPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                // If a cast device is selected, a different item starts casting and its id is
                // stored in the manager; the same item only shows the casting UI again.
                if (isFirst) {
                    isFirst = false;
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!itemId.equals(ThrowingScreenManager.getInstance().getId())) {
                            mPlayer.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(itemId);
                        } else {
                            mPlayer.showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                mPlayer.mMiracastIv.setVisibility(INVISIBLE);
            }

        });
        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Releasing here and showing the cover means the next tap goes back through
                // onClick's start logic.
                mPlayer.release();
                mFrameLayout.setVisibility(View.VISIBLE);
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
        // Dispatches by view identity; infoLayout has its own listener, so it never reaches this
        // method.
        if (v==headpic||v==cl_videodetail_layout) {
            skipVideoDetail();
        }else if (v==mFrameLayout) {
            // A null or empty URL shows a toast and leaves the cover in place.
            if (mPlayer.getVideoUrl() == null || mPlayer.getVideoUrl().equals("")) {
                ToastUtils.show("视频地址无效");
                return;
            }
            mFrameLayout.setVisibility(View.GONE);
            mPlayer.setVisibility(View.VISIBLE);
            mPlayer.startPlayLogic();
            // Lets subscribers learn which player just started, identified by TAG and position.
            VideoPlayerEvent event = new VideoPlayerEvent();
            event.position = position;
            event.tag = TAG;
            event.videoPlayer = mPlayer;
            EventBus.getDefault().post(event);
        }
    }

}
