/*
 * Shows the top-level comments for one document, paging them ten at a time through CommentTreeApi,
 * which answers in onSuccess or onError. setDocData clears the list, points commentTreeApi at the
 * document and loads page 1; results land in mComments, the same list the adapter displays, so
 * every change to it is followed by notifyDataSetChanged. The running total is kept in commentNum
 * and pushed to the CallBack through updateNumStatus, and tapping a row asks the CallBack to open
 * the replies of that comment.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/*
*评论列表
* */
public class CommentListFirstLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {
    private String docId;
    private String docUserId;
    /**
     * Created in getAdapter and handed to the adapter, so both see the same rows.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private CallBack callBack;
    /**
     * Total comments including replies, taken from the latest successful page and lowered on
     * delete.
     */
    private int commentNum = 0;
    private CommentTreeApi commentTreeApi;
    private CommonDialog commonDialog;

    /**
     * This constructor creates commentTreeApi just as the two-argument one does.
     */
    public CommentListFirstLayout(Context context) {
        super(context);
        // By now getAdapter has already run from the base constructor and commentNum's initializer
        // has reset it to 0; docId is still null, so setDocData supplies the real id later through
        // setId.
        commentTreeApi = new CommentTreeApi(docId);
        commentTreeApi.setListener(this);
    }

    public CommentListFirstLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int pageIndex) {
        // The footer is hidden while a page loads and shown again by onSuccess when rows arrive.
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
                // With no CallBack set, a row tap does nothing.
                if (callBack != null) {
                    callBack.showSecondLayout(commentInfo);
                }
            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        // Rebuilt on every call; the left button confirms and deletes, the right one only
        // dismisses.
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
        final JSONObject params = new JSONObject();
        params.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(params.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    // getPosition must hold this comment's index in the adapter data; -1 skips the
                    // local update even though the server delete succeeded.
                    int index = commentInfo.getPosition();
                    if (index > -1) {
                        int subCommentNum = commentInfo.getSubordinateNum();
                        // A deleted comment takes its replies with it: with commentNum 12 and 3
                        // replies the total drops by 4 to 8, and reaching exactly 0 switches to
                        // the empty state.
                        commentNum -=( subCommentNum + 1);
                        if (commentNum == 0) {
                            hideEndLayout();
                            requestCommentsEmpty();
                        }
                        setCommentNum();
                        adapter.getData().remove(index);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    private void setCommentNum() {
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
    }

    public void setDocData(String docId, String docUserId, boolean isOnLive) {
        this.docId = docId;
        this.docUserId = docUserId;
        // Clearing first keeps the previous document's rows off screen while page 1 loads; the
        // same id is passed as both arguments to setId.
        mComments.clear();
        adapter.notifyDataSetChanged();

        commentTreeApi.setId(docId, docId);
        requestData(1);
    }

    @Override
    public void onSuccess(int page, List<CommentInfo> commentInfoList, int commentNum) {
        if (commentInfoList != null && commentInfoList.size() > 0) {
            requestComplete();
            showEndLayout();
            // Page 1 replaces the list, later pages append to it.
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(commentInfoList.size(), page);
            // The server's total replaces the local count on every non-empty page.
            this.commentNum = commentNum;
            setCommentNum();
            // The creation time of the page's last row, as a string, goes to commentTreeApi before
            // the rows are appended; for a page of 10 rows that is the row at index 9.
            String timeStamp = commentInfoList.get(commentInfoList.size() - 1).getCtimeLong() + "";
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(commentInfoList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page means no comments at all, while an empty later page only reports
            // zero rows to the paging control.
            if (page == 1) {
                requestCommentsEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        // Only a failed first page shows the error view, whose retry reloads page 1; a failed
        // later page is reported like an empty one.
        if (page == 1) {
            requestNetError();
        } else {
            hasMoreData(0, page);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets the reply count on the first row whose id matches commentId, skipping rows with an
     * empty or null id; with no match nothing changes.
     */
    public void updateCommentList(int num, String commentId) {
        for (int i = 0; i < mComments.size(); i++) {
            String id = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(id) && id.equals(commentId)) {
                mComments.get(i).setSubordinateNum(num);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Implemented by the host: showSecondLayout receives a tapped comment and updateNumStatus
     * receives the new total.
     */
    public interface CallBack {
        void showSecondLayout(CommentInfo comment);

        void updateNumStatus(int num);
    }
}
