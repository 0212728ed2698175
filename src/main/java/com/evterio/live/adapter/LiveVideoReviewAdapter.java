/*
 * Shows past live videos as rows, each with its own inline player cached by position in videoMap.
 * Binding sets the row's top margin, reuses or records the player, loads the cover, and prepares
 * the video URL only when that player is not already playing. It also installs callbacks that
 * track the fullscreen player's key in fullKey and report start clicks to the listener.
 * pauseAllVideo walks the cache and releases every recorded player.
 */
package com.evterio.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.VideoReviewBean;
import com.evterio.mediaplayer.LiveVideoReviewPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveVideoReviewAdapter extends BaseQuickAdapter<VideoReviewBean, BaseViewHolder> {

    public static final String TAG = LiveVideoReviewAdapter.class.getSimpleName();

    /**
     * The string "null" marks that no player is fullscreen; onEnterFullscreen stores the player's
     * key and onQuitFullscreen puts "null" back.
     */
    private String fullKey = "null";

    /**
     * Keys are positions as strings, e.g. "0" or "1". Each key holds the last player view that
     * bound at that position, so as holders are recycled one view can sit under several keys.
     */
    private Map<String, LiveVideoReviewPlayer> videoMap = new HashMap<>();

    private OnSetCurrentPlayVideoListener listener;

    public LiveVideoReviewAdapter(int layoutResId, List<VideoReviewBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoReviewBean item) {
        int position = helper.getAdapterPosition();

        FrameLayout videoviewLayout = helper.getView(R.id.videoviewLayout);
        // New params on every bind replace whatever the layout held: full width and wrapped
        // height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row gets 18dp above it and the others 10dp, converted to pixels for the screen
        // density.
        if (position == 0) {
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 18);
        } else {
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 10);
        }
        videoviewLayout.setLayoutParams(layoutParams);

        LiveVideoReviewPlayer videoPlayer;
        // The cache is keyed by position as a string. A cached player is reused only while it is
        // still this holder's view; otherwise the entry is replaced with the current view.
        if (videoMap != null && videoMap.containsKey(String.valueOf(position))
                && videoMap.get(String.valueOf(position)) == helper.getView(R.id.liveVideoReviewPlayer)) {
            videoPlayer = videoMap.get(String.valueOf(position));
        } else {
            videoPlayer = helper.getView(R.id.liveVideoReviewPlayer);
            videoMap.put(String.valueOf(position), videoPlayer);
        }

        videoPlayer.setSkinType(SkinUtils.isBlack());

        item.getThumbURL();
        String vh5url = item.getVh5url();

        videoPlayer.setPlayTag(TAG);
        videoPlayer.setPlayPosition(position);

        videoPlayer.loadCoverImage(item.getThumbURL(), R.drawable.base_video_default_img);
        // Read before setUp, so a video that is playing is not set up again when its row rebinds
        // during scrolling.
        boolean isPlaying = videoPlayer.getCurrentPlayer().isInPlayingState();
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);

        if (!isPlaying) {
            // Passes the item's name as the title; the false flag turns off caching while playing.
            videoPlayer.setUp(vh5url, false, null, item.getName());
        }
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(v -> resolveFullBtn(videoPlayer));

        // These options are set on every bind because the holder's player may have been used by
        // another row.
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setReleaseWhenLossAudio(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setAutoFullWithSize(true);

        // A final copy is needed because videoPlayer is assigned in two branches and so cannot be
        // captured by the anonymous callback.
        LiveVideoReviewPlayer finalVideoPlayer = videoPlayer;


        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                fullKey = "null";
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The first extra argument is cast to String and set as the title on
                // getCurrentPlayer(), the player active once fullscreen is entered.
                finalVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                fullKey = finalVideoPlayer.getKey();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                // The start button and the thumbnail both report this same player to the listener.
                if (listener != null) {
                    listener.setPlayVideo(finalVideoPlayer);
                }
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                super.onClickStartThumb(url, objects);
                if (listener != null) {
                    listener.setPlayVideo(finalVideoPlayer);
                }
            }


        });

        // The creation time is formatted by RelativeDateFormat.formatYYMMdd for the player's time
        // label.
        videoPlayer.setTimeStr(RelativeDateFormat.formatYYMMdd(item.getCtime()));
    }

    public void setListener(OnSetCurrentPlayVideoListener listener) {
        this.listener = listener;
    }

    private void resolveFullBtn(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens fullscreen from the adapter's context with the actionBar flag false and the
        // statusBar flag true.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

    /**
     * Calls release on every cached player rather than pausing it. Entries stay in videoMap, so
     * later binds can reuse those released views.
     */
    public void pauseAllVideo() {
        if (null != videoMap) {
            Iterator<String> keys = videoMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                LiveVideoReviewPlayer reviewPlayer = videoMap.get(key);
                if (null != reviewPlayer) {
                    reviewPlayer.release();
                }
            }
        }
    }

    public interface OnSetCurrentPlayVideoListener {
        void setPlayVideo(LiveVideoReviewPlayer videoReviewPlayer);
    }

}
