/*
 * Opens the comment detail screen: it loads the shared container layout, sets the screen title,
 * and places a CommentDetailFragment built from the ID, TYPE, SHARE_URL and IS_COMMENT intent
 * extras. Whoever starts this activity must put its extras under these exact key strings.
 */
package com.evterio.news.page.comment;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommentDetailActivity extends BaseActivity {

    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SHARE_URL = "SHARE_URL";
    private static final String IS_COMMENT = "IS_COMMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_common_layout);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            CommentDetailFragment fragment = CommentDetailFragment.newInstance(getIntent().getStringExtra(ID),
                    getIntent().getStringExtra(TYPE), getIntent().getStringExtra(SHARE_URL), getIntent().getBooleanExtra(IS_COMMENT, true));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        initTitle("评论");
    }

}
