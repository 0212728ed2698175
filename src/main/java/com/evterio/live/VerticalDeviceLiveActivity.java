/*
 * Plays a device stream in a full-screen activity and lays an anchor function fragment over it.
 * Playback starts as soon as the view is built. If the fragment manager already holds a fragment
 * in the container, that fragment is reused; otherwise a new one is created and added. The
 * fragment's close element finishes the activity, the back key is passed to its closeLive, and the
 * player follows the lifecycle, each step guarded against a null player.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.fragments.VerticalAnchorAllFunsFragment;
import com.evterio.live.widget.VerticalLiveRoomHeaderLayout;
import com.evterio.mediaplayer.EmptyControlVideoPlayer;

public class VerticalDeviceLiveActivity extends FullScreenBaseActivity {
    private String roomId;
    private String roomName;
    private String streamUrl;

    private EmptyControlVideoPlayer mVideoPlayer;
    private VerticalAnchorAllFunsFragment funsFragment;

    /**
     * The keys must match the ones getLayoutId reads back.
     */
    public static void startActivity(Context context, String roomId, String roomName, String streamUrl) {
        Intent intent = new Intent(context, VerticalDeviceLiveActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("streamUrl", streamUrl);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        roomName = getIntent() != null ? getIntent().getStringExtra("roomName") : "直播间";
        streamUrl = getIntent() != null ? getIntent().getStringExtra("streamUrl") : "";
        return R.layout.live_activity_device_live_layout;
    }

    @Override
    protected void initView() {
        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        // Playback begins right away with the URL from the intent; this screen waits for no
        // status.
        mVideoPlayer.setUp(streamUrl, false, "");
        mVideoPlayer.startPlayLogic();
        // Looking up the container first avoids adding a second copy when the fragment manager has
        // restored the earlier fragment after the activity was recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns) instanceof VerticalAnchorAllFunsFragment) {
            funsFragment = (VerticalAnchorAllFunsFragment) getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns);
        } else {
            funsFragment = VerticalAnchorAllFunsFragment.getInstance(roomId, roomName, true);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost of that transaction not being kept in the saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.mAnchorAllFuns, funsFragment).commitAllowingStateLoss();
        }

        // Set in both branches, so a restored fragment also gets a listener from this activity
        // instance.
        funsFragment.setElementOnclickListener(new VerticalLiveRoomHeaderLayout.ElementOnclickListener() {
            @Override
            public void onClose() {
                finish();
            }


            @Override
            public void focusClick() {

            }

        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity directly; leaving
        // depends on what closeLive does.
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
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
