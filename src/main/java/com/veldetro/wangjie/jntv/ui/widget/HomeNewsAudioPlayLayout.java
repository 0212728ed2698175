/*
 * Shows a mini player bar for news audio, with a play/pause button, a close button and the track
 * title, and opens the news item when the rest of the bar is clicked. onResume reads the play
 * service's current track and shows the bar only when that track is of type NEWS. While the view
 * is attached it listens on EventBus for AudioPlayEvent and updates the button and the track's
 * playing flag to match. A local flag records play state so a click can toggle the button.
 */
package com.veldetro.wangjie.jntv.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.veldetro.wangjie.jntv.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Set in onResume and flipped on each play/pause click; AudioPlayEvent updates the button but
     * not this flag.
     */
    private boolean                 isPlaying = false;

    private PlayPauseView audioPlayOrPause;
    private ImageView     close;
    private TextView                newsTitle;


    public HomeNewsAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating into this view first lets initViews find the child views.
        inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }


    private void initViews() {
        audioPlayOrPause = findViewById(R.id.audioPlayOrPause);
        close = findViewById(R.id.close);
        newsTitle = findViewById(R.id.newsTitle);

        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // The bar itself is a click target too; onClick tells it apart from the two buttons by
        // reference.
        setOnClickListener(this);
    }

    /**
     * Has to be called by the owner; without a play service, visibility is left unchanged.
     */
    public void onResume() {
        PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) {
            final Music playingMusic = playService.getPlayingMusic();
            if (playingMusic != null && playingMusic.getType() == Music.Type.NEWS) {
                // The update runs 500 ms later and reads isPlaying at that time, while the title
                // comes from the track captured now.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(playingMusic.getTitle());
                    }
                }, 500);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == close) {
            // The bar is hidden either way; playback stops and the notification is cancelled only
            // when a track is loaded.
            setVisibility(GONE);
            PlayService playService = RippleApi.getInstance().getPlayService();
            Music playingMusic = playService.getPlayingMusic();
            if (playingMusic != null) {
                playService.stop();
                Notifier.cancel();
            }
        } else if (view == audioPlayOrPause) {
            RippleApi.getInstance().getPlayService().playPause();
            // The button follows the flipped local flag rather than asking the service for its
            // state.
            isPlaying = !isPlaying;
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (view == this) {
            Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if (playingMusic != null) {
                Bundle bundle = new Bundle();
                // Opens the news detail screen with the track's id under "DOC_ID"; nothing happens
                // when no track is loaded.
                bundle.putString("DOC_ID", playingMusic.getId());
                Router.launchMediaNumNewsActivity(view.getContext(), bundle, false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        int type = event.type; //1 停止, 2 播放, 3 暂停
        Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
        // With no loaded track, or a type other than 1, 2 or 3, nothing changes.
        if (playingMusic != null) {
            if (type == 1) {
                playingMusic.setPlaying(false);
                // A stop event tears down like the close button: service stopped, notification
                // cancelled, bar hidden.
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
                setVisibility(GONE);
            } else if (type == 2) {
                playingMusic.setPlaying(true);
                audioPlayOrPause.play();
            } else if (type == 3) {
                playingMusic.setPlaying(false);
                audioPlayOrPause.pause();
            }
        }
    }
}
