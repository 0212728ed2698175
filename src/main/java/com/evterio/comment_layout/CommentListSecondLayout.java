/*
 * Shows the replies under one parent comment, with a CommentTreeHeadView as list header, paging
 * them ten at a time through CommentTreeApi, which answers in onSuccess or onError. The host calls
 * setCommentInfo with the parent first, so that setSeconedDocData can point commentTreeApi at the
 * parent's comment id before loading page 1. Tapping a reply lets a logged-in user answer it
 * through the SecondCallBack, sends a logged-out user to login, and refuses replies to one's own
 * comment. The reply count lives in commentNum, is shown by the header, and is reported to the
 * SecondCallBack together with the parent's id.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/*
*评论详情列表
* */
public class CommentListSecondLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {
    private String docId;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private SecondCallBack callBack;
    private int commentNum = 0;
    private CommentTreeApi commentTreeApi;
    /**
     * Created once in getAdapter, which runs inside the base constructor; the field has no
     * initializer, so the instance survives this class's own initialization.
     */
    private CommentTreeHeadView headView;
    private CommentInfo commentInfo;
    private CommonDialog commonDialog;

    public CommentListSecondLayout(Context context) {
        super(context);
        // docId is still null here; setSeconedDocData supplies the ids later through setId.
        commentTreeApi = new CommentTreeApi(docId);
        commentTreeApi.setListener(this);
    }

    public CommentListSecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int pageIndex) {
        hideEndLayout();
        commentTreeApi.queryCommentList(pageIndex, 10);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = mComments.get(position);
                // Checks run in order: a logged-out user goes to login, a logged-in user tapping
                // their own comment only gets a toast, and any other reply is passed to
                // secondCreateComment; with no callback set a logged-in tap does nothing.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (callBack != null) {
                        if (!IService.getService(IUserData.class).getUserId()
                                .equals(commentInfo.getDoCommentId())) {
                            callBack.secondCreateComment(commentInfo);
                        } else {
                            ToastUtils.show("不能回复自己～");
                        }
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
        if (headView == null) {
            headView = new CommentTreeHeadView(getContext());
        }
        // The header sits above the reply rows and shows the parent given to setCommentInfo.
        adapter.addHeaderView(headView);
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject params = new JSONObject();
        // Unlike the top-level delete, this request carries the reply's sid as well as its comment
        // id.
        params.put("sid", commentInfo.getSid());
        params.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(params.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    int index = commentInfo.getPosition();
                    if (index > -1) {
                        // Exactly one is subtracted per deleted reply; reaching 0 hides the footer
                        // but, unlike the top-level list, does not show the empty text.
                        commentNum = commentNum - 1;
                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        // Reports the new count through deleteCommentNum and refreshes the header.
                        setCommentNum(true);
                        adapter.getData().remove(index);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * Both branches read commentInfo.get_id(), so the callback is only told when setCommentInfo
     * has supplied a parent comment.
     */
    private void setCommentNum(boolean isDelete) {
        if (isDelete) {
            //刷新评论列表哪里删除
            if (callBack != null && commentInfo != null) {
                callBack.deleteCommentNum(commentNum, commentInfo.get_id());
            }
            // The header is refreshed here only on the delete path; onSuccess updates it directly
            // before calling with false.
            headView.setHasComment(commentNum);
        } else {
            if (callBack != null && commentInfo != null) {
                callBack.updateNumStatus(commentNum, commentInfo.get_id());
            }
        }
    }

    public void setCommentInfo(CommentInfo comment) {
        this.commentInfo = comment;
        // Seeds the count from the parent's reply total so it is right before the first page
        // arrives.
        this.commentNum = comment.getSubordinateNum();
        if (headView != null) {
            headView.setCommentInfo(comment);
        }
    }

    public void setSeconedDocData(String docId, String docUserId, boolean isOnLive) {
        this.docId = docId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        // Without a parent comment the query falls back to the document id for both arguments;
        // with one, the parent's comment id is the second.
        commentTreeApi.setId(docId, commentInfo == null ? docId : commentInfo.getCommentId());
        requestData(1);
    }

    @Override
    public void onSuccess(int page, List<CommentInfo> commentInfoList, int commentNum) {
        // The state view and empty text are hidden before the rows are checked, so an empty first
        // page never shows the empty text.
        requestComplete();
        if (commentInfoList != null && commentInfoList.size() > 0) {
            showEndLayout();
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(commentInfoList.size(), page);
            // Both the header and the stored count take the server's total from this page.
            headView.setHasComment(commentNum);
            this.commentNum = commentNum;
            setCommentNum(false);
            // The last row's creation time, as a string, goes to commentTreeApi before the rows
            // are appended.
            String timeStamp = commentInfoList.get(commentInfoList.size() - 1).getCtimeLong() + "";
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(commentInfoList);
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                // An empty first page resets the count to 0 and reports it through
                // updateNumStatus; the header keeps its old value.
                this.commentNum = 0;
                setCommentNum(false);
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        // A failed first page is treated as having no replies: the count drops to 0 and is
        // reported, but no error view is shown.
        if (page == 1) {
            commentNum = 0;
            setCommentNum(false);
        } else {
            hasMoreData(0, page);
        }
    }

    public void setSecondCallBack(SecondCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * secondCreateComment receives the tapped reply; updateNumStatus and deleteCommentNum both
     * carry the new count with the parent's id, the latter only after a delete.
     */
    public interface SecondCallBack {
        void secondCreateComment(CommentInfo comment);

        void updateNumStatus(int commentNum, String commentId);

        void deleteCommentNum(int commentNum, String commentId);
    }
}
