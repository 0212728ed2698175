/*
 * Shows MediaNumFocusFragment inside the shared container layout, beneath the title set in
 * onCreate.
 */
package com.evterio.usercenter.focus;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;

/**
 * 我关注的自媒体号（Router.launchMyMediaNumActivity），页面内容是 MediaNumFocusFragment
 */
public class MyMediaNumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle("我的关注");
        // The fragment is added only when there is no saved state, so a recreated activity keeps
        // the restored instance and does not stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MediaNumFocusFragment())
                    .commit();
        }
    }
}
