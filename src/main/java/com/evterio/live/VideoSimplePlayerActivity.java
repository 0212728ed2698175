/*
 * Single-video page without a full-screen switch. It configures the player from the "url" extra in
 * initView and starts playback in initData. The pause, resume and destroy callbacks forward the
 * activity lifecycle to the player.
 */
package com.evterio.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.SkinUtils;
import com.evterio.mediaplayer.VideoSimplePlayer;

/**
 * 播放单个视频(网页里的视频、图文直播里的视频), 地址由 "url" 传入
 */
public class VideoSimplePlayerActivity extends BaseActivity {

    private VideoSimplePlayer videoPlayer;
    private String url;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, VideoSimplePlayerActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter; the page only drives the player.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_video_simple_player_layout;
    }

    @Override
    protected void initView() {
        // A missing intent gives an empty URL, while a missing extra gives null.
        url = getIntent() != null ? getIntent().getStringExtra("url") : "";
        videoPlayer = findViewById(R.id.videoPlayer);
        videoPlayer.setSkinType(SkinUtils.isBlack());
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        // The full-screen button is hidden and only the back button stays visible, so back leaves
        // the page through onBackPressed.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setUp(url, true, "");
    }

    @Override
    protected void initData() {
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume follow the activity, so playback stops while the page is hidden.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released when the page is destroyed, so the player's resources are not kept after
        // leaving.
        videoPlayer.release();
    }
}
