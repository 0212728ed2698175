/*
 * Holds one process-wide set of visibility flags for nested TV screens plus a last-play flag, and
 * starts or stops a registered video player from them. Each visibility setter stores its flag and
 * at once re-runs controlVideoPlay, so the player reacts to every screen change. setLastTvIsPlay
 * only stores its flag, so the caller must run controlVideoPlay afterwards. Nothing happens until
 * setmPlayer supplies a player.
 */
package com.evterio.frequencyroom.livelist.tv;

import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.SpringVideoPlayer;

public class LiveInstance {


    private boolean TvMainIsShow = true;
    private boolean TvSecondIsShow = true;
    private boolean TvChildIsShow = true;
    private boolean LastTvIsPlay = false;


    private SpringVideoPlayer mPlayer;

    /**
     * Holder class: the JVM creates the single instance on the first getInstance call, and class
     * loading makes that initialization happen once.
     */
    private static class Inner {
        private static final LiveInstance minner = new LiveInstance();
    }

    public static LiveInstance getInstance() {

        return LiveInstance.Inner.minner;
    }

    public void setmPlayer(SpringVideoPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    public boolean isTvMainIsShow() {
        return TvMainIsShow;
    }

    public void setTvMainIsShow(boolean TvMainIsShow) {
        this.TvMainIsShow = TvMainIsShow;
        controlVideoPlay();
    }

    public boolean isTvSecondIsShow() {
        return TvSecondIsShow;
    }

    public void setTvSecondIsShow(boolean TvSecondIsShow) {
        this.TvSecondIsShow = TvSecondIsShow;
        controlVideoPlay();
    }

    public boolean isTvChildIsShow() {
        return TvChildIsShow;
    }

    public void setTvChildIsShow(boolean TvChildIsShow) {
        this.TvChildIsShow = TvChildIsShow;
        controlVideoPlay();
    }


    public boolean isLastTvIsPlay() {
        return LastTvIsPlay;
    }

    public void setLastTvIsPlay(boolean LastTvIsPlay) {
        this.LastTvIsPlay = LastTvIsPlay;
    }

    /**
     * True only when all four flags are true; with the defaults it stays false until
     * setLastTvIsPlay(true).
     */
    public boolean getIsPlay() {
        return TvMainIsShow && TvSecondIsShow && TvChildIsShow && LastTvIsPlay;

    }

    public void controlVideoPlay() {

        if (mPlayer == null) {
            return;
        }

        if (TvMainIsShow && TvSecondIsShow && TvChildIsShow && LastTvIsPlay) {
            if (RippleApi.getInstance().getPlayService().isPlaying()) {
                mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
                mPlayer.setUpLazy(mPlayer.getVideoUrl(), false, null, null, "");
            } else {
                mPlayer.getPlayIcon().getVisibility();
            }
        } else {
            // If any flag is false, this stops every video tied to this player's key and shows the
            // play icon.
            CustomManager.releaseAllVideos(mPlayer.getKey());
            mPlayer.getPlayIcon().setVisibility(View.VISIBLE);

        }
    }


}
