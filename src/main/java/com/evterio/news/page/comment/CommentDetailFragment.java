/*
 * Shows a paged list of top-level comments for one document, from which the user can like, copy,
 * reply to, share, delete or open the replies of a comment. Fragment arguments and article
 * metadata from the ArticleCommentApi singleton are read in getDataFromBundle. requestData asks
 * the presenter for a page, and its callbacks fill mComments, the same list the adapter displays.
 * Tapping a row records commentInfo and beComment, which the long-press dialog's copy, reply,
 * share and delete actions then read. The bottom bar clears beComment before opening the composer,
 * so buidlBundle builds a top-level comment rather than a reply.
 */
package com.evterio.news.page.comment;

import android.app.Activity;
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
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailFragment extends BaseRecyclerViewFragment<CommentDetailPresenter> implements CommentDetailConstant.CommentDetailView {

    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SHARE_URL = "SHARE_URL";
    private static final String IS_COMMENT = "IS_COMMENT";
    /**
     * Creation time of the last comment in the most recent non-empty page, kept as a string,
     * together with that comment's id below.
     */
    private String commentTimeStamp;
    private String lastCommetId;
    /**
     * This is the same list instance handed to the adapter, so adding or removing items followed
     * by notifyDataSetChanged refreshes the rows. It stays null until getAdapter runs.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private String docId;//文章id
    private String type;
    /**
     * When false, the comment bar is disabled and shows closed text. The value is also passed on
     * to the reply screen.
     */
    private boolean isComment = true;
    private String shareUrl;
    private TextView tvComment;
    private CommentDialog commentDialog;
    /**
     * The reply target built from the last tapped row. Null means the composer posts a top-level
     * comment on the document.
     */
    private BeComment beComment;//评论内容
    private int articleType;
    private String articleTitle;
    private String articleUserId;
    private String articleUserName;
    private PressCommentShowDialog commentShowDialog;
    private boolean isMediaNum;
    /**
     * The last tapped comment, with its list position stored on it. Copy, share and delete act on
     * this object.
     */
    private CommentInfo commentInfo;

    public static CommentDetailFragment newInstance(String docId, String type, String shareUrl, boolean isComment) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, docId);
        bundle.putString(TYPE, type);
        bundle.putString(SHARE_URL, shareUrl);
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
        docId = getArguments().getString(ID);
        type = getArguments().getString(TYPE);
        shareUrl = getArguments().getString(SHARE_URL);
        isComment = getArguments().getBoolean(IS_COMMENT, true);
        // Article metadata comes from a process-wide singleton that other screens can overwrite.
        // It is copied into fields here and written back before the reply screen is launched, so
        // that screen sees this article's data.
        articleType = ArticleCommentApi.getInstance().getArticleType();
        articleTitle = ArticleCommentApi.getInstance().getArticleTitle();
        articleUserId = ArticleCommentApi.getInstance().getArticleUserId();
        articleUserName = ArticleCommentApi.getInstance().getArticleUserName();
        isMediaNum = ArticleCommentApi.getInstance().isMediaNum();
    }


    @Override
    public void requestData() {
        super.requestData();
        queryCommentList(false);
    }

    /**
     * Builds the query for the presenter. On a load-more request, size becomes the current count
     * plus one, with a floor of 20: 35 loaded comments request 36, while 5 request 20. A load-more
     * call reads mComments.size(), so the list must already exist.
     */
    private void queryCommentList(boolean isLoadMore) {
        Map map = new HashMap();
        map.put("docId", docId);
        map.put("userId", IService.getService(IUserData.class).getUserId());
        if (isLoadMore) {
            int size = mComments.size() + 1;
            map.put("size", size < 20 ? 20 : size);
        } else {
            map.put("size", 20);
        }
        // The timeStamp cursor is sent only on a plain page request beyond the first. For example,
        // with pageNo 2 and 20 loaded comments, it is the ctime of item 19, sent with size 20.
        if (!isLoadMore && pageNo > 1 && mComments != null && mComments.size() > 0) {
            map.put("timeStamp", mComments.get(mComments.size() - 1).getCtimeLong());
            Log.d("qqqqqq", "评论=timeStamp=" + mComments.get(mComments.size() - 1).getCtimeLong());
        }
        mPresenter.queryCommentList(map);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tvComment = (TextView) view.findViewById(R.id.tv_letme_say);
        // Closed comments make the bar disabled, and a disabled view does not deliver clicks to
        // the listener set below.
        if (!isComment) {
            tvComment.setText("评论已关闭");
            tvComment.setEnabled(false);
        } else {
            tvComment.setText(R.string.comment_hint);
            tvComment.setEnabled(true);
        }
        commentShowDialog = new PressCommentShowDialog(getContext());

        // Requires that getAdapter has already created adapter and mComments.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                commentInfo = mComments.get(position);
                // The position is saved on the comment so that deleteComment knows which row to
                // remove.
                commentInfo.setPosition(position);
                beComment = new BeComment();
                // A reply's parent id is the tapped comment's id, and the person being answered is
                // that comment's author.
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
                int viewId = view.getId();
                // Before opening the replies screen, the article metadata is pushed back into the
                // singleton. The tapped CommentInfo is passed as a Parcelable alongside the same
                // argument keys this fragment reads.
                if (viewId == R.id.tv_more_reply) {//查看更多回复
                    ArticleCommentApi.getInstance().setArticleType(articleType);
                    ArticleCommentApi.getInstance().setArticleTitle(articleTitle);
                    ArticleCommentApi.getInstance().setArticleUserId(articleUserId);
                    ArticleCommentApi.getInstance().setArticleUserName(articleUserName);
                    ArticleCommentApi.getInstance().setMediaNum(isMediaNum);
                    Bundle bundle = new Bundle();
                    bundle.putString(ID, docId);
                    bundle.putString(TYPE, type);
                    bundle.putString(SHARE_URL, shareUrl);
                    bundle.putParcelable("COMMENT_INFO", mComments.get(position));
                    bundle.putBoolean(IS_COMMENT, isComment);
                    Router.launchCommentReplyDetailActivity(getContext(), bundle);
                } else if (viewId == R.id.comment_like_num || viewId == R.id.comment_like_status) {//赞
                    updateLikeStatus(position);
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
                // Replying needs a logged-in user; otherwise the login screen opens. The
                // speak-status check is asynchronous, and only an allowed user gets the composer,
                // which keeps the beComment from the tap so the reply targets that comment.
                if (IService.getService(IUserData.class).isLogined()) {
                    IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                        @Override
                        public void status(boolean isCanSpeak, boolean addBlackList) {
                            if (isCanSpeak) {//可以说话
                                showCommentDialog();
                            } else {
                                ToastUtils.show("你已经被禁言");
                            }

                        }
                    });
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
                // Logged-out users get no response here, unlike onReply. A permitted user has
                // beComment cleared so the post goes to the document itself.
                if (IService.getService(IUserData.class).isLogined()) {
                    IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                        @Override
                        public void status(boolean isCanSpeak, boolean addBlackList) {
                            if (isCanSpeak) {//可以说话
                                beComment = null;
                                showCommentDialog();
                            } else {
                                ToastUtils.show("你已经被禁言");
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Records the like through ILog using getInfo's statistics. On success, it raises the local
     * count by one and marks the row liked without refetching. The callback uses the position
     * captured when the like was tapped.
     */
    public void updateLikeStatus(int position) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = IService.getService(IUserData.class).getUserId();
        IService.getService(ILog.class).addActionLogByLike(getInfo(position), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean isSuccess) {
                if (isSuccess) {
                    mComments.get(position).setLike(mComments.get(position).getLike() + 1);
                    mComments.get(position).setIsLike(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Like statistics identify the comment, not the article, as the liked document.
     */
    private StatisticsInfo getInfo(int position) {
        StatisticsInfo info = new StatisticsInfo();
        info.docType = "comment";
        info.docId = mComments.get(position).getCommentId();
        info.watchSource = "0";
        return info;
    }

    /**
     * Creates the backing list and the adapter together so they share one list instance.
     * Everything that touches mComments depends on this having run.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detail_layout;
    }

    @Override
    public void onCommentListSuccess(List<CommentInfo> model) {
        // A page of 10 or more comments counts as having a next page, even though 20 are
        // requested. For example, a 12-item page sets isNextPage to true, while 9 items set it to
        // false.
        if (model != null && model.size() >= 10) {
            isNextPage = true;
        } else {
            isNextPage = false;
        }
        // An empty result on the first page clears the list. On later pages the loaded comments
        // are kept.
        if (model == null || model.size() <= 0) {
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The first page replaces the list instead of appending to it, which is also what the
            // refetch after posting depends on.
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            commentTimeStamp = model.get(model.size() - 1).getCtimeLong() + "";
            lastCommetId = model.get(model.size() - 1).getCommentId();
            mComments.addAll(model);
            adapter.notifyDataSetChanged();
        }
        showFinish(true, adapter.getData().size());
    }

    @Override
    public void onCommentListError() {

        // A failed first page empties the list, while a failed later page keeps what is already
        // shown.
        if (pageNo == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        showFinish(false, adapter.getData().size());
    }

    @Override
    public void onCommentChildListSuccess(List<SubCommentList> model) {

    }

    @Override
    public void onCommentChildListError() {

    }

    @Override
    public void showToast(String msg) {

    }

    //分享
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = articleTitle;
        if (commentInfo != null) {
            shareInfo.commentName = commentInfo.getDoCommentName();
            shareInfo.commentContent = commentInfo.getContent();
            shareInfo.commentHead = commentInfo.getDoCommentPortrait();
            shareInfo.commentDate = commentInfo.getCtime();
            shareInfo.imgUrl = commentInfo.getDoCommentPortrait();
            Log.d("qqqqq", "imgUrl===" + shareInfo.imgUrl);
        }
        shareInfo.pathUrl = shareUrl;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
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

            @Override
            public void start(IShare.Platform platform) {

            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            // The share panel's copy action copies the tapped comment's text, the same as the
            // long-press dialog.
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


    private void showCommentDialog() {
        // The dialog's arguments are built from the current beComment, so whoever calls this must
        // set or clear beComment first.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess(boolean isSuccess) {
                commentDialog.dismiss();
                if (isSuccess) {
                    // After a successful post, pageNo returns to 1 and a load-more-sized request
                    // runs without a cursor. For example, 30 loaded comments lead to a request
                    // with size 31, and the first-page branch then replaces the list with the
                    // refreshed set.
                    pageNo = 1;
                    queryCommentList(mComments != null && mComments.size() > 0);
                }
            }
        });

    }

    /**
     * 这里是说对类型进行转换
     */
    private Bundle buidlBundle() {
        // 新闻评论 0
        // ugc评论 3
        // 音频评论 5
        // 视频评论 4
        // 小视频评论 6
        String sourceType = "0";
        // The type string is checked before articleType, and liveRoom and ugc are checked last. As
        // a result, a type of ugc with a radio articleType yields 5, and any unmatched type falls
        // back to 0.
        if ("tv".equals(type)) {
            sourceType = "4";
        } else if ("radio".equals(type)) {
            sourceType = "5";
        } else if ("smallvideo".equals(type) || "6".equals(type)) {
            sourceType = "6";
        } else if (StatisticsInfo.ARTICLE_TYPE_RADIO == articleType) {
            sourceType = "5";
        } else if (StatisticsInfo.ARTICLE_TYPE_TV == articleType) {
            sourceType = "4";
        } else if ("liveRoom".equals(type)) {
            sourceType = "liveRoom";
        } else if ("ugc".equals(type)) {
            sourceType = "3";
        }

        boolean secondComment;
        String stype;
        Bundle bundle = new Bundle();

        bundle.putString("sid", docId);
        // A top-level comment uses the document id as its parent, empty target fields and stype
        // mthContent. A reply instead carries the tapped comment's id as both pid and commentId,
        // along with its target author and scid.
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = "mthContent";
            secondComment = false;

        } else {
            secondComment = true;
            bundle.putString("pid", beComment.getPid());
            bundle.putString("commentId", beComment.getPid()); //评论id
            bundle.putString("beCommentedId", beComment.getBeCommentedId()); //被评论人id
            bundle.putString("beCommentedName", beComment.getBeCommentedName()); //被评论人名字
            bundle.putString("scid", beComment.getScid());
            Log.d("qqqq", "传之前的信息：beComment==" + JSON.toJSONString(beComment));
            stype = "comment";
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);

        bundle.putString("commentLink", shareUrl); //评论链接

        // 老接口（uc 接口）
        // 新接口（合作模式接口）
        bundle.putBoolean("oldInterface", false);
        // 企业编号
        bundle.putString("companyId", OnAirConsts.COMPANY_ID);
        bundle.putString("sourceType", sourceType);
        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);

        // 文章类型(官方， 微播)
        String commentSource = "dazzle";
        // Articles from media accounts are tagged official, and all others dazzle.
        if (isMediaNum) {
            commentSource = "official";
        }
        bundle.putString("source", commentSource);

        // pageId carries the raw type string, unlike the mapped sourceType.
        bundle.putString("pageId", type);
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
        // Dereferences commentInfo, so this relies on the dialog being reached only after a row
        // tap has set it. On success, the row at the stored position is removed locally without a
        // refetch.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean deleteSuccess) {
                if (deleteSuccess) {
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

}
