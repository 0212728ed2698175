/*
 * Hosts the reply-detail screen. It reads the document id, type, share URL, top comment and
 * comment-open flag from the launching Intent and passes them to
 * CommentReplyDetailFragment.newInstance. If the Intent has no comment-open flag, it defaults to
 * true.
 */
package com.evterio.news.page.comment;

import android.os.Bundle;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommentReplyDetailActivity extends BaseActivity {

    /**
     * Extra names that a launcher must use. They hold the same values as the fragment's argument
     * keys.
     */
    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SHARE_URL = "SHARE_URL";
    private static final String COMMENT_INFO = "COMMENT_INFO";
    private static final String IS_COMMENT = "IS_COMMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_common_layout);
        CommentReplyDetailFragment fragment = CommentReplyDetailFragment.newInstance(getIntent().getStringExtra(ID),
                getIntent().getStringExtra(TYPE),
                getIntent().getStringExtra(SHARE_URL),
                (CommentInfo) getIntent().getParcelableExtra(COMMENT_INFO),
                getIntent().getBooleanExtra(IS_COMMENT, true));
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the earlier fragment, so adding it again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        initTitle("评论详情");
    }
}
