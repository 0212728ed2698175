/*
 * Binds one news comment to a recycled list row and handles what the user does with that row. The
 * constructor looks up the row's views and wires its click and touch listeners once.
 * setItemHolderData then fills the views from a NewsCommentItem and stores it in mCommentItem,
 * which every listener reads, so a row must be bound before it is tapped. Like and unlike go
 * through setPraise, onPraise and onCancelPraise, which send the request, update the item and the
 * row, and rebind the like button. Copy, praise, reply and share come from the popup menu's
 * OnSelectListener.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ComentReplyListActivity;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemHolder {

	Button tx_showAll_recoment;
	public LinearLayout container_recoment;
	public EmbedListView list_recoment;
	View drivers;
	View driverchild;
	/**
	 * Chooses the divider style and suppresses the nested replies list; set it before
	 * setItemHolderData, which reads it while binding.
	 */
	public boolean isChild = false;
	public RoundImageView header_icon;
	public TextView commentUser, likeNum;
	public ImageView likeAction;
	public TextView commentTime, commentContent, commentType, commentArea;
	public View commentTypeLayout;
	public ImageView leftImgView, mAuthorLogo;

	ReplaysAdapter mReplaysAdapter;
	/**
	 * Together with newsTitle, this is copied into the replies adapter and the reply-list intent
	 * at the time of use, so set both before binding or tapping.
	 */
	public String mShareUrl = null;
	public String newsTitle;
	ShareViewHolder mShareViewHolder;

	OnReplyListener mOnReplyListener;

	/**
	 * Receives reply requests for a comment; the popup's reply action calls onReplys without a
	 * null check, so a listener must be set first.
	 */
	public interface OnReplyListener {
		public void onReplys(NewsCommentItem comment);

		public void onComment(JSONObject jsonRecomment);
	}

	public void setShareViewHolder(ShareViewHolder shareViewHolder) {
		this.mShareViewHolder = shareViewHolder;

	}

	public void setOnReplyListener(OnReplyListener onReplyListener) {
		this.mOnReplyListener = onReplyListener;
	}

	NewsCommentItem mCommentItem;
	/**
	 * Popup menu actions, all acting on the comment bound last through mCommentItem.
	 */
	CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {

		@Override
		public void onCopy() {
			// Any failure while copying is swallowed, so no toast is shown in that case.
			try {
				ClipData mClipData = ClipData.newPlainText("text", commentContent.getText().toString());
				// 将ClipData内容放到系统剪贴板里。
				ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				mClipboardManager.setPrimaryClip(mClipData);
				ToastUtil.show(mContext, R.string.copycommenttips);
			} catch (Exception e) {
			}

		}

		@Override
		public void onPraise() {
			// An issupport of 0 means not yet liked and leads to a like; 1 leads to an unlike; any
			// other value does nothing.
			int key = mCommentItem.getIssupport();
			if (key == 0) {
				CommentItemHolder.this.onPraise(likeAction, mCommentItem);
			} else if (key == 1) {
				onCancelPraise(likeAction, mCommentItem);
			}

		}

		@Override
		public void onReply() {
			mOnReplyListener.onReplys(mCommentItem);

		}

		@Override
		public void onShare() {
			// Sharing needs both a share view holder and a share URL; without either the tap is
			// ignored. The task is only constructed here and not kept.
			if (mShareViewHolder != null && mShareUrl != null) {
				ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
				new CommentShareTask(mContext, mShareViewHolder, shareCommentItem);
			}
		}
	};

	/**
	 * Parsed replies of the bound comment; reset to null on each bind, and the popup opens only
	 * while it is non-null.
	 */
	JSONArray mReplaysData = null;
	View commentMainInfo;
	Context mContext;
	View mParentView;

	public CommentItemHolder(View convertView) {
		mParentView = convertView;
		mContext = mParentView.getContext();
		commentTypeLayout = Utility.findViewById(convertView, R.id.commentTypeLayout);
		leftImgView = (ImageView) Utility.findViewById(convertView, R.id.leftImgView);
		tx_showAll_recoment = (Button) Utility.findViewById(convertView, R.id.tx_showAll_recoment);
		container_recoment = (LinearLayout) Utility.findViewById(convertView, R.id.container_recoment);
		list_recoment = (EmbedListView) Utility.findViewById(convertView, R.id.list_recoment);
		drivers =  Utility.findViewById(convertView, R.id.drivers);
		driverchild =  Utility.findViewById(convertView, R.id.driverchild);
		header_icon = (RoundImageView) Utility.findViewById(convertView, R.id.header_icon);
		commentUser = (TextView) Utility.findViewById(convertView, R.id.commentUser);
		likeNum = (TextView) convertView.findViewById(R.id.likeNum);
		likeAction = (ImageView) Utility.findViewById(convertView, R.id.likeAction);
		commentTime = (TextView) Utility.findViewById(convertView, R.id.commentTime);
		commentContent = (TextView) Utility.findViewById(convertView, R.id.commentContent);
		commentType = (TextView) Utility.findViewById(convertView, R.id.commentType);
		commentArea = (TextView) Utility.findViewById(convertView, R.id.commentArea);
		mAuthorLogo = (ImageView) Utility.findViewById(convertView, R.id.authorLogo);
		commentMainInfo = Utility.findViewById(convertView, R.id.commentMainInfo);

		View.OnClickListener openPopListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mReplaysData is non-null only when the bound comment had a non-empty replies
				// string, the comment style resource is "1" and the string parsed as a JSON array.
				if (mReplaysData != null && !mReplaysData.equals("")) {
					CommentPopFactroy.getInstance().pKey = mCommentItem.getIssupport();
					int position = 0;
					// The view's tag gives the row position; if the tag is missing or not an
					// Integer, position stays 0.
					try {
						position = (Integer) v.getTag();
					} catch (Exception e) {
						e.printStackTrace();
					}
					CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), commentMainInfo, position, mOnSelectListener, false);
				}
			}
		};
		commentMainInfo.setOnClickListener(openPopListener);
		commentContent.setOnClickListener(openPopListener);

		// setItemHolderData replaces this listener with one that does nothing, so once a row is
		// bound the touch listener below is what opens the reply list.
		tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ComentReplyListActivity.class);
				intent.putExtra("shareUrl", mShareUrl);
				intent.putExtra("newsTitle", newsTitle);
				if (mCommentItem != null) {
					intent.putExtra("parent", mCommentItem);
				}
				mContext.startActivity(intent);

			}

		});

		tx_showAll_recoment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the finger-up event opens the list, and the intent also carries the like
				// state as "isp". Returning false leaves the event to the view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Intent intent = new Intent(mContext, ComentReplyListActivity.class);
					intent.putExtra("shareUrl", mShareUrl);
					intent.putExtra("newsTitle", newsTitle);
					if (mCommentItem != null) {
						intent.putExtra("parent", mCommentItem);
						intent.putExtra("isp", mCommentItem.getIssupport());
					}
					mContext.startActivity(intent);

				}
				return false;
			}

		});
		// Area types are read from the server config once per holder; later config changes do not
		// reach this holder.
		areaTypes = initArea();
	}

	/**
	 * Fills every view from commentItem and rewires the like button, so it must run on each rebind
	 * of a recycled row.
	 */
	public void setItemHolderData(final NewsCommentItem commentItem) {
		mCommentItem = commentItem;
		// Clearing first keeps a recycled row from using the replies of the comment it showed
		// before.
		mReplaysData = null;
		String openNewsCommentStyle = mContext.getResources().getString(R.string.openNewsCommentStyle);
		String replays = commentItem.getReplays();
		try {
			if (!TextUtils.isEmpty(replays) && "1".equals(openNewsCommentStyle)) {
				mReplaysData = new JSONArray(replays);
				// Child rows never show nested replies, even when the array has entries.
				if (mReplaysData.length() > 0 && isChild == false) {
					container_recoment.setVisibility(View.VISIBLE);
					// The adapter is created once per holder and reused; its share fields and
					// comment id are refreshed on every bind before setData.
					if (mReplaysAdapter == null) {
						mReplaysAdapter = new ReplaysAdapter(mParentView.getContext());
					}
					mReplaysAdapter.mShareUrl = mShareUrl;
					mReplaysAdapter.newsTitle = newsTitle;
					mReplaysAdapter.mShareViewHolder = mShareViewHolder;
					mReplaysAdapter.commentid = commentItem.getCommentid();
					// Button text is the view_all string, then the comment's reply count, then the
					// reply_count string, joined with no separator.
					tx_showAll_recoment.setText(mContext.getResources().getString(R.string.view_all) + commentItem.getReply()
							+ mContext.getResources().getString(R.string.reply_count));
					mReplaysAdapter.setOnReplyListener(mOnReplyListener);
					mReplaysAdapter.setData(mReplaysData, false);
					list_recoment.setAdapter(mReplaysAdapter);
				} else {
					container_recoment.setVisibility(View.GONE);
				}

			} else {
				container_recoment.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			container_recoment.setVisibility(View.GONE);
			e.printStackTrace();
		}

		if(isChild){
			driverchild.setVisibility(View.VISIBLE);
			drivers.setVisibility(View.GONE);
		}else{
			driverchild.setVisibility(View.GONE);
			drivers.setVisibility(View.VISIBLE);
		}
		// The default avatar goes in first so a recycled row never shows the previous comment's
		// picture while the new one loads.
		header_icon.setImageResource(R.drawable.new_user_logo_login);// 加载默认图片

		ImageLoader.getInstance().displayImage(commentItem.getAvatar(), header_icon, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				header_icon.setImageResource(R.drawable.new_user_logo_login);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A load that completes without a bitmap is handled as a failure and falls back to
				// the default avatar.
				if (loadedImage == null) {
					onLoadingFailed(imageUri, view, null);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// A cancelled avatar load starts again only while the row still shows this
				// comment; a row bound to another comment keeps that comment's load.
				if (mCommentItem == commentItem) {
					ImageLoader.getInstance().displayImage(commentItem.getAvatar(), header_icon, this);
				}

			}

		});

		// Only the first comment of a group shows the section header, with its icon tinted in the
		// app's main color and labelled newest or recent.
		if (commentItem.isFisrtRelative()) {
			commentTypeLayout.setVisibility(View.VISIBLE);
			Utility.setImageTintColor(AppFactoryGlobalConfig.getAppServerConfigInfo(commentTypeLayout.getContext()).getMainColor(), leftImgView);
			if (commentItem.isNewest()) {
				commentType.setText(R.string.the_newest_comment);
			} else {
				commentType.setText(R.string.the_recent_comment);
			}
		} else {
			commentTypeLayout.setVisibility(View.GONE);
		}
		commentContent.setText(commentItem.getContent());
		commentTime.setText(DateParse.newsdays2(commentItem.getCreated(), "yyyy-MM-dd HH:mm",mContext));
		String nickeName = commentItem.getNickname();
		commentUser.setText(nickeName);

		if ("1".equals(commentItem.getAddUserLeaveFlag())) {
			mAuthorLogo.setVisibility(View.VISIBLE);
		} else {
			mAuthorLogo.setVisibility(View.INVISIBLE);
		}
		likeNum.setText(commentItem.getSupports() + "");
		// Area display is on only when the server config's is_area is 1; otherwise the area text
		// is hidden.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
			if (commentItem.getArea_grade() == null || TextUtils.isEmpty(commentItem.getArea_grade())) {
				commentArea.setVisibility(View.GONE);
			} else {
				// Each configured area type from "1" to "4" picks the comment area at index 0 to 3
				// if that index exists, and the picks are joined with no separator. The second
				// level is skipped when it equals the first and the types start with "1","2". For
				// example, area_grade "A,A,B" with types "1,2,3" gives "A" then skips then adds
				// "B", showing "AB".
				String[] areas = commentItem.getArea_grade().split(",");
				String area = "";
				if (areaTypes != null && areas != null) {
					for (int i = 0; i < areaTypes.length; i++) {
						if (areaTypes[i].equals("1") && areas.length > 0) {
							area += areas[0];
						} else if (areaTypes[i].equals("2") && areas.length > 1) {
							if (areas[0].equals(areas[1]) && areaTypes[0].equals("1") && areaTypes[1].equals("2")) {
							} else {
								area += areas[1];
							}
						} else if (areaTypes[i].equals("3") && areas.length > 2) {
							area += areas[2];
						} else if (areaTypes[i].equals("4") && areas.length > 3) {
							area += areas[3];
						}
					}
				}

				commentArea.setText(area);
				commentArea.setVisibility(View.VISIBLE);
			}
		} else {
			commentArea.setVisibility(View.GONE);
		}

		// 判断是否点过赞
		mCommentItem = commentItem;
		Log.i("", "onReply:getIssupport()?===>" + commentItem.getIssupport());
		// An issupport of 0 shows the plain icon; any other value shows the liked icon tinted in
		// the main color.
		if (commentItem.getIssupport() == 0) {
			Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
			likeAction.setImageDrawable(comment);
		} else {
			Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
			commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
			likeAction.setImageDrawable(commentup);
		}

		tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Must run after mCommentItem is set, since it reads that comment's like state.
		setPraise();
	}

	/**
	 * Points the like button at like or unlike to match issupport; for values other than 0 and 1
	 * the listener from an earlier bind stays in place.
	 */
	private void setPraise() {
		int key = mCommentItem.getIssupport();
		switch (key) {
		case 0:

			likeAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onPraise(v, mCommentItem);

				}
			});

			break;
		case 1:
			likeAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCancelPraise(v, mCommentItem);

				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the unlike as a DELETE request and updates the row at once; the response callbacks are
	 * empty, so the count and state change whatever the server answers.
	 */
	private void onCancelPraise(final View v, final NewsCommentItem commentItem) {

		UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
		RequestParams param = new RequestParamsX();
		String interfaces = "/api/comment/support?";
		param.put("id", commentItem.getCommentid());
		param.put("type", "3");
		param.put("uid", userInfo.getUserid());
		HTTPClient helper = new HTTPClient();
		helper.deleteData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {

			@Override
			public void Suceess(ReplyListHelper result) {

			}

			@Override
			public void Failure(Object result) {

			}

			@Override
			public void otherData(String result) {

			}

		}, new ReplyListHelper());
		Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase), Toast.LENGTH_SHORT).show();
		likeNum.setTextColor(Color.rgb(153, 153, 153));
		Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
		likeAction.setImageDrawable(comment);
		// The count drops by one and the state returns to 0, so the next tap on the like button
		// becomes a like again after setPraise.
		commentItem.setSupports(commentItem.getSupports() - 1);
		commentItem.setIssupport(0);
		Log.i("", "onReply:getIssupport()net?===>" + commentItem.getIssupport());
		likeNum.setText(commentItem.getSupports() + "");
		// adapter, when set, is refreshed so other rows built from the same items redraw with the
		// new count.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setPraise();
	}

	/**
	 * A like needs a signed-in user; without one the login screen opens and no request is sent.
	 */
	private void onPraise(final View v, final NewsCommentItem commentItem) {

		UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
		if (!userInfo.isLogin()){// 未登录 跳转登陆页
			intoLogin(v.getContext());
			return;
		}

		RequestParams param = new RequestParamsX();
		String interfaces = "/api/comment/support?";
		param.put("id", commentItem.getCommentid());
		param.put("type", "3");
		param.put("uid", userInfo.getUserid());
		HTTPClient helper = new HTTPClient();
		helper.postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {

			@Override
			public void Suceess(ReplyListHelper result) {

				// The row changes only when the server reports success; a false state shows the
				// already-liked toast, and a failed request changes nothing.
				if (result.state) {
					Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
					likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor());
					Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
					commentup = Utility
							.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
					likeAction.setImageDrawable(commentup);
					// Count goes up by one and the state becomes 1, and setPraise then rebinds the
					// button to unlike.
					commentItem.setSupports(commentItem.getSupports() + 1);
					commentItem.setIssupport(1);
					Log.i("", "onReply:getIssupport()netpra?===>" + commentItem.getIssupport());
					likeNum.setText(commentItem.getSupports() + "");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					setPraise();
				} else {
					Toast.makeText(v.getContext(), R.string.had_press_like, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void Failure(Object result) {

			}

			@Override
			public void otherData(String result) {

			}

		}, new ReplyListHelper());
	}
	/**
	 * Opens the login activity by the class name held in ModuleReferenceConfig, after a toast
	 * asking the user to log in.
	 */
	protected void intoLogin(Context context) {// 未登录 跳转登陆页
		ToastUtil.show(context, R.string.please_login);
		Intent intent = new Intent();
		intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
		context.startActivity(intent);
	}
	
	BaseAdapter adapter;
	UpvoteCommentDataInvoker commentDataInvoker;
	/**
	 * Comma-split area types from the server config; null when area display is off or no type is
	 * configured, and then no area text is built.
	 */
	protected String[] areaTypes;

	/**
	 * Splits the configured area_type string, such as "1,2,3", on commas; called once from the
	 * constructor.
	 */
	protected String[] initArea() {
		String[] arreas = null;
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
			String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
			if (!TextUtils.isEmpty(areaType)) {
				arreas = areaType.split(",");
			}

		}
		return arreas;
	}
}
