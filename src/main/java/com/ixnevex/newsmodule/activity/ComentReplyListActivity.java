/*
 * Shows one comment as a fixed list header with its replies below it, loaded page by page from the
 * server. The parent comment comes from the launching intent. Its comment id is used both for the
 * adapter and for the reply-list request, so the intent must carry it. getNetInfo fetches the page
 * stored in `page`: onRefresh resets it to 1 and onLoadMore advances it, and the success callback
 * replaces or appends adapter data to match. Reply buttons on the header, on each row and on the
 * "let me say" bar all hide that bar and open the shared input view. A successful submit closes
 * the input and reloads from page 1.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.ReplaysAdapter;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONObject;

/**
 * 评论详情Activity
 */
public class ComentReplyListActivity extends BaseBackActivity implements XRefreashListView.IXListViewListener {

	/**
	 * Page number sent with the next request; 1 means the list is replaced rather than appended
	 * to.
	 */
	protected int page = 1;
	XRefreashListView mXRefreashListView;
	View convertView;
	protected View lemesaylinly;
	ReplaysAdapter mReplaysAdapter;
	/**
	 * Holds the inflated header row showing the parent comment itself.
	 */
	CommentItemHolder holder;
	NewsCommentItem mCommentItem;
	View letmeSaybtn;
	/**
	 * Shared input box used for every reply; it is shown or hidden together with the opposite
	 * visibility of lemesaylinly.
	 */
	protected CommentInputView commentInputView;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_reply;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parent comment passed in by the caller; initView reads its comment id right after this,
		// so it is needed before any view setup.
		mCommentItem = (NewsCommentItem) getIntent().getParcelableExtra("parent");
		if (mCommentItem != null) {
			// Carries the support flag over from a separate extra, defaulting to 0 when absent.
			mCommentItem.setIssupport(getIntent().getIntExtra("isp", 0));
		}
		setTitle(R.string.comment_detail);
		initView();
		getNetInfo();
	}

	private void initView() {
		mReplaysAdapter = new ReplaysAdapter(this);
		// Share data and the share layer are handed to the adapter so rows can offer sharing
		// without looking up the intent themselves.
		mReplaysAdapter.mShareUrl = getIntent().getStringExtra("shareUrl");
		mReplaysAdapter.newsTitle = getIntent().getStringExtra("newsTitle");
		mReplaysAdapter.mShareViewHolder = new ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer));
		mReplaysAdapter.commentid = mCommentItem.getCommentid();
		mXRefreashListView = (XRefreashListView) findViewById(R.id.list_container);
		// Load-more stays off until the first page arrives and shows whether more pages exist.
		mXRefreashListView.setPullLoadEnable(false);
		mXRefreashListView.setPullRefreshEnable(true);
		commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
		lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
		convertView = LayoutInflater.from(this).inflate(R.layout.aappfactory_comment_itemcontent, null);
		letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
		letmeSaybtn.setVisibility(View.GONE);
		holder = new CommentItemHolder(convertView);
		// Marks the header holder as a child-style row before its data is bound.
		holder.isChild = true;
		holder.setItemHolderData(mCommentItem);
		holder.setOnReplyListener(new CommentItemHolder.OnReplyListener() {

			@Override
			public void onReplys(NewsCommentItem commentItem) {
				lemesaylinly.setVisibility(View.GONE);
				commentInputView.isReply = true;
				commentInputView.setReplyData(commentItem);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();
			}

			@Override
			public void onComment(JSONObject obj) {
				lemesaylinly.setVisibility(View.GONE);
				commentInputView.isReply = true;
				commentInputView.setReplyJsData(obj);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();
			}
		});
		mXRefreashListView.addHeaderView(convertView);
		mXRefreashListView.setAdapter(mReplaysAdapter);
		mXRefreashListView.setXListViewListener(this);
		// The article the reply belongs to is taken from a static field in CommentPopFactroy, so
		// it reflects whatever was stored there before this screen opened.
		commentInputView.articleItem = CommentPopFactroy.articleItem;
		lemesaylinly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "let me say");
				lemesaylinly.setVisibility(View.GONE);
				commentInputView.isReply = true;
				commentInputView.setReplyData(mCommentItem);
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
				// After a posted reply, the input is closed and the list reloads from page 1 so
				// the new reply appears.
				hideInputComment();
				onRefresh();
			}

			@Override
			public void failed() {

			}
		};
		// Rows in the list use the same handling as the header: hide the bar, mark the input as a
		// reply, bind the target and show it.
		mReplaysAdapter.setOnReplyListener(new CommentItemHolder.OnReplyListener() {

			@Override
			public void onReplys(NewsCommentItem commentItem) {
				lemesaylinly.setVisibility(View.GONE);
				commentInputView.isReply = true;
				commentInputView.setReplyData(commentItem);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();
			}

			@Override
			public void onComment(JSONObject obj) {
				lemesaylinly.setVisibility(View.GONE);
				commentInputView.isReply = true;
				commentInputView.setReplyJsData(obj);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();
			}
		});
	}

	protected void hideInputComment() {
		lemesaylinly.setVisibility(View.VISIBLE);
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();
	}

	private void getNetInfo() {
		// Replies are requested per parent comment id, with the page number added as a query
		// parameter.
		String interfaces = "api/comment/reply-list/" + mCommentItem.getCommentid() + "?";
		RequestParams param = new RequestParamsX();
		param.put("page", page);
		HTTPClient helper = new HTTPClient();
		helper.getNetData(new LoadNetworkBack<ReplyListHelper>() {
			@Override
			public void Suceess(final ReplyListHelper result) {
				// Both spinners are stopped and both pull actions re-enabled, which undoes the
				// pull-refresh lock set by onLoadMore.
				mXRefreashListView.stopLoadMore();
				mXRefreashListView.stopRefresh();
				mXRefreashListView.setPullRefreshEnable(true);
				mXRefreashListView.setPullLoadEnable(true);
				// When the returned page equals the page count, there is nothing left to load, so
				// pull-up is switched off.
				if (result.page == result.pages) {
					mXRefreashListView.setPullLoadEnable(false);
				}
				if (page == 1) {
					mReplaysAdapter.setData(result.datas, true);
				} else {
					// Later pages are added to the existing rows instead of replacing them.
					mReplaysAdapter.setDataAll(result.datas, true);
					try {
						mXRefreashListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mXRefreashListView.requestFocusFromTouch();
								// Scrolls to the first row of the new batch: header count plus
								// total rows minus batch size, e.g. 1 header, 30 rows, 10 new
								// gives position 21.
								mXRefreashListView.setSelection(mXRefreashListView.getHeaderViewsCount() + mReplaysAdapter.getCount() - result.datas.length());
							}
						}, 500);
					} catch (Exception e) {
					}
				}
				// The adapter is set again after every load, on the first page as well as later
				// ones.
				mXRefreashListView.setAdapter(mReplaysAdapter);
			}

			@Override
			public void Failure(Object obj) {
				mXRefreashListView.stopLoadMore();
				mXRefreashListView.stopRefresh();
				mXRefreashListView.setPullRefreshEnable(true);
				// On an error or unexpected data, load-more stays off, so only a pull-refresh can
				// retry.
				mXRefreashListView.setPullLoadEnable(false);
			}

			@Override
			public void otherData(String str) {
				mXRefreashListView.stopLoadMore();
				mXRefreashListView.stopRefresh();
				mXRefreashListView.setPullRefreshEnable(true);
				mXRefreashListView.setPullLoadEnable(false);
			}
		}, DataInvokeUtil.ServerURL + interfaces, new ReplyListHelper(), param);
		mXRefreashListView.setRefreshTime(null);

	}

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the success callback replace the rows. Load-more is disabled
		// until the reply shows whether more pages exist.
		page = 1;
		mXRefreashListView.setPullLoadEnable(false);
		mXRefreashListView.setRefreshTime(null);
		getNetInfo();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. Pull-refresh is blocked during loading and
		// turned back on by the callbacks.
		page++;
		mXRefreashListView.setPullRefreshEnable(false);
		getNetInfo();
	}

}
