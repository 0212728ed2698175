/*
 * Shows a module's content list as a banner row that fills the list's width. loadData sets the
 * title display, the title line count and an optional page margin from the module data, then
 * passes the list to the banner. A tap on a banner page opens the detail page of the item at that
 * position.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.widget.banner.BannerView;

import java.util.List;

public class ItemBanner extends BannerView implements BannerView.BannerListener {

	/**
	 * Set by loadData and read by itemOnClick, so a click must come after loadData has stored a
	 * list that holds the clicked position.
	 */
	private List<ModuleContentListData> imageBeanList;

	public ItemBanner(Context context) {
		this(context, null);
	}

	public ItemBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		setListener(ItemBanner.this);
	}

	@Override
	public void itemOnClick(int position) {
        ModuleContentListData item = imageBeanList.get(position);
        JumpUtils2.jumpDetailPage(getContext(), item);
	}

	public void loadData(TopAreaModuleData moduleData) {
        imageBeanList = moduleData.getModuleContentList();
		setIsShowTitle(moduleData.getTitleLocation());
		setLineNum(moduleData.getTitleLineNumber());
		String proportion = moduleData.getProportion();
		// The proportion is split on ":", and both parts are parsed as floats: "16:9" gives
		// addPageMargin(16f, 9f).
		if (!TextUtils.isEmpty(proportion)) {
			String[] pros = proportion.split(":");
			addPageMargin(Float.parseFloat(pros[0]), Float.parseFloat(pros[1]));
		}
		parseData();
	}

	private void parseData() {
		// A module with no content list leaves the banner data unset.
		if (null != imageBeanList) {
			setBannerData(imageBeanList);
		}
	}
}
