/*
 * Builds the player view in code instead of from a layout, sets it up with the url and title
 * passed by launch, and starts playback only when a url is given. The activity lifecycle drives
 * the player: onPause pauses it, onResume resumes it, and onDestroy releases every video held by
 * GSYVideoManager.
 */
package com.evterio.news.page.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evterio.base.ui.BaseActivity;
import com.evterio.mediaplayer.VideoSimplePlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 全屏播放一个视频（网页里的视频、爆料里的视频）
 * <p>参数 title、url；播放器左上角返回关闭页面。
 */
public class VideoFullScreenActivity extends BaseActivity {

    private VideoSimplePlayer mPlayer;

    public static void launch(Context context, String title, String playUrl) {
        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", playUrl);
        // NO_HISTORY drops the page from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for true full screen before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mPlayer = new VideoSimplePlayer(this);
        setContentView(mPlayer);
        // The boolean asks the player to cache the stream while it plays; a null title is passed
        // on as an empty string.
        mPlayer.setUp(url, true, TextUtils.isEmpty(title) ? "" : title);
        mPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no url the player is set up but stays idle, showing only the title and the back
        // button.
        if (!TextUtils.isEmpty(url)) {
            mPlayer.startPlayLogic();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players managed by the shared GSYVideoManager, not only this one.
        GSYVideoManager.releaseAllVideos();
    }
}
