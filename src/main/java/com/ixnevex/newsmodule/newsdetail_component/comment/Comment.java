/*
 * Comment list for one article, in one of two modes. In embedded mode it renders adapter rows
 * straight into a plain LinearLayout and has no pull gestures. Otherwise it drives a refreshable,
 * paginated list view. Both modes go through showData, which fills the shared adapter from either
 * an injected first page or a network response. The page field moves forward on load-more and back
 * on failure, so a retry asks for the same page. Reply and share actions look up the input view
 * and share layer outside this fragment, in the hosting activity.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentInputView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论列表。参数 "data" 为文章，"tag" 为 true 时嵌在详情正文中：只显示已取得的一页（dataReciver），
 * 不能下拉刷新；否则（评论页）分页加载 GET api/comment/list（article_id、uid、page、perpage），
 * 应答 {state, page, pages, data:[评论]}。回复、分享使用宿主页面上的评论输入框与分享图层。
 */
public class Comment extends BaseFragment implements XRefreashListView.IXListViewListener, DataInvokeCallBack<CommentListDataReciver> {

    public static final String LIST = "api/comment/list";

    /**
     * 已取得的第一页（嵌入详情时由评论模板传入）
     */
    public CommentListDataReciver dataReciver;

    protected ArticleItem articleItem;
    protected boolean embedded;
    /**
     * 1-based page number of the next request. onRefresh resets it and onLoadMore increases it.
     */
    protected int page = 1;
    protected int perPage = 10;

    protected LinearLayout embedContainer;
    protected XRefreashListView listView;
    protected TextView emptyTips;
    protected NewsCommentItemAdaptor adaptor;
    protected CommentListInvoker invoker;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_comment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        articleItem = createBundle.getParcelable("data");
        embedded = createBundle.getBoolean("tag", false);
        if (articleItem != null) {
            // Writes into a static field, so the last comment fragment to initialise decides the
            // article seen by CommentPopFactroy.
            CommentPopFactroy.articleItem = articleItem;
        }
    }

    @Override
    public void initView() {
        embedContainer = (LinearLayout) findViewById(R.id.commentEmbedContainer);
        listView = (XRefreashListView) findViewById(R.id.commentListView);
        emptyTips = (TextView) findViewById(R.id.commentEmptyTips);

        adaptor = new NewsCommentItemAdaptor(getActivity(), new ArrayList<NewsCommentItem>());
        if (articleItem != null) {
            adaptor.mShareUrl = articleItem.getUrl();
            adaptor.newsTitle = articleItem.getTitle();
        }
        // The share layer is optional. Without it the adapter gets no share holder.
        View shareLayer = findShareLayer();
        if (shareLayer != null) {
            adaptor.setShareViewHolder(new ShareViewHolder(shareLayer));
        }
        adaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
            @Override
            public void onReplys(NewsCommentItem comment) {
                CommentInputView inputView = findInputView();
                if (inputView != null) {
                    inputView.articleItem = articleItem;
                    // Both reply paths put the input into reply mode. They differ only in whether
                    // the target comes as a comment object or as JSON.
                    inputView.isReply = true;
                    inputView.setReplyData(comment);
                    inputView.setVisibility(View.VISIBLE);
                    inputView.show();
                }
            }

            @Override
            public void onComment(JSONObject jsonRecomment) {
                CommentInputView inputView = findInputView();
                if (inputView != null) {
                    inputView.articleItem = articleItem;
                    inputView.isReply = true;
                    inputView.setReplyJsData(jsonRecomment);
                    inputView.setVisibility(View.VISIBLE);
                    inputView.show();
                }
            }
        });

        // In embedded mode the adapter is never attached to the list view. Its rows are copied by
        // hand into embedContainer in showData.
        if (embedded) {
            listView.setVisibility(View.GONE);
            embedContainer.setVisibility(View.VISIBLE);
        } else {
            embedContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setPullRefreshEnable(true);
            // Load-more starts off and is enabled only once a response shows more pages.
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setAdapter(adaptor);
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
        invoker = new CommentListInvoker(this);
        // An injected first page is shown without a request. Otherwise page 1 is fetched, also in
        // embedded mode.
        if (dataReciver != null) {
            showData(dataReciver);
        } else {
            loadPage();
        }
    }

    /**
     * 重新加载第一页（评论页发表评论后调用）。
     */
    public void refresh() {
        onRefresh();
    }

    protected void loadPage() {
        // Does nothing without an article, or when called before initOther has created the
        // invoker.
        if (articleItem == null || invoker == null) {
            return;
        }
        invoker.getCommentList(String.valueOf(articleItem.getId()), UserInfo.getUserInfo(getActivity()).isLogin() ? UserInfo.getUserInfo(getActivity()).getUserid() : "", page, perPage);
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (!embedded) {
            // Load-more is turned off until the new first page reports its page count.
            listView.setPullLoadEnable(false);
        }
        loadPage();
    }

    @Override
    public void onLoadMore() {
        page++;
        // Pull-refresh is blocked while a further page loads, so the two requests cannot overlap.
        // showData or fault turns it back on.
        listView.setPullRefreshEnable(false);
        loadPage();
    }

    @Override
    public void success(CommentListDataReciver data) {
        if (getActivity() == null) {
            return;
        }
        showData(data);
    }

    @Override
    public void fault(Object data) {
        // Errors in embedded mode leave the view untouched.
        if (getActivity() == null || embedded) {
            return;
        }
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. For example, page 3 fails and page returns to 2.
        if (page > 1) {
            page--;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullRefreshEnable(true);
        showEmptyTips();
    }

    protected void showData(CommentListDataReciver data) {
        // A failed or empty response becomes an empty list, so the code below never sees null.
        List<NewsCommentItem> comments = data != null && data.state && data.commentList != null ? data.commentList : new ArrayList<NewsCommentItem>();
        // A first page replaces the list. Later pages append. A null response clears nothing.
        if (data != null && data.page <= 1) {
            adaptor.getListContentData().clear();
        }
        // Only the very first comment in an empty list is marked as starting the group. Appended
        // pages never get the marks.
        if (adaptor.getListContentData().isEmpty() && !comments.isEmpty()) {
            comments.get(0).setFisrtRelative(true);
            comments.get(0).setNewest(true);
        }
        adaptor.getListContentData().addAll(comments);
        adaptor.notifyDataSetChanged();
        if (embedded) {
            embedContainer.removeAllViews();
            // Builds every row without view recycling. This is acceptable only because embedded
            // mode shows a single page.
            for (int i = 0; i < adaptor.getCount(); i++) {
                embedContainer.addView(adaptor.getView(i, null, embedContainer));
            }
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setPullRefreshEnable(true);
            // For example, pages 3 and page 1 turn load-more on. Page 3 of 3 turns it off.
            listView.setPullLoadEnable(data != null && data.pages > data.page);
        }
        showEmptyTips();
    }

    protected void showEmptyTips() {
        // The empty hint appears only in list mode.
        emptyTips.setVisibility(!embedded && adaptor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected View findShareLayer() {
        // Looks in the fragment's own layout first and falls back to the whole activity.
        View layer = mRootView.findViewById(R.id.commentShareLayer);
        Activity activity = getActivity();
        if (layer == null && activity != null) {
            layer = activity.findViewById(R.id.commentShareLayer);
        }
        return layer;
    }

    protected CommentInputView findInputView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // Searches the activity's whole view tree. Anything that is not a CommentInputView counts
        // as not found.
        View view = Utility.findViewById(activity.getWindow().getDecorView(), R.id.commentInputView);
        return view instanceof CommentInputView ? (CommentInputView) view : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.destory();
        }
    }

    /**
     * 评论列表请求：GET api/comment/list。
     */
    static class CommentListInvoker extends com.ixnevex.model.utils.BaseDataInvoker {
        CommentListInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
            // Wraps the fragment callback in the base invoker's handler, so responses reach
            // success or fault.
            dataReciver = new com.ixnevex.model.BaseDataReciverHandler<CommentListDataReciver>(callBack);
        }

        @SuppressWarnings("unchecked")
        void getCommentList(String articleId, String uid, int page, int perPage) {
            com.loopj.android.http.RequestParams params = new com.ixnevex.reslib.util.RequestParamsX();
            params.put("article_id", articleId);
            params.put("uid", uid);
            params.put("page", page);
            params.put("perpage", perPage);
            // The response is parsed into a new CommentListDataReciver, and results go back
            // through the handler set up in the constructor.
            new com.ixnevex.reslib.util.HTTPClient().getNetData((com.ixnevex.assembly.interfaces.LoadNetworkBack<CommentListDataReciver>) dataReciver,
                    com.ixnevex.reslib.util.DataInvokeUtil.ServerURL + LIST, new CommentListDataReciver(), params);
        }
    }
}
