/*
 * Connects like buttons to an AddLikeDataInvoke request object and passes its results on to every
 * registered ILikesNumUpdate. Each constructor builds its invoker with the presenter itself as the
 * callback. success and fault then go to the listeners in the order they were added. The static
 * initLikes helpers set the selected state and count text on one or several views and attach a
 * LikeOnClickListener. On a tap, that listener cancels or adds a like depending on whether the
 * image is currently selected. With no logged-in user, it sends a tourist like or opens the login
 * screen instead.
 */
package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;
import java.util.List;

/**点赞功能<br/>
 */

/*    
 *  这里持有V 层的接口，不依赖与具体实现类
 */
public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver>{
	
	public List<ILikesNumUpdate> likesNumUpdate = new ArrayList<ILikesNumUpdate>();
	public int isSupport;
	public AddLikeDataInvoke addLikeDataInvoke;
	
	public NewsLikePresenter(ILikesNumUpdate nNumUpdate){
		addLikeDataInvoke = new AddLikeDataInvoke(this);
		likesNumUpdate.add(nNumUpdate);
		
	}
	/**
	 * A null array adds no listeners. A call with exactly one listener resolves to the
	 * single-argument constructor above, not this one.
	 */
	public NewsLikePresenter(ILikesNumUpdate... nNumUpdate){
		addLikeDataInvoke = new AddLikeDataInvoke(this);
		for(int i=0;nNumUpdate!=null&&i<nNumUpdate.length;i++){
			likesNumUpdate.add(nNumUpdate[i]);
		}
	}
	
	@Override
	public void success(AddLikeDataInvoke.AddLikeDataReciver data) {
		
		for(ILikesNumUpdate nmun:likesNumUpdate){
			nmun.updateLikesSuccess(data);
		}
		
	}

	@Override
	public void fault(Object data) {
		for(ILikesNumUpdate nmun:likesNumUpdate){
			nmun.updateLikesFault(data);
		}
	}

	/**
	 * An isSupport value other than 1 or 0 leaves the selected state as it was. A supportCount of
	 * zero or less forces the count text unselected even when isSupport is 1, and leaves its
	 * visibility untouched. Example: isSupport 1, supportCount 0 gives a selected image, an
	 * unselected count and the text "0".
	 */
	public static  void initLikes(final AddLikeDataInvoke invoker,
			final ImageView like, TextView likeCount,int articleId,int isSupport,int supportCount,Context context) {

		if (isSupport == 1) {// 用户点过赞
			like.setSelected(true);
			likeCount.setSelected(true);
		} else if (isSupport == 0) {
			like.setSelected(false);
			likeCount.setSelected(false);
		}

		if (supportCount <= 0) {// 赞数小于等于0 为灰色
			likeCount.setSelected(false);
		} else {
			likeCount.setVisibility(TextView.VISIBLE);
		}
		// 更新赞数
		likeCount.setText(String.valueOf(supportCount));
		// 设置点击事件
		like.setOnClickListener(new LikeOnClickListener(invoker, context,
				articleId, like));
	}

	/**
	 * This is the array form of the method above. Each image gets its own listener, and that
	 * listener checks only its own image's selected state when deciding between cancel and add.
	 */
	public static void initLikes(final AddLikeDataInvoke invoker,final ImageView[] like, TextView[] likeCount,
			int articleId, int isSupport, int supportCount, Context context) {

		if (isSupport == 1) {// 用户点过赞
			for(ImageView liken:like){
				liken.setSelected(true);
			}
			for(TextView likeCountn : likeCount){
				likeCountn.setSelected(true);
			}
		} else if (isSupport == 0) {
			for(ImageView liken:like){
				liken.setSelected(false);
			}
			for(TextView likeCountn : likeCount){
				likeCountn.setSelected(false);
			}
		}

		if (supportCount <= 0) {// 赞数小于等于0 为灰色
			for(TextView likeCountn : likeCount){
				likeCountn.setSelected(false);
			}
		} else {
			for(TextView likeCountn : likeCount){
				likeCountn.setVisibility(TextView.VISIBLE);
			}
		}
		
		// 更新赞数
		for(TextView likeCountn : likeCount){
			likeCountn.setText(String.valueOf(supportCount));
		}
		
		// 设置点击事件
		for(ImageView liken:like){
			liken.setOnClickListener(new LikeOnClickListener(invoker, context,
					articleId, liken));
		}
		
	}

	
	public static class LikeOnClickListener implements View.OnClickListener {
		protected AddLikeDataInvoke invoker;
		protected Context context;
		protected int articleId;
		protected ImageView like;

		public LikeOnClickListener(AddLikeDataInvoke invoker, Context context,
				int articleId, ImageView like) {
			this.invoker = invoker;
			this.context = context;
			this.articleId = articleId;
			this.like = like;
		}

		@Override
		public void onClick(View v) {
			UserInfo user = UserInfo.getUserInfo(context);
			// Clicks are dropped while invoker.isHaveResult() returns false, before any login
			// check.
			if (!invoker.isHaveResult()) {
				return;
			}
			if (user.isLogin() == true) {
				String user_id = user.getUserid();
				// The image's selected state alone decides cancel versus add, so it must be kept
				// in step with the server's like state.
				if (like.isSelected()) {
					invoker.cancelNewsLike(articleId, user_id);
				} else {
					invoker.addNewsLike(articleId, user_id);
				}
			} else {
				// Guests can like only when the server config's tourist flag is exactly 1. Such a
				// like is sent with an empty user id.
				if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTouristSupport()==1){
					invoker.addNewsLike(articleId, "");//游客赞
				}else{
					intoLogin(context);
				}
			}
		}

	}

	public void setIsSupport(int isSupport){
		this.isSupport = isSupport;
	}
	
	public int getIsSupport(){
		return isSupport;
	}
	
	/**
	 * 未登录跳转登陆界面
	 */
	public static void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		Intent intent = new Intent();
		intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
		context.startActivity(intent);
	}

}
