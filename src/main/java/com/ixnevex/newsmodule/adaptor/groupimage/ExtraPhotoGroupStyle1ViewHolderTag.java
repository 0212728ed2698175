/*
 * Binds an ArticleItem to a photo-group row with one large image above a container holding two
 * smaller images. The title, the comment or interaction label, and the image sizes are set on each
 * bind. Sizes are worked out from the screen width minus list margins, so they do not depend on
 * the parent's measured size. The article's image field is parsed as a JSON array, and its first
 * three entries feed img1, img2 and img3 in order.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraPhotoGroupStyle1ViewHolderTag extends ExtraBaseStyleViewHolderTag {
	public NetImageViewX img1,img2,img3;
	public LinearLayout doubleImageContainer;
	public TextView newsTitile;
	public TextView newsCommentLabel;
	public ExtraPhotoGroupStyle1ViewHolderTag(View view) {
		super(view);
		doubleImageContainer=(LinearLayout) Utility.findViewById(view, R.id.doubleImageContainer);
		newsTitile=(TextView) view.findViewById(R.id.newsTitile);
		newsCommentLabel=(TextView) view.findViewById(R.id.newsCommentLabel);
		img1=(NetImageViewX) view.findViewById(R.id.img1);
		img2=(NetImageViewX) view.findViewById(R.id.img2);
		img3=(NetImageViewX) view.findViewById(R.id.img3);
	}
	/**
	 * Runs the full bind first and then shows or hides the lower pair's container, so the
	 * three-image flag always wins over any visibility set during binding.
	 */
	public void setPhotoGroupExtraStyle(Context mContext,ArticleItem articleItem,boolean showThreeImages) {
		setPhotoGroupExtraStyle(mContext, articleItem);
		if(!showThreeImages){
			doubleImageContainer.setVisibility(View.GONE);
		}else{
			doubleImageContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化组图加三图类型的新闻详情
	 * @param mContext
	 * @param articleItem
	 */
	public void setPhotoGroupExtraStyle(Context mContext,ArticleItem articleItem) {
		newsTitile.setText(articleItem.getTitle());
		String comment=serializeCommentNum(articleItem.getCommentCount());
		newsCommentLabel.setText(comment);
		
		// The comment label shows only if the inherited allowShowComment flag is on, the article's
		// comment flag is "1", and the formatted count is not empty.
		boolean isAllowComment=allowShowComment&&"1".equals(articleItem.getIsComment())&&!TextUtils.isEmpty(comment);
		
		// When the server config turns on interaction counts, the comment text is replaced by the
		// interaction count plus a label, and the label is always shown.
		boolean isShowInteractionCount=AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_interaction_count()>0;
		if(!isShowInteractionCount){
			newsCommentLabel.setVisibility(isAllowComment?View.VISIBLE:View.GONE);
		}else{
			newsCommentLabel.setVisibility(View.VISIBLE);
			newsCommentLabel.setText(articleItem.getInteractionCount()+view.getResources().getString(R.string.interact_label));
			newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
		}
		/**
		 * 组图新闻上半部分图片显示高度
		 */
		ViewGroup.LayoutParams lp = img1.getLayoutParams();
		// The list margin dimension is doubled to cover both the left and right sides.
		int paddingleftright=mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
		int sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// The top image is half the usable width high; for example, 1080px wide with 30px margins
		// gives (1080-60)/2 = 510.
		int img1Height=(sWidth - paddingleftright)/2;
		lp.height = img1Height;
		img1.setLayoutParams(lp);

		/**
		 * 组图新闻下面部分两图的显示
		 */
		final int dividerSize=mContext.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		float num=1.996063f;
		int bottomImgWith=(((sWidth - paddingleftright-dividerSize)/2));
		
		ViewGroup.LayoutParams contailerLp = doubleImageContainer.getLayoutParams();
		// Each lower image is half the usable width less one divider; with 1060px, 60px of margins
		// and a 6px divider that is 497, and 497/1.996063 ≈ 248.99 truncates to a 248px container
		// height.
		int heigt = (int) (bottomImgWith/num);
		contailerLp.height=heigt;
		
		// The height is changed on the existing params object, so requestLayout is needed for it
		// to apply.
		doubleImageContainer.requestLayout();
		JSONArray jSONArray = null;
		try {
			// If parsing fails, jSONArray stays null and the loop below still resets all three
			// views to their defaults.
			jSONArray = new JSONArray(""+articleItem.getImage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetImageViewX[] groupImagesViews=new NetImageViewX[]{img1,img2,img3};
		for(int index=0;index<groupImagesViews.length;index++){
			groupImagesViews[index].defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			groupImagesViews[index].defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			JSONObject jsonObject=null;
			// optJSONObject gives null for entries that are not objects, and the length check
			// keeps short arrays from supplying views past their end.
			if(jSONArray!=null&&index<jSONArray.length()){
				jsonObject=jSONArray.optJSONObject(index);
			}
			// A view with no image entry is marked not loaded before setDefaultRes, so it shows
			// the placeholder and not a picture recycled from an earlier row.
			if(jsonObject==null){
				groupImagesViews[index].loaded=false;
			}
			groupImagesViews[index].setDefaultRes();
			if(jsonObject!=null){
				groupImagesViews[index].load(jsonObject.optString("src"));
			}
		}
	}
}
