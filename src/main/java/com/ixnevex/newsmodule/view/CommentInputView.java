/*
 * Collects comment text, checks it and the login state, and posts it to the server as either a new
 * article comment or a reply. A host sets articleItem and isReply, and setReplyData or
 * setReplyJsData pick the reply target and change the hint. submit builds the request from these
 * fields, and the submitting flag blocks further submits until a callback arrives. On success the
 * text and reply state are cleared, the keyboard is hidden and commentListener.success runs; any
 * other outcome shows a failure toast and calls failed.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 评论输入框：发表对文章的评论，或（isReply 为 true 时）回复一条评论 / 一条回复。
 * 评论 POST api/comment/add（article_id、catalog_id、uid、content）；
 * 回复 POST api/comment/reply（commentid、reply_id、article_id、uid、content）。
 * 应答 {state, error:{description}}；成功后清空输入并通知 commentListener。
 * 未登录时提示并打开登录页。
 */
public class CommentInputView extends LinearLayout {

    public static final String ADD = "api/comment/add";
    public static final String REPLY = "api/comment/reply";

    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;
    /**
     * Public so a host can replace its click listener; the one set in init only hides this view
     * and the keyboard.
     */
    public View cancelComment;
    /**
     * Takes effect only when replyCommentId is non-empty as well; otherwise submit posts a new
     * comment.
     */
    public boolean isReply = false;

    protected EditText commentEdit;
    protected TextView submitComment;
    /**
     * 回复的目标评论 id
     */
    protected String replyCommentId;
    /**
     * 回复的目标回复 id（回复一条回复时）
     */
    protected String replyId;
    /**
     * Set just before the request and cleared in every callback, so taps while a post is in flight
     * are ignored.
     */
    protected boolean submitting = false;

    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    public CommentInputView(Context context) {
        super(context);
        init(context);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.aappfactory_comment_input, this, true);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        cancelComment = findViewById(R.id.cancelComment);
        submitComment = (TextView) findViewById(R.id.submitComment);
        submitComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        cancelComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                hide();
            }
        });
    }

    /**
     * 回复一条评论。
     */
    public void setReplyData(NewsCommentItem commentItem) {
        // A null item clears the target and restores the plain comment hint; replyId is cleared
        // because this replies to the comment itself.
        replyCommentId = commentItem != null ? commentItem.getCommentid() : null;
        replyId = null;
        commentEdit.setHint(commentItem != null && !TextUtils.isEmpty(commentItem.getNickname())
                ? getResources().getString(R.string.reply_to) + commentItem.getNickname() : getResources().getString(R.string.commentstr));
    }

    /**
     * 回复一条回复：item 中 cmid 为所属评论 id，reply_id 为该回复 id。
     */
    public void setReplyJsData(JSONObject item) {
        // optString returns "" for a missing key, so an item without "cmid" leaves replyCommentId
        // empty and submit falls back to a new comment.
        replyCommentId = item != null ? item.optString("cmid") : null;
        replyId = item != null ? item.optString("reply_id") : null;
        String nickName = item != null ? item.optString("nickName") : "";
        commentEdit.setHint(!TextUtils.isEmpty(nickName) ? getResources().getString(R.string.reply_to) + nickName : getResources().getString(R.string.commentstr));
    }

    public void show() {
        // Focus comes first because the keyboard is shown for the focused EditText.
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
        commentEdit.clearFocus();
    }

    public String getInputText() {
        return commentEdit.getText().toString();
    }

    protected void submit() {
        if (submitting) {
            return;
        }
        final Context context = getContext();
        // Trimmed, so whitespace-only text counts as empty and is not sent; the trimmed text is
        // what gets posted.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, R.string.comment_empty);
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin()) {
            ToastUtil.show(context, R.string.please_login);
            Intent intent = new Intent();
            intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        RequestParams params = new RequestParamsX();
        params.put("uid", userInfo.getUserid());
        params.put("content", content);
        // Sent as an empty string when articleItem is null; the request still goes out.
        params.put("article_id", articleItem != null ? String.valueOf(articleItem.getId()) : "");
        String path;
        // reply_id is sent empty when replying to a comment rather than to another reply.
        if (isReply && !TextUtils.isEmpty(replyCommentId)) {
            params.put("commentid", replyCommentId);
            params.put("reply_id", replyId == null ? "" : replyId);
            path = REPLY;
        } else {
            // Only a new comment carries catalog_id.
            params.put("catalog_id", articleItem != null ? String.valueOf(articleItem.getCatalogId()) : "");
            path = ADD;
        }
        submitting = true;
        new HTTPClient().postData(DataInvokeUtil.ServerURL + path, params, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                submitting = false;
                // A null result or a false state counts as a failure, the same as a network error.
                if (result != null && result.state) {
                    ToastUtil.show(context, R.string.comment_success);
                    commentEdit.setText("");
                    // Reply state is reset so the next submit posts a new comment unless the host
                    // sets reply data again.
                    isReply = false;
                    replyCommentId = null;
                    replyId = null;
                    hide();
                    if (commentListener != null) {
                        commentListener.success();
                    }
                } else {
                    ToastUtil.show(context, R.string.comment_failed);
                    if (commentListener != null) {
                        commentListener.failed();
                    }
                }
            }

            @Override
            public void Failure(Object result) {
                submitting = false;
                ToastUtil.show(context, R.string.comment_failed);
                if (commentListener != null) {
                    commentListener.failed();
                }
            }

            @Override
            public void otherData(String result) {
                // Any other response is handled exactly like a failure, which also clears
                // submitting.
                Failure(result);
            }
        }, new BaseMessageReciver());
    }

    /**
     * 页面关闭时释放：不再回调，收起键盘。
     */
    public void destory() {
        // Clearing the listener keeps a pending request from calling back into a closed page;
        // errors while hiding the keyboard are ignored.
        commentListener = null;
        try {
            hide();
        } catch (Exception e) {
        }
    }
}
