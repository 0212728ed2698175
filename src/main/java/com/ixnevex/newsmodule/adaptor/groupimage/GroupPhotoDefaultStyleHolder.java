/*
 * Binds a group-photo ArticleItem to the shared single-image news row inherited from
 * NewsListViewBaseStyleHolder. It shows the logo as the guide image, the summary, the comment or
 * interaction label, and a fixed type label. Video icons are hidden, since rows are reused across
 * news types. The content_list_images server setting decides whether the description is shown.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组图新闻默认样式
 */
public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder {

	public GroupPhotoDefaultStyleHolder(View view) {
		super(view);
	}

	/**
	 * Each call forces the parent, image area and type label visible, and hides the video widgets,
	 * so a recycled row does not keep another type's state.
	 */
	@Override
	public void setBaseNewsItemData(ViewGroup parent, ArticleItem item,
			boolean showNewsComment, boolean isLeftImgMode) {

		parent.setVisibility(View.VISIBLE);
		imgLayout.setVisibility(View.VISIBLE);
		newsTypeLabel.setVisibility(View.VISIBLE);
		videoPlayIcon.setVisibility(View.GONE);
		videoDurationTxt.setVisibility(View.GONE);
		// 设置新闻标题
		newsTitile.setText(item.getTitle());

		guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		guideImg.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		guideImg.setDefaultRes();
		// 设置新闻图片
		guideImg.load(item.getLogo());

		// 设置新闻描述
		newsDescription.setText(item.getSummary());

		// 设置评论数
		newsCommentLabel.setText(serializeCommentNum(item.getCommentCount()));

		// Unlike the extended styles, this check does not require a non-empty formatted count.
		boolean isAllowComment=showNewsComment&&"1".equals(item.getIsComment());
		// A positive show_interaction_count replaces the comment count with the interaction count
		// and always shows the label.
		boolean isShowInteractionCount=AppFactoryGlobalConfig.getAppServerConfigInfo(parent.getContext()).getShow_interaction_count()>0;
		
		if(!isShowInteractionCount){
			newsCommentLabel.setVisibility(isAllowComment ? View.VISIBLE
							: View.GONE);
		}else{
			newsCommentLabel.setVisibility(View.VISIBLE);
			newsCommentLabel.setText(item.getInteractionCount()+parent.getResources().getString(R.string.interact_label));
			newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
		}

		newsTypeLabel.setText(R.string.newstype_label_groupimg);

		// 设置图片的左右显示方向
		setImageDirection(isLeftImgMode);

		// Style "2" hides the description and lets the title use two lines; any other value shows
		// the description and limits the title to one line.
		if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
		} else {
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}
		if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
			newsDescription.setVisibility(View.GONE);
		} else {
			newsDescription.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Takes the list style from the content_list_images server setting, which is the value the
	 * checks above compare with "2".
	 */
	@Override
	public String getNewsTypeListStyle(Context context){
		return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
	}
}
