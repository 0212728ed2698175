/*
 * Shows a live room's comments in a paged, refreshable list and lets the user copy, reply to,
 * share or delete a tapped comment. Loading goes from getCommentList to LiveCommentPresenter,
 * which calls back onCommentListSuccess or onCommentListError to fill or clear mComments, the same
 * list the adapter renders. A tap on an item stores that comment in commentInfo and builds
 * beComment, and the actions of the long-lived PressCommentShowDialog then read those fields.
 * getAdapter must run before initFresh, since initFresh adds the header and listeners to the
 * adapter that getAdapter creates; setArticleData supplies the title, author and share link used
 * by replies, sharing and the reply-detail screen.
 */
package com.evterio.news.page.txqc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.ArticleCommentApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.PressCommentShowDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommentFragment extends BaseRecyclerViewFragment<LiveCommentPresenter> implements LiveCommentConstant.LiveCommentView {
    private static final String ID = "ID";
    private TextView tvTotalComment;

    private LiveCommentAdapter adapter;

    private String docId;

    private String lastCommetId;


    private String articleTitle;

    private int articleType;

    private boolean isMediaNum;

    private String articleUserName;

    private String articleUserId;

    private String shareUrl;

    private String commentTimeStamp;

    private List<CommentInfo> mComments;

    private CommentDialog commentDialog;

    private BeComment beComment;

    private PressCommentShowDialog commentShowDialog;

    private CommentInfo commentInfo;

    /**
     * The id travels in the arguments under ID, so it survives re-creation, and getDataFromBundle
     * reads it back into docId.
     */
    public static LiveCommentFragment newInstance(String id) {
        LiveCommentFragment fragment = new LiveCommentFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Also sets isMediaNum to true, which makes buidlBundle send the official source value.
     */
    public void setArticleData(int articleType, String title, String userId, String name,String pathUrl) {
        this.articleType = articleType;
        articleTitle = title;
        articleUserId = userId;
        articleUserName = name;
        isMediaNum = true;
        shareUrl = pathUrl;
    }

    @Override
    protected LiveCommentPresenter createPresenter() {
        return new LiveCommentPresenter();
    }

    @Override
    protected void getDataFromBundle() {
        docId = getArguments().getString(ID);
    }

    @Override
    public void requestData() {
        super.requestData();
        getCommentList(false);
    }

    /**
     * Builds the query map and hands it to the presenter. A load-more call asks for one more than
     * the number of comments already held, but never fewer than 20: holding 7 asks for 20, and
     * holding 25 asks for 26. A plain request asks for 20 and, past the first page with comments
     * held, adds the last held comment's timestamp as a cursor.
     */
    private void getCommentList(boolean isLoadMore) {
        Map requestParams = new HashMap();
        requestParams.put("docId", docId);
        requestParams.put("userId", IService.getService(IUserData.class).getUserId());
        int defaultPageSize = 20;
        if (isLoadMore) {
            int size = mComments.size() + 1;
            if (size < defaultPageSize) {
                requestParams.put("size", defaultPageSize);
            } else {
                requestParams.put("size", size);
            }
        } else {
            requestParams.put("size", defaultPageSize);
        }
        if (!isLoadMore && pageNo > 1 && mComments != null && mComments.size() > 0) {
            requestParams.put("timeStamp", mComments.get(mComments.size() - 1).getCtimeLong());
        }
        mPresenter.queryCommentList(requestParams);
    }

    @Override
    protected void initFresh() {
        super.initFresh();
        // The header is inflated against the list's parent for its layout params but is not
        // attached here, because addHeaderView attaches it; tvTotalComment inside it shows the
        // total count.
        View view = getLayoutInflater().inflate(R.layout.layout_header_live_comment, (ViewGroup) mRecyclerView.getParent(), false);
        tvTotalComment = view.findViewById(R.id.totalHot);
        adapter.addHeaderView(view);
        mSmartRefreshLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));

        commentShowDialog = new PressCommentShowDialog(getContext());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mComments and is stored on the comment, so deleteComment can
                // later remove the same entry.
                commentInfo = mComments.get(position);
                commentInfo.setPosition(position);
                // beComment names the tapped comment as the target of a reply, and once it is set
                // buidlBundle switches to a second-level comment.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                commentShowDialog.setDoCommentId(commentInfo.getDoCommentId());
                commentShowDialog.show();

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The article fields go to the ArticleCommentApi singleton, and the document,
                // share link and tapped comment go into the bundle, before the reply-detail screen
                // is launched.
                if (id == R.id.tv_more_reply) {
                    ArticleCommentApi.getInstance().setArticleType(articleType);
                    ArticleCommentApi.getInstance().setArticleTitle(articleTitle);
                    ArticleCommentApi.getInstance().setArticleUserId(articleUserId);
                    ArticleCommentApi.getInstance().setArticleUserName(articleUserName);
                    ArticleCommentApi.getInstance().setMediaNum(isMediaNum);
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", docId);
                    bundle.putString("TYPE", "liveRoom");
                    bundle.putString("SHARE_URL", shareUrl);
                    bundle.putParcelable("COMMENT_INFO", mComments.get(position));
                    Router.launchCommentReplyDetailActivity(getContext(), bundle);
                } else if (id == R.id.comment_like_num) {
                } else if (id == R.id.comment_like_status) {
                }
            }
        });
        commentShowDialog.setOnSelectListener(new PressCommentShowDialog.OnSelectListener() {
            @Override
            public void onCopy() {
                if (commentInfo != null) {
                    CopyUtils.copy(getActivity(), commentInfo.getContent());
                    ToastUtils.show("复制成功");
                }
            }

            @Override
            public void onReply() {
                // Replying needs a signed-in user; otherwise the login screen opens and no dialog
                // is shown.
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }

            @Override
            public void onShare() {
                doShare();
            }

            @Override
            public void onDelete() {
            deleteComment();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // mComments is created here and given to the adapter as its data, so changes to this list
        // followed by notifyDataSetChanged are what the rows show.
        mComments = new ArrayList<>();
        adapter = new LiveCommentAdapter(R.layout.base_live_comment_item_view, mComments, getActivity());
        return adapter;
    }

    @Override
    public void onCommentListSuccess(List<CommentInfo> models, int count) {

        if (models != null && models.size() > 0) {
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            // The header text keeps its previous value when the count is 0, which is the count for
            // every empty response from the presenter.
            if (count > 0) {
                tvTotalComment.setText("共" + count + "条");
            }
            commentTimeStamp = models.get(models.size() - 1).getCtimeLong() + "";
            lastCommetId = models.get(models.size() - 1).getCommentId();
            mComments.addAll(models);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {

                mComments.clear();
                adapter.notifyDataSetChanged();
            }
        }

        showFinish(true, adapter.getData().size());
    }

    @Override
    public void onCommentListError() {
        // On failure only a first-page load empties the list; rows loaded on later pages stay.
        if (pageNo == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        showFinish(false, adapter.getData().size());

    }

    /**
     * Shares the article link titled with articleTitle, adding the tapped comment's author, text,
     * portrait and time when a comment is selected. The listeners are registered with the share
     * service before share is called.
     */
    private void doShare() {

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = articleTitle;
        if (commentInfo != null) {
            shareInfo.commentName = commentInfo.getDoCommentName();
            shareInfo.commentContent = commentInfo.getContent();
            shareInfo.commentHead = commentInfo.getDoCommentPortrait();
            shareInfo.commentDate = commentInfo.getCtime();
        }
        shareInfo.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                if (commentInfo != null) {
                    CopyUtils.copy(getActivity(), commentInfo.getContent());
                    ToastUtils.show("复制成功");
                }
            }
        });
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * A new dialog is created with the current bundle whenever the previous one is no longer
     * added, so each reply uses the current beComment.
     */
    private void showCommentDialog() {
        // buidlBundle runs every time, but its bundle is used only when a new dialog is created.
        Bundle bundle = buidlBundle();
        String tag = "COMMENT";
        if (commentDialog == null || !commentDialog.isAdded()) {
            commentDialog = CommentDialog.newInstance(bundle);
        }
        commentDialog.show(getChildFragmentManager(), tag);
        // The listener is set on the current dialog after show. A successful post resets pageNo to
        // 1 and reloads; with comments held this is a load-more request for their count plus one,
        // so 30 held asks for 31, and one page can carry the earlier comments plus the new one,
        // which onCommentListSuccess then puts in place of the old list.
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    pageNo = 1;
                    getCommentList(mComments != null && mComments.size() > 0);
                }
                commentDialog.dismiss();
            }
        });

    }

    /**
     * 评论状态更新
     */
    public void setCommentUpdate(boolean commentUpdate) {

        // Runs the same reload as after a posted reply: pageNo is set to 1, and the request is
        // sized for load-more when comments are held and is a plain 20 otherwise.
        if (commentUpdate) {
            pageNo = 1;
            getCommentList(mComments != null && mComments.size() > 0);
        }
    }

    /**
     * With no tapped comment, the post targets the document itself, with pid set to docId, empty
     * target fields and stype mthContent. Once beComment exists, the post is a second-level
     * comment under it, carrying its id, author id, name and scid, with stype comment.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        String docType = "mthContent";
        boolean secondComment = false;
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            docType = "comment";
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        //二级评论
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", docType);
        bundle.putString("commentLink", shareUrl);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", OnAirConsts.COMPANY_ID);
        bundle.putString("sourceType", "liveRoom");

        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);
        bundle.putString("source", isMediaNum ? "official" : "dazzle");
        bundle.putString("pageId", "liveRoom");
        bundle.putString("docType", StatisticsInfo.getDocType(articleType));

        bundle.putString("docUserId", articleUserId);
        bundle.putString("title", articleTitle);
        bundle.putString("userName", articleUserName);
        return bundle;
    }
    /**
     * 删除评论
     */
    private void deleteComment() {
        // The comment deleted is commentInfo, set by the last item tap; on success, the index
        // stored at tap time is removed from mComments and the list is redrawn.
        JSONObject body = new JSONObject();

        body.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(body.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean flag) {
                if (flag) {
                    int position = commentInfo.getPosition();
                    mComments.remove(position);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show("删除成功");

                } else {
                    ToastUtils.show("删除失败");

                }
            }
        });
    }
    @Override
    public void showToast(String msg) {

    }
}
