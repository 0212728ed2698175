/*
 * A FrameLayout that shows an article's hot comments, fetched through CommentTreeApi, and hides
 * itself when the fetch fails or returns nothing. setData stores the article details and starts
 * the query, and onSuccess refills the mComments list that backs the adapter. Tapping an item
 * stores that comment in commentInfo and beComment and opens a press dialog. The dialog's copy,
 * reply, share and delete actions all act on that stored comment. Replying shows a CommentDialog
 * on the manager given to setFragmentManager, so that setter must be called before a reply is
 * possible.
 */
package com.evterio.comment_layout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.add_comment.R;
import com.evterio.base.business.ArticleCommentApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportCallback;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the CommentTreeApi listener in queryCommentList, so onSuccess and onError
 * below receive each query's result.
 */
public class HotCommentList extends FrameLayout implements CommentTreeApi.CommentListener {

    private RecyclerView mRecyclerView;
    private LinearLayout llMoreComment;

    private CommentTreeApi commentTreeApi;
    /**
     * The same list instance is handed to the adapter in the constructor, so it is cleared and
     * refilled in place rather than reassigned; a new list would not be seen by the adapter.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter mAdapter;
    private String docId;
    private boolean isMediaNum;
    private int articleType;
    private String articleTitle;
    private String articleUserId;
    private String articleUserName;
    /**
     * Null until setData runs; both "more" click handlers read it without a check, so setData must
     * come before the user can tap them.
     */
    private DocDetailsInfo detailModel;
    private String newsType;
    private HotCommentBack mHotCommentBack;
    private String shareUrl;
    private PressCommentShowDialog commentShowDialog;
    /**
     * The comment last tapped in the list; it stays set after the press dialog closes and is read
     * by copy, share and delete.
     */
    private CommentInfo commentInfo;
    private Context context;
    /**
     * Null until the first item tap, and buidlBundle uses that to choose between a top-level
     * comment and a reply; once set it is replaced on each later tap but never cleared here.
     */
    private BeComment beComment;
    private CommentDialog commentDialog;
    private FragmentManager fragmentManager;

    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean status, int supportNum) {
        }

        @Override
        public void failed(boolean failed) {
        }

        // Mirrors a like result into the ViewCountApi singleton: the refresh flag, the new count
        // and the liked state; cancelSupportSuccess does the same with liked set to false.
        @Override
        public void addSupportSuccess(int supportNum) {
            Log.d("qqqq", "==评论成功==" + supportNum);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(supportNum);
            ViewCountApi.getInstance().setLiked(true);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(supportNum);
            ViewCountApi.getInstance().setLiked(false);
        }
    };

    public HotCommentList(Context context) {
        this(context, null);
    }

    /**
     * Starts GONE and only becomes visible once a query returns at least one comment.
     */
    public HotCommentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.base_layout_hot_comment_list, this);
        llMoreComment = findViewById(R.id.ll_more_comment);
        mRecyclerView = findViewById(R.id.hot_comment_recyclerView);
        setVisibility(GONE);
        commentShowDialog = new PressCommentShowDialog(getContext());

        mComments = new ArrayList<>();
        mAdapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        setListener();
    }


    private void setListener() {
        llMoreComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 设置文章类型
                 */
                ArticleCommentApi.getInstance().setArticleType(detailModel.getDocType());
                ArticleCommentApi.getInstance().setArticleTitle(detailModel.getTitle());
                int source = detailModel.getSource();
                // A source of 1 or 2 marks the article as a media-number article; the same test is
                // used in setData and in the reply-detail branch below.
                ArticleCommentApi.getInstance().setMediaNum(source == 1 || source == 2);

                Bundle bundle = new Bundle();
                bundle.putString("ID", docId);
                bundle.putString("TYPE", newsType);
                bundle.putString("SHARE_URL", shareUrl);
                Router.launchCommentDetailActivity(getContext(), bundle);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mComments directly; it is also written onto the
                // CommentInfo so deleteComment can later remove the item at that index.
                commentInfo = mComments.get(position);
                commentInfo.setPosition(position);
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                commentShowDialog.setDoCommentId(commentInfo.getDoCommentId());
                commentShowDialog.show();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.tv_more_reply) {
                    ArticleCommentApi.getInstance().setArticleType(detailModel.getDocType());
                    ArticleCommentApi.getInstance().setArticleTitle(detailModel.getTitle());
                    int source = detailModel.getSource();
                    ArticleCommentApi.getInstance().setMediaNum(source == 1 || source == 2);

                    Bundle bundle = new Bundle();
                    bundle.putString("ID", docId);
                    bundle.putString("TYPE", newsType);
                    bundle.putString("SHARE_URL", shareUrl);
                    // The cast needs the CommentInfo object to implement Parcelable at runtime, or
                    // it throws ClassCastException.
                    bundle.putParcelable("COMMENT_INFO", (Parcelable) mComments.get(position));
                    Router.launchCommentReplyDetailActivity(getContext(), bundle);
                } else if (viewId == R.id.comment_like_num || viewId == R.id.comment_like_status) {
                    updateLikeStatus(position);
                }
            }
        });

        commentShowDialog.setOnSelectListener(new PressCommentShowDialog.OnSelectListener() {
            @Override
            public void onCopy() {
                if (commentInfo != null) {
                    CopyUtils.copy(context, commentInfo.getContent());
                    ToastUtils.show("复制成功");
                }
            }

            @Override
            public void onReply() {
                // A user who is not logged in is sent to the login screen and nothing else
                // happens. Otherwise the speak status is queried asynchronously, and the comment
                // dialog opens only if the user may speak.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                    return;
                }
                if (IService.getService(IUserData.class).isLogined()) {
                    IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                        @Override
                        public void status(boolean canspeak, boolean isForbid) {
                            if (canspeak) {
                                showCommentDialog();
                            } else {
                                ToastUtils.show("你已经被禁言");
                            }
                        }
                    });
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

    /**
     * Logs a like for the comment at this position through ILog and, only on success, updates the
     * local item. For example, a like count of 4 becomes 5 and the item is marked liked. The whole
     * list is then redrawn; no fresh count is fetched.
     */
    public void updateLikeStatus(final int position) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = IService.getService(IUserData.class).getUserId();
        IService.getService(ILog.class).addActionLogByLike(getInfo(position), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean success) {
                if (success) {
                    mComments.get(position).setLike(mComments.get(position).getLike() + 1);
                    mComments.get(position).setIsLike(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Describes the liked item for the action log as a comment, keyed by its commentId, with watch
     * source "0".
     */
    private StatisticsInfo getInfo(int position) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docType = "comment";
        statisticsInfo.docId = mComments.get(position).getCommentId();
        statisticsInfo.watchSource = "0";
        return statisticsInfo;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stores the article details and queries at once. Passing null to queryCommentList keeps any
     * HotCommentBack already set through setHotCommentBack.
     */
    public void setData(DocDetailsInfo detailModel, String newsType) {
        this.detailModel = detailModel;
        this.newsType = newsType;

        articleType = detailModel.getDocType();
        articleTitle = detailModel.getTitle();

        int source = this.detailModel.getSource();
        if (source == 1 || source == 2) {
            isMediaNum = true;
        }

        TextUtils.isEmpty(detailModel.getDocId());
        docId = detailModel.getDocId();

        queryCommentList(null);

    }

    /**
     * A null callback leaves the current one in place. A new CommentTreeApi is built on each call
     * from docId, so setData must have set docId first; the request asks for page 1 with 10 items.
     */
    public void queryCommentList(HotCommentBack back) {
        if (back != null) {
            mHotCommentBack = back;
        }
        commentTreeApi = new CommentTreeApi(docId);
        commentTreeApi.setListener(this);
        commentTreeApi.setId(docId, docId);
        commentTreeApi.queryCommentList(1, 10);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reports the size of the returned list, not totalCount: a reply with 7 comments and a
     * totalCount of 120 passes 7 to onCommentNum. A null or empty list hides the view and leaves
     * the old items in mComments.
     */
    @Override
    public void onSuccess(int code, List<CommentInfo> commentInfos, int totalCount) {
        if (commentInfos != null && commentInfos.size() > 0) {
            if (mHotCommentBack != null)
                mHotCommentBack.onCommentNum(commentInfos.size());
            setVisibility(VISIBLE);
            if (mComments != null) {
                mComments.clear();
            }

            mComments.addAll(commentInfos);
            mAdapter.notifyDataSetChanged();

        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Any error code hides the whole view.
     */
    @Override
    public void onError(int code) {
        setVisibility(GONE);
    }

    /**
     * Shares the stored comment along with the article title and share URL. If no comment has been
     * tapped, only the title and URL are filled in.
     */
    private void doShare() {

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = articleTitle;
        if (commentInfo != null) {
            shareInfo.commentName = commentInfo.getDoCommentName();
            shareInfo.commentContent = commentInfo.getContent();
            shareInfo.commentHead = commentInfo.getDoCommentPortrait();
            shareInfo.commentDate = commentInfo.getCtime();
            shareInfo.imgUrl = commentInfo.getDoCommentPortrait();
        }
        shareInfo.pathUrl = shareUrl;

        // Registers fresh share and action listeners on the IShare service on every call, before
        // share is started.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                Log.d("qqqq", "开始分享==" + JSON.toJSONString(platform));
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
                    CopyUtils.copy(context, commentInfo.getContent());
                    ToastUtils.show("复制成功");
                }
            }
        });

        // The cast requires this view to sit in a context that is an Activity, or it throws
        // ClassCastException.
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();

    }

    /**
     * After a successful post, the dialog is dismissed and the list is queried again so the new
     * comment can appear.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(fragmentManager, "COMMENT");
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess(boolean success) {
                commentDialog.dismiss();
                queryCommentList(null);
            }
        });
    }


    /**
     * Builds the CommentDialog arguments in one of two cases. With no tapped comment, pid is
     * docId, the beCommented fields are empty, stype is "mthContent" and secondComment is false.
     * After a tap, commentId is that comment's id, scid and the beCommented fields come from it,
     * stype is "comment" and secondComment is true.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        String stype;
        boolean secondComment;
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = "mthContent";
            secondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
            stype = "comment";
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("commentLink", shareUrl);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", OnAirConsts.COMPANY_ID);
        bundle.putString("sourceType", "0");
        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);
        // Media-number articles, as marked in setData, are sent as "official" and all others as
        // "dazzle".
        bundle.putString("source", isMediaNum ? "official" : "dazzle");
        bundle.putString("pageId", newsType);
        // Maps the int docType saved in setData to its string form through StatisticsInfo.
        bundle.putString("docType", StatisticsInfo.getDocType(articleType));
        bundle.putString("docUserId", articleUserId);
        bundle.putString("title", articleTitle);
        bundle.putString("userName", articleUserName);
        return bundle;
    }

    /**
     * Deletes the stored comment by its commentId. On success it removes the list item at the
     * position saved when that comment was tapped, then redraws the list.
     */
    private void deleteComment() {
        JSONObject json = new JSONObject();
        json.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(json.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    mComments.remove(position);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.show("删除成功");
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    public void setHotCommentBack(HotCommentBack mHotCommentBack) {
        this.mHotCommentBack = mHotCommentBack;
    }

    /**
     * Receives the number of comments loaded by each successful non-empty query.
     */
    public interface HotCommentBack {
        void onCommentNum(int commentNum);
    }

}
