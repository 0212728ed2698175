/*
 * Binds an ArticleItem to a photo-group row made of one big image (img1) beside a column of two
 * small images, with the big image on the left or the right. On each bind it sets the title and
 * the comment or interaction label. It then rewrites the RelativeLayout rules of img1 and of the
 * small-image container to switch sides, sizes the column from dimension resources, and loads up
 * to three images from the article's JSON image array. Because views are reused, both branches
 * undo the rules and margins set by the other branch.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

/**
 * 扩展的组图风格，用于各个列表中不同类型展现
 */
public class ExtraPhotoGroupStyle2ViewHolderTag extends ExtraBaseStyleViewHolderTag {
	public NetImageViewX img1,img2,img3;
	public ViewGroup groupPhotoContainer,doubleImageContainer;
	public TextView newsCommentLabel;
	public TextView newsTitile;
	public ExtraPhotoGroupStyle2ViewHolderTag(View view) {
		super(view);
		groupPhotoContainer=(ViewGroup) Utility.findViewById(view, R.id.groupPhotoContainer);
		doubleImageContainer=(ViewGroup) Utility.findViewById(view, R.id.doubleImageContainer);
		newsTitile=(TextView) view.findViewById(R.id.newsTitile);
		newsCommentLabel=(TextView) view.findViewById(R.id.newsCommentLabel);
		img1=(NetImageViewX) view.findViewById(R.id.img1);
		img2=(NetImageViewX) view.findViewById(R.id.img2);
		img3=(NetImageViewX) view.findViewById(R.id.img3);
	}
	
	
	/**
	 * 重置和应用不同风格的样式
	 */
	public void setPhotoGroupExtraStyle(Context mContext,ArticleItem articleItem,boolean isLeftBigImgMode) {
		newsTitile.setText(articleItem.getTitle());
		String comment=serializeCommentNum(articleItem.getCommentCount());
		newsCommentLabel.setText(comment);
		
		// The label is shown only if the inherited allowShowComment flag is on, the comment flag
		// is "1", and the formatted count is not empty.
		boolean isAllowComment=allowShowComment&&"1".equals(articleItem.getIsComment())&&!TextUtils.isEmpty(comment);
		boolean isShowInteractionCount=AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_interaction_count()>0;
		if(!isShowInteractionCount){
			newsCommentLabel.setVisibility(isAllowComment?View.VISIBLE:View.GONE);
		}else{
			newsCommentLabel.setVisibility(View.VISIBLE);
			newsCommentLabel.setText(articleItem.getInteractionCount()+view.getResources().getString(R.string.interact_label));
			newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
		}
		int paddingleftright=mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
		int dividerwidth=mContext.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);//分隔图片的尺寸
		
		int sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int completeImageWidth=(sWidth-paddingleftright-dividerwidth);
		int bigImgHeight=mContext.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);
		// The two small images plus one divider fill the big image's height; with a 300px height
		// and a 6px divider each is (300-6)/2 = 147px.
		int smallImgHeight=(bigImgHeight-dividerwidth)/2;
		// The column width is set to a 4:3 ratio of the small height, so 147px gives (int)(196.0)
		// = 196px.
		int smallImgWidth=(int) (smallImgHeight*(4f/3f));
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)img1.getLayoutParams();
		RelativeLayout.LayoutParams containerLp =(RelativeLayout.LayoutParams) doubleImageContainer.getLayoutParams();
		
		// The layout params are cast to RelativeLayout.LayoutParams, so both views must sit
		// directly inside a RelativeLayout.
		if(isLeftBigImgMode){
			/**
			 * 大图显示在左边
			 */
			lp.removeRule(RelativeLayout.END_OF);
			containerLp.alignWithParent=true;
			containerLp.addRule(RelativeLayout.ALIGN_PARENT_END);
			containerLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
			// A zero entry in the rules array means the rule is unset, so START_OF is added only
			// when it is missing.
			if(lp.getRules()[RelativeLayout.START_OF]==0){
				lp.addRule(RelativeLayout.START_OF,R.id.doubleImageContainer);
			}
			lp.setMarginStart(0);
			lp.setMarginEnd(0);
			// In left mode the divider gap is the container's start margin, and img1's margins are
			// cleared.
			containerLp.setMarginStart(dividerwidth);
			
		}else{
			/**
			 * 大图显示在右边
			 */
			containerLp.alignWithParent=false;
			containerLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			containerLp.addRule(RelativeLayout.ALIGN_PARENT_START);
			
			lp.removeRule(RelativeLayout.START_OF);
			if(lp.getRules()[RelativeLayout.END_OF]==0){
				lp.addRule(RelativeLayout.END_OF,R.id.doubleImageContainer);
			}
			containerLp.setMarginStart(0);
			containerLp.setMarginEnd(0);
			
			lp.setMarginStart(dividerwidth);
		}
		img1.setLayoutParams(lp);
		
		containerLp.width=smallImgWidth;
		/**
		 * 设置尺寸
		 */
		doubleImageContainer.setLayoutParams(containerLp);
		// Both params objects were changed in place, so the shared parent is asked to lay out and
		// draw again.
		groupPhotoContainer.invalidate();
		groupPhotoContainer.requestLayout();
		JSONArray jSONArray = null;
		try {
			// The view loop runs inside the try, so a parse failure (including a null image field,
			// which becomes the text "null") skips resetting and loading all three images.
			jSONArray = new JSONArray(""+articleItem.getImage());
			NetImageViewX[] groupImagesViews=new NetImageViewX[]{img1,img2,img3};
			for(int index=0;index<groupImagesViews.length;index++){
				groupImagesViews[index].defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				groupImagesViews[index].defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				// optJSONObject returns null past the array's end, which marks that view as not
				// loaded and shows the placeholder.
				JSONObject jsonObject=jSONArray.optJSONObject(index);
				if(jsonObject==null){
					groupImagesViews[index].loaded=false;
				}
				groupImagesViews[index].setDefaultRes();
				if(jsonObject!=null){
					groupImagesViews[index].load(jsonObject.optString("src"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
