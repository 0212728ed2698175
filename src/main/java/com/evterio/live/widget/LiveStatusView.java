/*
 * An overlay that shows the live stream's status over the content: a countdown before start, a
 * paused image, or an end panel. Each state method makes statusLayout and its own panel visible.
 * startLive is the only method that hides every panel, so to move between two non-live states
 * without leaving the earlier panel on screen, call startLive in between.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.live.R;
import com.evterio.ui.countdown.CountDownView;

public class LiveStatusView extends FrameLayout {
    private FrameLayout statusLayout;
    private LinearLayout countdownLayout;
    private CountDownView countDownView;
    private LinearLayout endLayout;
    private ImageView anchorPaused;

    public LiveStatusView(Context context) {
        this(context, null);
    }

    public LiveStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates straight into this FrameLayout, so the returned view is this object and the
        // lookups search its new children.
        View view = View.inflate(context, R.layout.pic_txt_live_status_view, this);
        statusLayout = (FrameLayout) view.findViewById(R.id.statusLayout);
        countdownLayout = (LinearLayout) view.findViewById(R.id.countdownLayout);
        endLayout = (LinearLayout) view.findViewById(R.id.endLayout);
        countDownView = (CountDownView) view.findViewById(R.id.countDownView);
        anchorPaused = (ImageView) view.findViewById(R.id.anchorPaused);
    }

    /**
     * The finish listener is set before the time, so it is in place before the countdown starts
     * running.
     */
    public void countDownLive(long timeLeft, CountDownView.FinishListener finishListener) {
        statusLayout.setVisibility(VISIBLE);
        countdownLayout.setVisibility(VISIBLE);
        countDownView.setFinishListener(finishListener);
        countDownView.setTime(timeLeft);
    }

    public void pauseLive() {
        statusLayout.setVisibility(VISIBLE);
        anchorPaused.setVisibility(VISIBLE);
    }

    /**
     * Hides the outer layout and each inner panel, so a later state method starts from a clean
     * overlay.
     */
    public void startLive() {
        statusLayout.setVisibility(GONE);
        countdownLayout.setVisibility(GONE);
        anchorPaused.setVisibility(GONE);
        endLayout.setVisibility(GONE);
    }

    public void endLive() {
        statusLayout.setVisibility(VISIBLE);
        endLayout.setVisibility(VISIBLE);
    }
}
