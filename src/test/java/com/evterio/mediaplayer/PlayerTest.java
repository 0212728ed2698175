/*
 * Checks the player views' state sequence against Robolectric's shadow media player, moving the
 * main looper's clock forward by hand between assertions. The first test registers media info for
 * its source, so the shadow player can prepare it and play it to the end; the second registers
 * nothing for its source, so preparing it ends in an error state.
 */
package com.evterio.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video plays in the app's player view: preparing, playing, then completion; a source that fails is an error. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String URL = "http://127.0.0.1:1/video.mp4";

    @Test
    public void videoReachesPlayingThenCompletion() {
        // MediaInfo(3000, 200) gives a 3000 ms duration and a 200 ms preparation delay. After 500
        // ms of idling the player is prepared and playing; after 4000 ms more (4500 ms in all) it
        // has passed the 3000 ms end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 200));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SpringVideoPlayer p = new SpringVideoPlayer(a);
        a.setContentView(p, new ViewGroup.LayoutParams(800, 450));
        List<String> events = new ArrayList<>();
        // The callback only records completion, so the last assertion checks that the listener
        // fired and not just that the state changed.
        p.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... o) {
                events.add("complete");
            }
        });
        p.setUp(URL, false, "title");
        p.startPlayLogic();
        // startPlayLogic only begins an asynchronous prepare, and the looper has not run yet, so
        // the state still reads PREPAREING, spelled as the constant is.
        assertEquals(GSYVideoView.CURRENT_STATE_PREPAREING, p.getCurrentState());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, p.getCurrentState());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, p.getCurrentState());
        assertTrue(events.contains("complete"));
        CustomManager.clearAllVideo();
    }

    @Test
    public void unplayableSourceEndsInError() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSimplePlayer p = new VideoSimplePlayer(a);
        a.setContentView(p);
        // Unlike the first test, no media info is registered for this source, and nothing else in
        // the test causes the error.
        p.setUp("http://127.0.0.1:1/missing.mp4", false, "t");
        p.startPlayLogic();
        // 300 ms of looper time is enough for the failure to be reported and the view's state to
        // move to ERROR.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(GSYVideoView.CURRENT_STATE_ERROR, p.getCurrentState());
    }
}
