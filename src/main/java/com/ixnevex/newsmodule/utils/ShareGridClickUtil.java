/*
 * Turns a tap on a share-grid cell into an action for one news article. The cell at idx is looked
 * up in BaseShareGridData, and its label is compared in turn with the label constants of the
 * passed ShareGridDataUtil. The collection labels add the article to, or remove it from, the
 * user's collection. Comment opens CommentActivity, CopyLink copies a cleaned URL, each platform
 * label goes through share(), and Likes toggles the like state through the presenter. share()
 * builds a SocialShareInfo whose URL first passes through handleShareUrlParam(), and intoLogin()
 * sends guests to the login screen where an action needs a login.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareGridClickUtil {
	public static void ShareGridClickHandle(
			ShareGridDataUtil ShareGridDataUtil, int idx, final ArticleItem articleItem, CatalogItem catalogItem, Activity context, final NewsLikePresenter likePresenter) {
		final String label = ShareGridDataUtil.BaseShareGridData.get(idx).label;
		UserInfo info = UserInfo.getUserInfo(context);
		if (ShareGridDataUtil.CancelCollection.equals(label)) {
			// Guests are given the id "UserInfo" (the class's simple name), so collection changes
			// made by any guest are stored under that one shared id.
			if (!info.isLogin()) {
				info.setUserid(UserInfo.class.getSimpleName());
			}
			CollectionUtils.deleteCollectionNewsItem(context,
					info.getUserid(), articleItem);
			
		} else if (ShareGridDataUtil.Collection.equals(label)) {
			
			if (!info.isLogin()) {
				info.setUserid(UserInfo.class.getSimpleName());
			}
			
			try {
				// The catalog id goes into extendField of a clone rather than of the passed item;
				// an exception from the clone or from the add is printed and not rethrown.
				ArticleItem cArticleItem = (ArticleItem)articleItem.clone();
				cArticleItem.extendField = catalogItem.getCatid();
				CollectionUtils.addCollectionNewsItem(context,
						info.getUserid(), cArticleItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (ShareGridDataUtil.Comment.equals(label)) {
			
			Intent intent = new Intent();
			// CommentActivity receives the whole article under the "data" extra.
			intent.putExtra("data", articleItem);
			intent.setClass(context, CommentActivity.class);
			context.startActivity(intent);
			
		} else if (ShareGridDataUtil.CopyLink.equals(label)) {
			
			// A null article or an empty URL only shows the failure toast. Otherwise the copied
			// text is the URL after handleShareUrlParam, not the raw URL.
			if (articleItem != null
					&& !TextUtils.isEmpty(articleItem.getUrl())) {
				if (!TextUtils.isEmpty(articleItem.getUrl())) {
					Utility.copyText(handleShareUrlParam(articleItem.getUrl()), context);
				}
				
				ToastUtil.show(context, R.string.copylink_success);
			} else {
				ToastUtil.show(context,
						R.string.copylink_failed);
			}
			
		} else if (ShareGridDataUtil.WeiXinFriend.equals(label)) {
			
			share(SHARE_MEDIA.WEIXIN, articleItem, context);
			
		} else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {
			
			share(SHARE_MEDIA.WEIXIN_CIRCLE, articleItem, context);
			
		} else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {
			
			share(SHARE_MEDIA.SINA, articleItem, context);
			
		} else if (ShareGridDataUtil.QQ.equals(label)) {
			
			share(SHARE_MEDIA.QQ, articleItem, context);
			
		} else if (ShareGridDataUtil.QQZone.equals(label)) {

			share(SHARE_MEDIA.QZONE, articleItem, context);

		} else if (ShareGridDataUtil.RenRen.equals(label)) {

			share(SHARE_MEDIA.RENREN, articleItem, context);
		} else if (ShareGridDataUtil.Likes.equals(label)) {
			// Without a presenter, a Likes tap does nothing.
			if (likePresenter != null) {
				
				if (info.isLogin()) {
					if (likePresenter != null) {
						// getIsSupport() 0 adds a like and 1 cancels it, so the tap toggles
						// between the two states; any other value does nothing.
						if (likePresenter.getIsSupport() == 0) {
							likePresenter.addLikeDataInvoke.addNewsLike(articleItem.getId(), info.getUserid());
						} else if (likePresenter.getIsSupport() == 1) {
							likePresenter.addLikeDataInvoke.cancelNewsLike(articleItem.getId(), info.getUserid());
						}
					}
				} else {
					// Guests can only add a like, with an empty user id, and only when the server
					// config's touristSupport is 1; otherwise they are sent to login.
					if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).touristSupport == 1) {
						likePresenter.addLikeDataInvoke.addNewsLike(articleItem.getId(), "");
					} else {
						intoLogin(context);
					}
				}
				
			}
			
		}
	}

	/**
	 * Uses the same label dispatch but has no article. Apart from setting the guest id, only two
	 * cases lead anywhere visible: Comment opens CommentActivity with no extras, and a guest
	 * tapping Likes is sent to login.
	 */
	public static void ShareGridClickHandleBitmap(
			ShareGridDataUtil ShareGridDataUtil, int idx, Activity context, final NewsLikePresenter likePresenter) {
		final String label = ShareGridDataUtil.BaseShareGridData.get(idx).label;
		UserInfo info = UserInfo.getUserInfo(context);
		if (ShareGridDataUtil.CancelCollection.equals(label)) {
			if (!info.isLogin()) {
				info.setUserid(UserInfo.class.getSimpleName());
			}
			
		} else if (ShareGridDataUtil.Collection.equals(label)) {
			
			if (!info.isLogin()) {
				info.setUserid(UserInfo.class.getSimpleName());
			}
			
		} else if (ShareGridDataUtil.Comment.equals(label)) {
			
			Intent intent = new Intent();
			intent.setClass(context, CommentActivity.class);
			context.startActivity(intent);
			
		} else if (ShareGridDataUtil.CopyLink.equals(label)) {
			
		} else if (ShareGridDataUtil.WeiXinFriend.equals(label)) {
			
		} else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {
			
		} else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {
			
		} else if (ShareGridDataUtil.QQ.equals(label)) {
			
		} else if (ShareGridDataUtil.QQZone.equals(label)) {

		} else if (ShareGridDataUtil.RenRen.equals(label)) {

		} else if (ShareGridDataUtil.Likes.equals(label)) {
			
			if (!info.isLogin()) {
				intoLogin(context);
			} else {
				if (likePresenter != null) {
					if (likePresenter.getIsSupport() == 0) {
						
						
						
					} else if (likePresenter.getIsSupport() == 1) {
						
					}
				}
			}
		}
	}
	
	/**
	 * A null article only shows the share_failed toast.
	 */
	public static void share(SHARE_MEDIA share_media, ArticleItem articleItem,
			Activity context) {
		if (articleItem != null) {
			String imgurl = "";
			// Only NewsType.PHOTOS articles take their image from the first "src" of the JSON array in
			// getImage(); malformed JSON leaves the image URL empty.
			if(articleItem.getType() == NewsType.PHOTOS){
				try {
					JSONArray jsonArray = new JSONArray(articleItem.getImage());
					if (jsonArray.length() > 0) {
						JSONObject object = jsonArray.optJSONObject(0);
						imgurl = object.optString("src");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// The summary is chosen in this order: the article's own summary, then the server
			// config's article_summary (skipped when fromComponent is 1), then " \t", which keeps
			// the text non-empty. Example: fromComponent 0, an empty article summary and a config
			// value "abc" give "abc".
			String summary = "";
			if (articleItem.getFromComponent() != 1) {
				summary = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getArticle_summary();
			}
			
			if (!TextUtils.isEmpty(articleItem.getSummary())) {
				summary = articleItem.getSummary();
			} else {
				if (TextUtils.isEmpty(summary)) {
					summary = " \t";
				}
			}
			// Only fromComponent 1 with NewsType.LINK uses the dedicated share title and abstract,
			// falling back to the title and summary.
			if (articleItem.getFromComponent() == 1
					&& articleItem.getType() == NewsType.LINK) {
				String shareBody = "";
				String shareTitle = "";
				if (articleItem.getShare_title() != null
						&& !TextUtils.isEmpty(articleItem.getShare_title())) {
					shareTitle = articleItem.getShare_title();
				} else {
					shareTitle = articleItem.getTitle();
					if (TextUtils.isEmpty(shareTitle)) {
						shareTitle = " \t";
					}
				}

				if (articleItem.getShare_abstract() != null
						&& !TextUtils.isEmpty(articleItem.getShare_abstract())) {
					shareBody = articleItem.getShare_abstract();
				} else {
					shareBody = summary;
				}
				
				String share_logo = "";
				if(articleItem.getType() == NewsType.PHOTOS){//组图取第一张图片
					share_logo = imgurl;
				}else{
					share_logo = articleItem.getLogo();
				}
				
				SocialShareInfo socialShareInfo = new SocialShareInfo(articleItem
						.getUrl(), shareTitle, shareBody, share_logo);
				// The raw article URL passed to the constructor is replaced by its cleaned form
				// before sharing.
				socialShareInfo.shareUrl = handleShareUrlParam(socialShareInfo.shareUrl);
				SocialShareControl.share(context, share_media, socialShareInfo);
			} else {
				
				String share_logo = "";
				if(articleItem.getType() == NewsType.PHOTOS){//组图取第一张图片
					share_logo = imgurl;
				}else{
					share_logo = articleItem.getLogo();
				}
				
				// An empty title becomes " \t", the same placeholder used for an empty summary.
				String shareTitle = "";
				shareTitle = articleItem.getTitle();
				if (TextUtils.isEmpty(shareTitle)) {
					shareTitle = " \t";
				}
				SocialShareInfo socialShareInfo = new SocialShareInfo(articleItem
						.getUrl(), shareTitle, summary, share_logo);
				
				// Both branches clean the share URL the same way before handing the info to
				// SocialShareControl.
				socialShareInfo.shareUrl = handleShareUrlParam(socialShareInfo.shareUrl);
				
				SocialShareControl.share(context, share_media, socialShareInfo);
			}
		} else {
			ToastUtil.show(context, R.string.share_failed);
		}
	}

	/**
	 * An empty or null URL returns "" without parsing.
	 */
	public static String handleShareUrlParam(String shareUrl){
		String retUrl = "";
		if( !TextUtils.isEmpty(shareUrl)){
			Map<String, String> params = WebViewUtils.getUrlParms(shareUrl);
			// The user parameters uid, userid and token are dropped unless the URL's
			// appfactoryHaveUser value is true.
			if (!params.containsKey("appfactoryHaveUser") || !"true".equals(params.get("appfactoryHaveUser"))) {
				if (params.containsKey("uid")) {
					params.remove("uid");
				}
				if (params.containsKey("userid")) {
					params.remove("userid");
				}
				if (params.containsKey("token")) {
					params.remove("token");
				}
			}
			// Whatever appfactoryHaveUser says, the app_share_title, app_share_summary and
			// app_share_logo parameters end up removed. share=true is then set, replacing any
			// existing share value.
			if (params.containsKey("app_share_title")) {
				params.remove("app_share_title");
			}
			if (params.containsKey("app_share_summary")) {
				params.remove("app_share_summary");
			}
			if (params.containsKey("app_share_logo")) {
				params.remove("app_share_logo");
			}
			params.put("share", "true");
			String pstr = WebUrlContractParam
					.parseMap2HTTPParam(params);
			String sharBaseUrl = "";
			if (!TextUtils.isEmpty(shareUrl)
					&& shareUrl.contains("?")) {
				sharBaseUrl = shareUrl.substring(0,
						shareUrl.indexOf("?"));
			} else {
				sharBaseUrl = shareUrl;
			}
			retUrl = sharBaseUrl.concat("?").concat(pstr);
		}
		
		return retUrl;
	}
	
	/**
	 * Shows the please_login toast first, then starts the login activity by the class name held in
	 * ModuleReferenceConfig.LoginActivity.
	 */
	protected static void intoLogin(Context context){
		ToastUtil.show(context, R.string.please_login);
		Intent intent = new Intent();
		intent.setClassName(context,
				ModuleReferenceConfig.LoginActivity);
		context.startActivity(intent);
	}
}
