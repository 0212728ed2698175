/*
 * Shows one top comment as a list header with its replies as a paged list, and lets the user like,
 * copy, reply to, share or delete them. getDataFromBundle reads the arguments set by newInstance
 * and takes article metadata from the ArticleCommentApi singleton. getAdapter builds mComments,
 * the header and the adapter, and initViews must run after it because it wires listeners onto
 * them. requestData and a posted comment both load replies through getCommentList and the
 * presenter, and onCommentChildListSuccess or onCommentChildListError fill or clear mComments. The
 * shared fields commentInfo and beComment hold the current target: a tap on a reply or the header
 * sets them, and the dialog actions, buidlBundle, doShare and deleteComment read them later.
 */
package com.evterio.news.page.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.ArticleCommentApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.PressCommentShowDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentReplyHeadView;
import com.evterio.comment_layout.CommentReplyListAdapter;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentReplyDetailFragment extends BaseRecyclerViewFragment<CommentDetailPresenter> implements CommentDetailConstant.CommentDetailView{
    /**
     * These keys hold the same values as the activity's extra names, so both sides agree on the
     * argument names.
     */
    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SHARE_URL = "SHARE_URL";
    private static final String COMMENT_INFO = "COMMENT_INFO";
    private static final String IS_COMMENT = "IS_COMMENT";
    private String docId;
    private String type;
    private String shareUrl;
    /**
     * Starts true, so commenting stays open unless the arguments say otherwise.
     */
    private boolean isComment = true;
    /**
     * The top comment shown in the header. It is the parent whose replies getCommentList fetches
     * and the target of a reply started from tvComment.
     */
    private CommentInfo LzCommentInfo;
    /**
     * The target of the long-press dialog. It is either a list entry with its index, or a header
     * copy with position -1. It stays null until a target is picked.
     */
    private SubCommentList commentInfo;
    private TextView tvComment;
    private CommentReplyHeadView mHeadView;
    private CommentReplyListAdapter adapter;
    private Context mContext;
    private PressCommentShowDialog commentShowDialog;
    private CommentDialog commentDialog;
    /**
     * Set from the last item of each non-empty page. getCommentList takes its cursor from
     * mComments instead.
     */
    private String commentTimeStamp, lastCommetId;
    private List<SubCommentList> mComments;
    /**
     * The reply target passed to the comment dialog through buidlBundle. When it is null, the
     * reply goes to the document itself.
     */
    private BeComment beComment;

    private String articleTitle;
    private int articleType;
    private String articleUserId;
    private String articleUserName;
    private boolean isMediaNum;

    /**
     * Values go into the arguments Bundle because a Bundle survives fragment recreation, while
     * constructor parameters would not.
     */
    public static CommentReplyDetailFragment newInstance(String id, String type, String shareUrl, CommentInfo commentInfo, boolean isComment) {
        CommentReplyDetailFragment fragment = new CommentReplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(TYPE, type);
        bundle.putString(SHARE_URL, shareUrl);
        bundle.putParcelable(COMMENT_INFO, commentInfo);
        bundle.putBoolean(IS_COMMENT, isComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommentDetailPresenter createPresenter() {
        return new CommentDetailPresenter();
    }

    @Override
    protected void getDataFromBundle() {
        // getArguments is non-null only when the fragment was built through newInstance.
        docId = getArguments().getString(ID);
        type = getArguments().getString(TYPE);
        shareUrl = getArguments().getString(SHARE_URL);
        isComment = getArguments().getBoolean(IS_COMMENT, true);
        LzCommentInfo = getArguments().getParcelable(COMMENT_INFO);

        // These are read from the singleton once, at this point, so they show whichever article it
        // held then.
        articleType = ArticleCommentApi.getInstance().getArticleType();
        articleTitle = ArticleCommentApi.getInstance().getArticleTitle();
        articleUserId = ArticleCommentApi.getInstance().getArticleUserId();
        articleUserName = ArticleCommentApi.getInstance().getArticleUserName();
        isMediaNum= ArticleCommentApi.getInstance().isMediaNum();
    }

    @Override
    public void requestData() {
        super.requestData();
        getCommentList(false);
    }

    /**
     * Builds the reply query for LzCommentInfo. With isRefresh the size is the loaded count plus
     * one, with a floor of 20, so one request reloads everything loaded plus the new reply: 35
     * loaded asks for 36, and 5 loaded asks for 20. isRefresh needs mComments to be non-null.
     */
    private void getCommentList(boolean isRefresh) {
        Map<String, Object> param = new HashMap<>();
        param.put("commentId", LzCommentInfo.getCommentId());
        param.put("userId", IService.getService(IUserData.class).getUserId());
        if (isRefresh) {
            int currentSize = mComments.size() + 1;
            param.put("size", currentSize < 20 ? 20 : currentSize);
        } else {
            param.put("size", 20);
        }
        // The last loaded reply's time is sent as the cursor only when loading a later page. Page
        // 1 and refreshes omit it and start from the beginning.
        if (!isRefresh && pageNo > 1 && mComments != null && mComments.size() > 0) {
            param.put("timeStamp", mComments.get(mComments.size() - 1).getCtimeLong());
        }
        mPresenter.queryChildCommentList(param);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mContext = getContext();
        tvComment = view.findViewById(R.id.tv_letme_say);
        // When comments are closed, the label is disabled so taps on it have no effect.
        if (!isComment) {
            tvComment.setText("评论已关闭");
            tvComment.setEnabled(false);
        } else {
            tvComment.setText(R.string.comment_hint);
            tvComment.setEnabled(true);
        }
        commentShowDialog = new PressCommentShowDialog(getContext());
        // Selecting a reply records its index for deleteComment and points beComment at that
        // reply's author, with the reply id as pid. This path sets no scid, unlike the header and
        // tvComment paths.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                commentInfo = mComments.get(position);
                commentInfo.setPosition(position);
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                commentShowDialog.setDoCommentId(commentInfo.getDoCommentId());
                commentShowDialog.show();
            }
        });


        // Only the like count and like icon are handled; other child views fall through.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int viewId = view.getId();
                if (viewId == R.id.comment_like_num || viewId == R.id.comment_like_status) {
                    updateLikeStatus2(false, position);
                }
            }
        });

        // 点击做的一些操作
        commentShowDialog.setOnSelectListener(new PressCommentShowDialog.OnSelectListener() {
            @Override
            public void onCopy() {
                // commentInfo is null until a reply or the header has been selected.
                if (commentInfo != null) {
                    CopyUtils.copy(getActivity(), commentInfo.getContent());
                    ToastUtils.show("复制成功");
                }
            }

            @Override
            public void onReply() {
                // Users who are not logged in go to the login screen. Logged-in users get the
                // speak-status check, and muted users see a toast instead of the dialog.
                if (IService.getService(IUserData.class).isLogined()) {
                    if(IService.getService(IUserData.class).isLogined()) {
                        IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                            @Override
                            public void status(boolean isSpeak, boolean isIgnored) {
                                if (isSpeak) {
                                    showCommentDialog();
                                } else {
                                    ToastUtils.show("你已经被禁言");
                                }
                            }
                        });
                    }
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
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply from the bottom label always targets the top comment, including its
                // scid. If the user is not logged in, nothing happens.
                if (IService.getService(IUserData.class).isLogined()) {
                    IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                        @Override
                        public void status(boolean isSpeak, boolean isIgnored) {
                            if (isSpeak) {
                                beComment = new BeComment();
                                beComment.setPid(LzCommentInfo.getCommentId());
                                beComment.setBeCommentedId(LzCommentInfo.getDoCommentId());
                                beComment.setBeCommentedName(LzCommentInfo.getDoCommentName());
                                beComment.setScid(LzCommentInfo.getScid());
                                showCommentDialog();
                            } else {
                                ToastUtils.show("你已经被禁言");
                            }
                        }
                    });
                }
            }
        });
        // The header callbacks route likes and long presses to the top comment, not to a list
        // entry.
        mHeadView.setCallback(new CommentReplyHeadView.ReplyHeadViewCallback() {
            @Override
            public void updateLikeStatus(boolean isLiked) {
                // The header like passes position 0, which is not used as a list index; the count
                // goes to the header comment.
                updateLikeStatus2(true, 0);
            }
            @Override
            public void showDialog() {
                // The header dialog works on its own object so no list entry is changed.
                commentInfo = new SubCommentList();
                if(LzCommentInfo!=null){
                    Log.d("qqqqqqq", "传====="+ JSON.toJSONString(LzCommentInfo));
                    if(LzCommentInfo.getBeCommentedId()!=null&&LzCommentInfo.getBeCommentedId().length()>0){
                        commentInfo.setBeCommentedId(LzCommentInfo.getBeCommentedId());
                    }
                    if(LzCommentInfo.getBeCommentedName()!=null&&LzCommentInfo.getBeCommentedName().length()>0){
                        commentInfo.setBeCommentedName(LzCommentInfo.getBeCommentedName());
                    }
                    // The header object takes the top comment's fields.
                    commentInfo.setCommentId(LzCommentInfo.getCommentId());
                    commentInfo.setContent(LzCommentInfo.getContent());
                    commentInfo.setCtime(LzCommentInfo.getCtime());
                    commentInfo.setCtimeLong(LzCommentInfo.getCtimeLong());
                    commentInfo.setDoCommentId(LzCommentInfo.getDoCommentId());
                    commentInfo.setDoCommentName(LzCommentInfo.getDoCommentName());
                    commentInfo.setDoCommentPortrait(LzCommentInfo.getDoCommentPortrait());
                    commentInfo.setIdentity(LzCommentInfo.getIdentity());
                }
                // Position -1 marks the header target; a delete then leaves mComments as it is.
                commentInfo.setPosition(-1);
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getCommentId());
                commentShowDialog.setDoCommentId(commentInfo.getDoCommentId());
                commentShowDialog.show();
            }
        });
    }
    /**
     * Logs a like for the header or for the list entry at position through ILog. On a positive
     * result it raises the local count by one and marks the item liked. The list path relies on
     * position still pointing at the same entry when the callback arrives.
     */
    public void updateLikeStatus2(boolean isFirstComment, int position) {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.type = "content";
        info.countType = "support";
        info.sid = IService.getService(IUserData.class).getUserId();
        IService.getService(ILog.class).addActionLogByLike(getInfo(isFirstComment, position), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean status) {
                if (status && isFirstComment) {
                    LzCommentInfo.setLike(LzCommentInfo.getLike() + 1);
                    LzCommentInfo.setIsLike(true);
                    mHeadView.setCommentInfo(LzCommentInfo);
                } else if (status) {
                    mComments.get(position).setLike(mComments.get(position).getLike() + 1);
                    mComments.get(position).setIsLike(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * docId comes from the header comment or from the list entry at position. For the header,
     * position is not read.
     */
    private StatisticsInfo getInfo(boolean isHeadView, int position) {
        StatisticsInfo info = new StatisticsInfo();
        info.docType = "comment";
        if (isHeadView) {
            info.docId = LzCommentInfo.getCommentId();
        } else {
            info.docId = mComments.get(position).getCommentId();
        }
        info.watchSource = "0";
        return info;
    }

    /**
     * mComments is passed as the adapter's data list, so changing mComments and then calling
     * notifyDataSetChanged updates the view. The header view also shows LzCommentInfo from the
     * start.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<>();
        mHeadView = new CommentReplyHeadView(getContext());
        mHeadView.setCommentInfo(LzCommentInfo);
        adapter = new CommentReplyListAdapter(R.layout.base_comment_reply_item_view, mComments, getActivity());
        adapter.setHasPortrait(true);
        adapter.setHeaderView(mHeadView);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detail_layout;
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * isNextPage turns on when a page has at least 10 items, even though pages are requested in
     * 20s: 12 items allow another page, 9 do not. Page 1 replaces the list, and later pages append
     * to it.
     */
    @Override
    public void onCommentChildListSuccess(List<SubCommentList> comments) {
        if (comments != null && comments.size() >= 10) {
            isNextPage = true;
        } else {
            isNextPage = false;
        }

        if (comments != null && comments.size() > 0) {
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            commentTimeStamp = comments.get(comments.size() - 1).getCtimeLong() + "";
            lastCommetId = comments.get(comments.size() - 1).getCommentId();
            mComments.addAll(comments);

            adapter.notifyDataSetChanged();
        } else {
            // An empty first page still clears the list, so old replies do not remain after a
            // reload that returns nothing.
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }

        }
        // showFinish receives the success flag and the total number of loaded replies.
        showFinish(true, adapter.getData().size());

    }

    @Override
    public void onCommentChildListError() {
        // Only a failed first page clears the list. A failed later page keeps what is already
        // shown.
        if (pageNo == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        showFinish(false, adapter.getData().size());
    }

    @Override
    public void onCommentListSuccess(List<CommentInfo> comments) {

    }

    @Override
    public void onCommentListError() {

    }

    /**
     * Shares the article title and URL. When a target is selected, it also includes that comment's
     * author, content, portrait and time. The copy action in the share sheet copies the same
     * selected comment.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.title = articleTitle;
        if (commentInfo != null) {
            info.commentName = commentInfo.getDoCommentName();
            info.commentContent = commentInfo.getContent();
            info.commentHead = commentInfo.getDoCommentPortrait();
            info.commentDate = commentInfo.getCtime();
        }
        info.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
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
        // The cast requires the fragment's context to be an Activity.
        IService.getService(IShare.class).share((Activity) getContext(), info);
        // setOnlyOneLine is called after share.
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * When a comment posts successfully, the list goes back to page 1 and reloads. If replies were
     * already loaded, it uses the refresh size so everything loaded plus the new reply come back
     * in one request.
     */
    private void showCommentDialog() {
        Bundle bundle = buidlBundle();
        // The dialog is built on every call so it carries the current Bundle.
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess(boolean isSuc) {
                commentDialog.dismiss();
                if (isSuc) {
                    pageNo = 1;
                    getCommentList(mComments != null && mComments.size() > 0);
                }
            }
        });
    }

    /**
     * With beComment null, the Bundle describes a reply to the document: pid is docId, the target
     * fields are empty, stype is mthContent and secondComment is false. Otherwise it describes a
     * second-level reply with commentId, target, scid and stype "comment".
     */
    private Bundle buidlBundle() {
        String stype = "mthContent";
        boolean isSecond = false;
        String ststype = "0";
        // sourceType follows type: "tv" gives "4", "radio" gives "5", and anything else, including
        // null, gives "0".
        if ("tv".equals(type)) {
            ststype = "4";
        } else if ("radio".equals(type)) {
            ststype = "5";
        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
            stype = "comment";
            isSecond = true;
        }
        bundle.putBoolean("secondComment", isSecond);
        bundle.putString("stype", stype);
        bundle.putString("commentLink", shareUrl);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", OnAirConsts.COMPANY_ID);
        bundle.putString("sourceType", ststype);
        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);
        bundle.putString("source", isMediaNum? "official" : "dazzle");
        bundle.putString("pageId", type);
        // docType is derived from the article type read in getDataFromBundle.
        bundle.putString("docType", StatisticsInfo.getDocType(articleType));
        bundle.putString("docUserId", articleUserId);
        bundle.putString("title", articleTitle);
        bundle.putString("userName", articleUserName);

        return bundle;
    }
    /**
     * Needs commentInfo set by a prior dialog selection. On success a list target is removed by
     * its stored index, which assumes the list has not changed since it was picked. A header
     * target with index -1 only triggers a redraw.
     */
    private void deleteComment() {
        JSONObject param = new JSONObject();
        param.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(param.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    if (position >= 0) {
                        mComments.remove(position);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.show("删除成功");
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }
}
