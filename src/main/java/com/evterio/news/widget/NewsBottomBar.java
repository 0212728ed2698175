/*
 * A bottom toolbar for a news detail screen that lets a logged-in reader write a comment, open the
 * comment list, toggle like and toggle collect. Clicks are handed to a NewsBottomApi instance,
 * which reports back through the Callback methods on this view; those methods update icons,
 * counter badges and enabled states. The setters pass document context such as id, type, share URL
 * and details into that API. A comment can only be shown after setFragmentManager has supplied the
 * manager the dialog is shown through. Any click is refused with a toast unless the publish status
 * equals "5".
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.ArticleCommentApi;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.news.R;
import com.evterio.news.network.NewsBottomApi;

public class NewsBottomBar extends LinearLayout implements View.OnClickListener, NewsBottomApi.Callback {
    private Context context;
    private NumImageView ivComment;
    private NumImageView ivLike;
    private TextView tvComment;
    private String toast;
    private RelativeLayout rlComment, rlLike;
    private BottomCallback callback;
    private BottomLikeCallback bottomLikeCallback;
    private String shareUrl;
    private FragmentManager fragmentManager;
    private CommentDialog commentDialog;
    private String docId;
    private String newsType;
    private NewsBottomApi mNewsApi;
    private ImageView ivCollect;
    private LinearLayout rootView;
    private String docType;
    private DocDetailsInfo data;
    /**
     * Mirrors the last setIsComment value and is sent as IS_COMMENT to the comment detail screen;
     * it starts as true, so comments count as open until told otherwise.
     */
    private boolean isSpeak=true;
    /**
     * True when the document source is "1" or "2". It is set in setData and handed to
     * ArticleCommentApi when the comment list opens.
     */
    private boolean isMediaNum;

    /**
     * Gate read by onClick: only "5" lets any action through. The default is "5", so actions work
     * until setCheckStatus stores another value.
     */
    private String mPublishStatus = "5";

    private boolean mIsComment = false;

    public NewsBottomBar(Context context) {
        this(context, null);
    }
    /**
     * Inflates the bar into this view and registers this instance both as click listener for the
     * four tap targets and as the API's callback, so every network result comes back to the
     * methods below.
     */
    public NewsBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(getContext(), R.layout.layout_news_bottom_bar, this);
        rootView = findViewById(R.id.llBottomView);
        tvComment = findViewById(R.id.tv_letme_say);
        rlComment = findViewById(R.id.comment_layout);
        rlLike = findViewById(R.id.like_layout);
        ivComment = findViewById(R.id.commentPic);
        ivLike = findViewById(R.id.likePic);
        ivCollect = findViewById(R.id.collectPic);
        tvComment.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        mNewsApi = new NewsBottomApi();
        mNewsApi.setmCallBack(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the view is identified, so all four actions are blocked together while
        // the status is not "5".
        if (!"5".equals(mPublishStatus)) {
            ToastUtils.show("正在审核中，暂不允许操作");
            return;
        }

        if (v == tvComment) {
            if (IService.getService(IUserData.class).isLogined()) {
                // The dialog is not opened here: the ban check answers later through
                // checkCommentStatus, which decides whether to show it.
                mNewsApi.checkBanned();
            } else {
                ToastUtils.show("请先登录");
                Router.launchLoginActivity(getContext());
            }
        } else if (v== rlComment) {

            // When setData has not been called, no article type, title or media flag is stored,
            // but the comment list still opens with the current id, type and share URL.
            if (data != null) {
                ArticleCommentApi.getInstance().setArticleType(Utility.strToInt(docType));
                ArticleCommentApi.getInstance().setArticleTitle(data.getTitle());
                ArticleCommentApi.getInstance().setMediaNum(isMediaNum);
            }

            Bundle bundle = new Bundle();
            bundle.putString("ID", docId);
            bundle.putString("TYPE", newsType);
            bundle.putString("SHARE_URL", shareUrl);
            bundle.putBoolean("IS_COMMENT", isSpeak);
            Router.launchCommentDetailActivity(getContext(), bundle);

        } else if (v == rlLike) {
            if (IService.getService(IUserData.class).isLogined()) {
                // The result arrives through updateLikeStatus or updateLikeFail, and both
                // re-enable rlLike.
                mNewsApi.updateLikeStatus();
            } else {
                Router.launchLoginActivity(context);
            }
        }else if (v == ivCollect){
            if (IService.getService(IUserData.class).isLogined()) {
                mNewsApi.updateCollectStatus();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
    }

    /**
     * The "image" type gets a transparent style and the other types a framed one. For video, tv
     * and radio the like and collect controls are hidden. setHasFunction also sets rlLike
     * visibility, so whichever runs last decides it.
     */
    public void setDocId(String docId, String newsType) {
        this.docId = docId;
        this.newsType=newsType;
        mNewsApi.setDocId(docId, newsType);
        if ("image".equals(newsType)){
            rootView.setBackground(null);
            tvComment.setBackgroundResource(R.drawable.transparentbiankuang);
        }else {
            rootView.setBackgroundResource(R.drawable.let_me_say_bg);
            tvComment.setBackgroundResource(R.drawable.edtextbiankuang);
        }
        if ("video".equals(newsType)||"tv".equals(newsType)||"radio".equals(newsType)){
            rlLike.setVisibility(GONE);
            ivCollect.setVisibility(GONE);
        }else {
            rlLike.setVisibility(VISIBLE);
            ivCollect.setVisibility(VISIBLE);
        }
    }

    /**
     * A disabled view does not deliver clicks, so closing comments also stops onClick from
     * starting the ban check.
     */
    public void setIsComment(boolean isComment){
        isSpeak=isComment;
        if (!isComment){
            toast="评论已关闭";
            tvComment.setText(toast);
            tvComment.setEnabled(false);
        }else {
            tvComment.setText(R.string.comment_hint);
            tvComment.setEnabled(true);
        }
    }


    /**
     * info must not be null, because getSource is called on it. The like state is seeded into the
     * API so the next toggle starts from the server value. The collect check runs only for a
     * logged-in user. A count of 0 hides the badge, while 12 shows "12".
     */
    public void setData(DocDetailsInfo info) {
        data=info;
        isMediaNum="2".equals(info.getSource()) || "1".equals(info.getSource());
        mNewsApi.setData(info);
        mNewsApi.getCommentSizeTaskNew();
        if (IService.getService(IUserData.class).isLogined()) {
            mNewsApi.checkIsCollect();
        }
        mNewsApi.setLikeIs(info.isLike(), info.getLike());
        if (info.isLike()){
            ivLike.setImageResource(R.mipmap.news_common_like_yes);
        }else {
            ivLike.setImageResource(R.mipmap.news_common_like_no);
        }
        if (info.getLike()>0){
            ivLike.showPoint(info.getLike()+"");
        }else {
            ivLike.hidePoint();
        }
    }

    public void setDocType(String docType) {
        Log.d("qqq","mbb=="+docType);
        this.docType = docType;
        mNewsApi.setDocType(docType);
    }


    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Controls only whether the views are visible. It does not touch the publish-status gate or
     * login checks in onClick.
     */
    public void setHasFunction(boolean hasComment, boolean hasLike) {
        tvComment.setVisibility(hasComment ? VISIBLE : GONE);
        rlComment.setVisibility(hasComment ? VISIBLE : GONE);
        rlLike.setVisibility(hasLike ? VISIBLE : GONE);
    }


    @Override
    public void updateLikeStatus(boolean status, int likeSize) {
        rlLike.setEnabled(true);
        mNewsApi.setLikeIs(status, likeSize);
        if (status){
            ivLike.setImageResource(R.mipmap.news_common_like_yes);
        }else {
            ivLike.setImageResource(R.mipmap.news_common_like_no);
        }
        if (likeSize>0){
            ivLike.showPoint(likeSize+"");
        }else {
            ivLike.hidePoint();
        }
        if (bottomLikeCallback != null) {
            bottomLikeCallback.onLikeBack(status, likeSize);
        }
    }

    @Override
    public void updateLikeFail() {
        rlLike.setEnabled(true);
    }

    @Override
    public void checkCommentStatus(boolean canComment, boolean needLogin, String toast) {
        this.toast = toast;
        if (canComment) {
            showCommentDialog();
        } else {
            if (!needLogin) {
                tvComment.setEnabled(true);
                if (this.toast == null) {
                    this.toast = "您已被禁言";
                }
            } else {
                Router.launchLoginActivity(context);
            }
            ToastUtils.show(this.toast);
        }

    }

    @Override
    public void updateCollectStatus(boolean ifCollect) {
        if (ifCollect){
            ivCollect.setImageResource(R.mipmap.news_common_collected);
        }else {
            ivCollect.setImageResource(R.mipmap.news_common_un_collect);
        }
    }

    @Override
    public void updateCommentSize(int size) {
        if (size>0){
            ivComment.showPoint(size+"");
        }else {
            ivComment.hidePoint();
        }
    }

    /**
     * The dialog is created once and reused. The freshly built bundle only takes effect the first
     * time, so later changes to the document context do not reach an existing dialog. The listener
     * is attached again after every show.
     */
    private void showCommentDialog() {
        Bundle bundle = mNewsApi.buidlBundle();
        if (commentDialog == null) {
            commentDialog = CommentDialog.newInstance(bundle);
        }
        commentDialog.show(fragmentManager, "COMMENT");
        commentDialog.setListener(resultListener);
    }


    /**
     * Closes the dialog on any result and passes the success flag on to the like listener.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess(boolean isSuccess) {
            commentDialog.dismiss();
            if (bottomLikeCallback != null) {
                bottomLikeCallback.onCommentBack(isSuccess);
            }
        }
    };

    public void setCheckStatus(String status) {
        this.mPublishStatus = status;
    }

    public interface BottomCallback{
        void showAnim(String type);
    }
    public void setCallback(BottomCallback callback) {
        this.callback = callback;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        mNewsApi.setShareUrl(shareUrl);
    }

    public void getCommentSizeTaskNew() {

    }

    /**
     * An empty implementation of the API callback, so animation requests from the API have no
     * visible effect here.
     */
    @Override
    public void showAnim(String type) {
    }

    public interface BottomLikeCallback {
        void onLikeBack(boolean status, int likeSize);
        void onCommentBack(boolean success);
    }

    /**
     * This listener receives both like results and comment dialog results. It is separate from the
     * BottomCallback stored by the other setCallback overload.
     */
    public void setCallback(BottomLikeCallback callback) {
        this.bottomLikeCallback = callback;
    }
}
