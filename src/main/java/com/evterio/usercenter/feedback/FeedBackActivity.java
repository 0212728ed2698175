/*
 * Puts FeedBackFragment into the shared container layout and keeps a reference to it, so that
 * onActivityResult can hand the image picker's result over. The reference comes either from
 * creating the fragment or from finding the restored one.
 */
package com.evterio.usercenter.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 帮助与反馈，页面内容是 FeedBackFragment；选图的结果转给它
 */
public class FeedBackActivity extends BaseActivity {

    private FeedBackFragment feedBackFragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle("帮助与反馈");
        // On first creation a new fragment is added; after a recreation the framework has already
        // restored it, so it is looked up rather than added a second time.
        if (savedInstanceState == null) {
            feedBackFragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, feedBackFragment)
                    .commit();
        } else {
            // findFragmentById returns null when the container holds no fragment, and
            // onActivityResult checks for that.
            feedBackFragment = (FeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器的结果回到 Activity，由 fragment 处理
        if (feedBackFragment != null) {
            feedBackFragment.onResult(requestCode, resultCode, data);
        }
    }
}
