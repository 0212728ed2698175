/*
 * Binds a group-photo ArticleItem to a title-plus-three-images row. It picks between two title
 * views by tenant, sets the comment or interaction label, and loads the first three entries of the
 * article's JSON image array. It also shows source, publish date and hit count according to server
 * config flags. Each image's height comes from a third of the usable screen width. The resize runs
 * at once if the view is already measured, otherwise on its first pre-draw after measuring.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽像多图模式的组图新闻类型
 */
public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder {
	
	public NetImageViewX img1,img2,img3;
	public TextView photoNewsTitile,photoNewsTitileJx,photoNewsComment;
	public TextViewX newsPubdateLabel,newsReferNameLabel,newsTypeLabel,newsHitCountLabel;
	/**
	 * The hit count is hidden by toggling this container, not the count label itself.
	 */
	public View hitContainer;
	public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View view) {
		super(view);
		photoNewsTitile=(TextView) view.findViewById(R.id.photoNewsTitile);
		photoNewsTitileJx=(TextView) view.findViewById(R.id.photoNewsTitileJx);
		photoNewsComment=(TextView) view.findViewById(R.id.photoNewsComment);
		img1=(NetImageViewX) view.findViewById(R.id.img1);
		img2=(NetImageViewX) view.findViewById(R.id.img2);
		img3=(NetImageViewX) view.findViewById(R.id.img3);
		newsPubdateLabel=(TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
		newsReferNameLabel=(TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
		newsTypeLabel=(TextViewX) Utility.findViewById(view, R.id.newsTypeLabel);
		newsHitCountLabel=(TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
		hitContainer=Utility.findViewById(view, R.id.hitContainer);
	}
	
	/**
	 * 组图新闻默认样式 仅标题+三图类型
	 * @param articleItem
	 * @param context
	 * @param isShowComment
	 */
	public void setPhotoGroupBaseStyleOnlyTitle(final ArticleItem articleItem,Context context,boolean isShowComment) {
		// When the tenantid resource equals the tenant_jiangxi resource, the alternate title view
		// and the type label are shown; otherwise the plain title is used and the type label is
		// hidden.
		String currentTenantid=context.getResources().getString(R.string.tenantid);
		if(currentTenantid.equals(context.getResources().getString(R.string.tenant_jiangxi))){
			photoNewsTitileJx.setVisibility(View.VISIBLE);
			photoNewsTitile.setVisibility(View.GONE);
			photoNewsTitileJx.setText(articleItem.getTitle());
			newsTypeLabel.setVisibility(View.VISIBLE);
		}else{
			photoNewsTitileJx.setVisibility(View.GONE);
			photoNewsTitile.setVisibility(View.VISIBLE);
			photoNewsTitile.setText(articleItem.getTitle());
			newsTypeLabel.setVisibility(View.GONE);
			
		}
		
		String comment=serializeCommentNum(articleItem.getCommentCount());
		photoNewsComment.setText(comment);
		
		// The label needs the caller's flag, the article's comment flag "1", and a non-empty
		// formatted count, unless interaction counts override it below.
		boolean isAllowComment=isShowComment&&"1".equals(articleItem.getIsComment())&&!TextUtils.isEmpty(comment);
		boolean isShowInteractionCount=AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_interaction_count()>0;
		
		if(!isShowInteractionCount){
			photoNewsComment.setVisibility(isAllowComment?View.VISIBLE:View.GONE);
		}else{
			photoNewsComment.setVisibility(View.VISIBLE);
			photoNewsComment.setText(articleItem.getInteractionCount()+view.getResources().getString(R.string.interact_label));
			photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
		}
		
		try {
			JSONArray jSONArray = null;
			// An empty image field leaves the array null, and all three views then fall back to
			// their placeholders.
			if(!TextUtils.isEmpty(articleItem.getImage())){
				jSONArray =new JSONArray(""+articleItem.getImage());
			}
			NetImageViewX[] groupImageViews=new NetImageViewX[]{img1,img2,img3};
			for(int index=0;index<groupImageViews.length;index++){
				final NetImageViewX itemImageViewX=groupImageViews[index];
				groupImageViews[index].defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				groupImageViews[index].defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				// A view not yet measured gets a pre-draw listener. The listener removes itself on
				// the first pass with a positive width, so the resize runs once, and it returns
				// true so drawing is never cancelled.
				if(itemImageViewX.getMeasuredWidth()>0){
					resizeItemImage(itemImageViewX);
				}else{
					itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							if(itemImageViewX.getMeasuredWidth()>0){
								itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
								resizeItemImage(itemImageViewX);
							}
							return true;
						}
					});
				}
				JSONObject jSONObject=null;
				if(jSONArray!=null&&index<jSONArray.length()){
					jSONObject=jSONArray.optJSONObject(index);
				}
				// Clearing loaded before setDefaultRes makes views without an entry show the
				// placeholder instead of a recycled image.
				if(jSONObject==null){
					groupImageViews[index].loaded=false;
				}
				groupImageViews[index].setDefaultRes();
				if(jSONObject!=null){
					groupImageViews[index].load(jSONObject.optString("src"));
				}
				
			} 
			
			// The source shows only when it is non-empty and show_source is positive;
			// formatLongChar formats its text.
			if(!TextUtils.isEmpty(articleItem.getReferName())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source()>0){
				newsReferNameLabel.setVisibility(View.VISIBLE);
				newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
			}else{
				newsReferNameLabel.setVisibility(View.GONE);
			}
			// The publish date is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown through
			// DateParse.newsdays when show_publish_date is positive.
			if(!TextUtils.isEmpty(articleItem.getPublishdate())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date()>0){
				newsPubdateLabel.setVisibility(View.VISIBLE);
				newsPubdateLabel.setText(DateParse.newsdays(articleItem.getPublishdate(),"yyyy-MM-dd HH:mm:ss",view.getContext()));
			}else{
				newsPubdateLabel.setVisibility(View.GONE);
			}
			if(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count()>0){
				newsHitCountLabel.setText(""+articleItem.getHitCount());
				hitContainer.setVisibility(View.VISIBLE);
			}else{
				hitContainer.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sets the height only, from screen width minus two dividers and both margins; for example,
	 * 1080 - 2*6 - 2*30 = 1008, a third is 336, and 4.0f*1/3 ≈ 1.333 gives a height of
	 * (int)(252.0) = 252.
	 */
	protected void resizeItemImage(final NetImageViewX itemImageViewX) {
		ViewGroup.LayoutParams lp = itemImageViewX.getLayoutParams();
		int dividerSize=view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
		int paddinglr=view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
		int width=(view.getResources().getDisplayMetrics().widthPixels-dividerSize*2-paddinglr*2);
		int signleSize=(width/3);
		lp.height=(int)(signleSize/(4.0f*1/3));
		itemImageViewX.setLayoutParams(lp);
		itemImageViewX.requestLayout();
		// postInvalidate is used because this can run from the pre-draw callback as well as during
		// binding.
		view.postInvalidate();
	}
}
