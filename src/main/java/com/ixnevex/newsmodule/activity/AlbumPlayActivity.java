/*
 * Plays a video album: a player sits above an AlbumFragment list, and tapping an entry plays that
 * article's video in place. onCreate finds the player views and hands the intent extras "id",
 * "title" and "lastItemid" to the fragment. The call field receives taps; parseVideo turns the
 * article's video JSON into a VideoPlayObj. When that yields no playable line, the article opens
 * through NewsItemClickUtils instead. Both audio services get STOP before a video starts, and the
 * player is paused in onPause and stopped on finish.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.AlbumFragment;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频专辑：extra "id" 专辑（栏目）id，"title" 专辑名，"lastItemid" 上次播放的条目。
 * 上方播放器播放点选的视频（文章 video 字段的 tsAddress 线路），下方为 AlbumFragment 列表；
 * 没有视频地址的条目打开其详情。
 */
public class AlbumPlayActivity extends BaseBackActivity4NoDetail {

    /**
     * Set in onCreate, so it is null before then; the lifecycle methods check for null.
     */
    protected VideoPlayer mPlayer;
    /**
     * Made visible on the first playable tap.
     */
    protected View videoLayout;

    public AlbumClickCall call = new AlbumClickCall() {
        @Override
        public void clickItem(Parcelable p) {
            ArticleItem item = (ArticleItem) p;
            VideoPlayObj videoPlayObj = parseVideo(item);
            // No video field, invalid JSON, or an empty tsAddress array all fall back to opening
            // the article's detail.
            if (videoPlayObj == null || videoPlayObj.getMediaItem().isEmpty()) {
                NewsItemClickUtils.OpenItemNewsHandle(AlbumPlayActivity.this, item.getType(), item, null);
                return;
            }
            // Sends STOP to both audio services so audio does not play over the video.
            stopAudio();
            videoLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps exactly one entry in the queue, so index 0 below is always the
            // tapped video.
            mPlayer.getMediaObjs().clear();
            mPlayer.addMediaObjs(videoPlayObj);
            mPlayer.showVideoTitleInfo(item.getTitle());
            mPlayer.setAutoPlay(true);
            mPlayer.playVideobj(0);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title);
        videoLayout = Utility.findViewById(mRootView, R.id.albumVideoLayout);
        mPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.albumPlayer);
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString("id", getIntent().getStringExtra("id"));
        args.putString("title", title == null ? "" : title);
        args.putInt("lastItemid", getIntent().getIntExtra("lastItemid", -1));
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.albumFragmentContainer, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each "tsAddress" entry becomes a line, with "url" as its address and "title" as its quality
     * label. For example, {"tsAddress":[{"url":"a","title":"HD"}]} gives one line with address "a"
     * and quality "HD". The method returns null for a null item, an empty video field, or any
     * exception.
     */
    protected VideoPlayObj parseVideo(ArticleItem item) {
        if (item == null || TextUtils.isEmpty(item.getVideo())) {
            return null;
        }
        try {
            JSONArray tsAddress = new JSONObject(item.getVideo()).optJSONArray("tsAddress");
            VideoPlayObj videoPlayObj = new VideoPlayObj();
            videoPlayObj.setTitle(item.getTitle());
            videoPlayObj.setVID(item.getVid());
            // A missing tsAddress array leaves an object with no lines, which the click handler
            // treats as not playable.
            for (int i = 0; tsAddress != null && i < tsAddress.length(); i++) {
                // A non-object entry makes line null; the exception that follows is caught below,
                // so the whole item returns null.
                JSONObject line = tsAddress.optJSONObject(i);
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(line.optString("url"));
                lineItem.setQuality(line.optString("title"));
                videoPlayObj.getMediaItem().add(lineItem);
            }
            return videoPlayObj;
        } catch (Exception e) {
            // Only the message is logged; the "" prefix keeps a null message from being passed on
            // as null.
            Log.w(TAG, "" + e.getMessage());
            return null;
        }
    }

    protected void stopAudio() {
        Intent vod = new Intent(this, AudioVodPlayService.class);
        vod.putExtra("Action", BaseAudioPlayService.STOP);
        startService(vod);
        Intent live = new Intent(this, AudioLivePlayService.class);
        live.putExtra("Action", BaseAudioPlayService.STOP);
        startService(live);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the activity is not in the foreground.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and only then closes the activity.
        if (mPlayer != null && mPlayer.isFullScreen()) {
            mPlayer.toggleFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The player is stopped after the activity is marked finishing. Errors from stop are
        // ignored so that finishing cannot fail because of them.
        super.finish();
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }
}
