/*
 * Shows every comment on the article passed in the "data" extra, through a Comment fragment, and
 * holds a hidden CommentInputView for writing a new comment. Tapping the "say something" row hides
 * the row and opens the input as a top-level comment. Cancel or a successful submit goes through
 * hideInputComment, and a success also refreshes the fragment. Articles whose isComment is "0"
 * never show the entry row.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.newsdetail_component.comment.Comment;
import com.ixnevex.newsmodule.view.CommentInputView;

/**
 * 文章的全部评论：extra "data" 为文章。列表可下拉刷新、上拉加载；底部“我来说两句”打开评论输入框，
 * 发表成功后刷新第一页。
 */
public class CommentActivity extends BaseBackActivity4NoDetail {

    protected ArticleItem articleItem;
    protected Comment commentFragment;
    protected View lemesaylinly;
    protected CommentInputView commentInputView;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comment_list);
        // Can be null when the extra is missing; the isComment checks below allow for that.
        articleItem = getIntent().getParcelableExtra("data");
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        commentInputView.articleItem = articleItem;
        // Hidden until the entry row is tapped.
        commentInputView.setVisibility(View.GONE);
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lemesaylinly.setVisibility(View.GONE);
                // isReply false makes the input post on the article itself, not reply to a
                // comment.
                commentInputView.isReply = false;
                // The article is set again on every open, since the same input view object is
                // reused each time.
                commentInputView.articleItem = articleItem;
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                // After a success the input closes and the list reloads from the start, so the new
                // comment can appear.
                hideInputComment();
                if (commentFragment != null) {
                    commentFragment.refresh();
                }
            }

            @Override
            public void failed() {
            }
        };
        // 不允许评论的文章不显示输入入口
        if (articleItem != null && "0".equals(articleItem.getIsComment())) {
            // Only the string "0" disables commenting; any other value, null included, keeps the
            // entry row.
            lemesaylinly.setVisibility(View.GONE);
        }

        commentFragment = new Comment();
        Bundle args = new Bundle();
        args.putParcelable("data", articleItem);
        args.putBoolean("tag", false);
        commentFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.commentFragmentContainer, commentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The entry row comes back only under the same rule onCreate uses, so closing the input never
     * shows the row for articles that disallow comments.
     */
    protected void hideInputComment() {
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
        if (articleItem == null || !"0".equals(articleItem.getIsComment())) {
            lemesaylinly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public void finish() {
        super.finish();
        // The null check covers finish being called before onCreate assigned the view.
        if (commentInputView != null) {
            commentInputView.destory();
        }
    }
}
