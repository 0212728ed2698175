/*
 * Hosts UserMediaNumberDetailFragment for the FANS_ID intent extra. It handles back so that a
 * full-screen video exits first, and it treats an EventBus BackEvent as a back press.
 */
package com.evterio.medianumber;

import android.os.Bundle;

import com.evterio.base.business.event.BackEvent;
import com.evterio.base.ui.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.Subscribe;

public class UserMediaNumberDetailActivity extends BaseActivity {

    private static final String FANS_ID = "FANS_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_topic_detail_layout);
        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on a fresh start to avoid duplicates.
        if (savedInstanceState == null) {
            String fansId = getIntent().getStringExtra(FANS_ID);
            UserMediaNumberDetailFragment fragment = UserMediaNumberDetailFragment.newInstance(fansId);
            // Allows commit after state saving, so the fragment may be lost if state was already
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns true when a player was in full-screen mode and has left it; the activity then
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Subscribe
    public void backIconClick(BackEvent event) {
        this.onBackPressed();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
