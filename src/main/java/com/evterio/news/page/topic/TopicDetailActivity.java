/*
 * Hosts a TopicDetailFragment built from the TOPIC_ID and SOURCE_TYPE intent extras. The fragment
 * reports its title through a data callback, and the right title-bar button is routed to the
 * fragment's share action.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {

    private TopicDetailFragment mFragment;
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String SOURCE_TYPE = "SOURCE_TYPE";
    public static final String SOURCE_TITLE = "SOURCE_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);

        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // by container id instead of adding a second copy.
        if (savedInstanceState != null) {
            mFragment = (TopicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (mFragment == null) {
            mFragment = TopicDetailFragment.newInstance(getIntent().getStringExtra(TOPIC_ID),getIntent().getStringExtra(SOURCE_TYPE));
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();
        }

        // Set on both paths, because a restored fragment is a new instance that does not keep the
        // listener from the previous activity.
        mFragment.setOnDataCallBack(new TopicDetailFragment.OnDataCallBack() {
            @Override
            public void onTitleCall(String title) {
                initTitle(title);
            }
        });

        showRightImageView(R.drawable.base_icon_more_black);
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);

        if(mFragment != null){
            mFragment.doShare();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }
}
