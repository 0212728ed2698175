/*
 * Hosts a ChannelTabNewsFragment in an activity that slides up from the bottom. launch packs the
 * menu id, page id and home page list as intent extras, and onCreate hands them to the fragment on
 * first creation only. Back presses run the default handling, notify the fragment and then slide
 * the activity out downward.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.ArrayList;

public class ChannelControlActivity extends BaseActivity {

    private ChannelTabNewsFragment channelFragment;

    public static void launch(Context context, String pageId, String menuId, ArrayList<HomePageBean> homePageDataList) {
        Intent intent = new Intent(context, ChannelControlActivity.class);
        intent.putExtra("menuId", menuId);
        intent.putExtra("pageId", pageId);
        intent.putParcelableArrayListExtra("homePage", homePageDataList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_channel_control);
        // Runs right after setContentView so the opening uses the bottom-in animation.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        if (savedInstanceState == null) {
            channelFragment = ChannelTabNewsFragment.newInstance(getIntent().getStringExtra("menuId"),
                    getIntent().getStringExtra("pageId"),getIntent().getParcelableArrayListExtra("homePage"));
            // Added only when there is no saved state; after recreation the fragment manager has
            // already restored the fragment, so it is looked up by its container id instead of
            // being added twice.
            getSupportFragmentManager().beginTransaction().add(R.id.channelContent, channelFragment).commitAllowingStateLoss();
        } else {
            channelFragment = (ChannelTabNewsFragment) getSupportFragmentManager().findFragmentById(R.id.channelContent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fragment is notified after the default back handling has run, and the exit
        // transition then slides the activity out downward.
        channelFragment.onBackPressedSupport();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
