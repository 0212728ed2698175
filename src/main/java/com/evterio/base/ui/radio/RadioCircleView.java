/*
 * Inflates a cover image and a status icon, and drives one rotation animator that turns the cover
 * while audio plays. A click toggles the PlayService obtained from RippleApi, then syncs the icon
 * and the rotation to the state the service reports. showHide lets the host show, hide or reset
 * the view. The animator is the shared state: it is started, paused, resumed or cancelled, but
 * never recreated.
 */
package com.evterio.base.ui.radio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.image.ImageBinder;

/**
 * 首页悬浮的电台播放圆形封面：播放时旋转，点击暂停/继续
 */
public class RadioCircleView extends FrameLayout {

    private ImageView ivCover;
    private ImageView ivStatus;
    private ObjectAnimator mRotateAnimator;

    public RadioCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_radio_circle_view, this);
        ivCover = findViewById(R.id.iv_radio_circle_cover);
        ivStatus = findViewById(R.id.iv_radio_circle_status);
        // One full turn every 10000 ms, repeated forever; the linear interpolator keeps the speed
        // even across each loop.
        mRotateAnimator = ObjectAnimator.ofFloat(ivCover, "rotation", 0f, 360f);
        mRotateAnimator.setDuration(10000);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayService playService = RippleApi.getInstance().getPlayService();
                if (playService == null) {
                    return;
                }
                playService.playPause();
                // isPlaying is read after playPause, so the icon follows the state the service
                // ended in.
                updatePlayStatus(playService.isPlaying());
            }
        });
    }

    /**
     * 设置当前播放的音频封面
     */
    public void setData(Music music) {
        if (music == null) {
            return;
        }
        ImageBinder.bindCircleImage(ivCover, music.getCoverPath(), R.drawable.default_img);
        setContentDescription(music.getTitle());
    }

    /**
     * @param isShow 是否显示
     * @param isStop 是否已停止播放：停止时封面停转并回到初始角度
     */
    public void showHide(boolean isShow, boolean isStop) {
        setVisibility(isShow ? VISIBLE : GONE);
        if (isStop) {
            mRotateAnimator.cancel();
            ivCover.setRotation(0);
            ivStatus.setSelected(false);
        } else if (isShow) {
            // Showing without stopping assumes playback is running; the service is not queried.
            updatePlayStatus(true);
        }
    }

    private void updatePlayStatus(boolean isPlaying) {
        ivStatus.setSelected(isPlaying);
        if (isPlaying) {
            // A paused animator still counts as started, so it resumes at its current angle; only
            // a cancelled or never-run animator restarts from 0.
            if (!mRotateAnimator.isStarted()) {
                mRotateAnimator.start();
            } else if (mRotateAnimator.isPaused()) {
                mRotateAnimator.resume();
            }
        } else if (mRotateAnimator.isRunning()) {
            mRotateAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the endless animation, and the next start begins again from
        // 0.
        mRotateAnimator.cancel();
    }
}
