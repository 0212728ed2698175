/*
 * Plays an existing stream URL in an EmptyControlVideoPlayer in a landscape room, with the same
 * controls fragment as the camera room shown on top. The room id, name and URL come from the
 * intent; the player starts once the view is built and is paused, resumed and released along with
 * the activity lifecycle.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.fragments.HorizontalAnchorAllFunsFragment;
import com.evterio.mediaplayer.EmptyControlVideoPlayer;

/**
 * 横版设备直播间
 */
public class HorizontalDeviceLiveActivity extends BaseActivity {

    public static void startActivity(Context context,String roomId,String roomName,String streamUrl){
        Intent intent = new Intent(context,HorizontalDeviceLiveActivity.class);
        intent.putExtra("roomId",roomId);
        intent.putExtra("roomName",roomName);
        intent.putExtra("streamUrl",streamUrl);
        context.startActivity(intent);
    }

    private EmptyControlVideoPlayer mVideoPlayer;
    private HorizontalAnchorAllFunsFragment funsFragment;
    private String roomId,roomName,streamUrl;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // With no intent, the id and URL fall back to empty strings and the name to a default
        // title; an intent that lacks an extra still yields null.
        roomId = getIntent()!=null? getIntent().getStringExtra("roomId"):"";
        roomName = getIntent()!=null? getIntent().getStringExtra("roomName"):"直播间";
        streamUrl = getIntent()!=null? getIntent().getStringExtra("streamUrl"):"";
        return R.layout.live_activity_device_live_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        // A null or empty URL is passed straight to the player; no check is made.
        mVideoPlayer.setUp(streamUrl,false,"");
        mVideoPlayer.startPlayLogic();
        // Reuses the fragment already in the container after recreation rather than stacking a
        // second one.
        if (getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns) instanceof HorizontalAnchorAllFunsFragment) {
            funsFragment = (HorizontalAnchorAllFunsFragment) getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns);
        } else {
            funsFragment = HorizontalAnchorAllFunsFragment.getInstance(roomId,roomName,true);
            getSupportFragmentManager().beginTransaction().add(R.id.mAnchorAllFuns,funsFragment).commitAllowingStateLoss();
        }
        // The fragment's back control finishes the activity at once; this room has no stream of
        // its own to stop.
        funsFragment.setBackOnclickListener(this::finish);
    }
    @Override
    public void onBackPressed() {
        funsFragment.closeLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroy();
    }
}
