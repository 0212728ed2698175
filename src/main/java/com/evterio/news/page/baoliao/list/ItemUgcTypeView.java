/*
 * Shows the content list of the first module in the given data as a grid that pages sideways.
 * setData splits that list into pages of pageSize items. It builds one RecyclerView per page, with
 * a GridLayoutManager of pageSize columns, and gives each one a UgcTypeDataAdapter that knows its
 * page index. All pages go into a CatalogViewPagerAdapter. With more than one page, the dot
 * indicator is shown and follows the selected page through a page-change listener; with one page
 * it is hidden.
 */
package com.evterio.news.page.baoliao.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.ui.view.IndicatorView;
import com.evterio.news.R;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.catalog.CatalogViewPagerAdapter;
import com.evterio.news.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class ItemUgcTypeView extends LinearLayout {
	private WrapContentHeightViewPager mViewPager;
	/**
	 * Sets both the column count and the number of items per page. It starts at 4 and is replaced
	 * only by a positive singleLineSize, so a later call without one keeps the last value.
	 */
	public int pageSize = 4;
	private IndicatorView dotContainer;
	private View bottomLine;
	private Context context;
	private boolean isPaging = true;
	private LinearLayout llModuleName;
	private CatalogViewPagerAdapter pagerAdapter;

	public ItemUgcTypeView(Context context){
		this(context, null);
	}

	/**
	 * Inflates the layout into this view itself, then hides the module-name header and shows the
	 * bottom divider.
	 */
	public ItemUgcTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.fehome_commonlist_cagegory_view_holder,
				this);
		this.context = context;
		llModuleName = (LinearLayout) findViewById(R.id.ll_module_name);
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.headerViewPager);
		dotContainer = (IndicatorView) findViewById(R.id.dotContainer);
		bottomLine = findViewById(R.id.cagegoryLine);
		llModuleName.setVisibility(View.GONE);
		bottomLine.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty list returns at once and leaves any earlier pages in place.
	 */
	public void setData(List<TopAreaModuleData> mHeaderData) {
		if (mHeaderData == null || mHeaderData.isEmpty()) {
			return;
		}
		Log.i("UGcView", "setHeaderData: "+ mHeaderData.size());
		List<View> pagerViews = new ArrayList<View>();
		int singleLineSize = mHeaderData.get(0).getSingleLineSize();
		if(singleLineSize > 0){
			pageSize = singleLineSize;
		}
		// Paging starts only when the item count is strictly greater than pageSize; exactly
		// pageSize items fit on one page.
		isPaging = mHeaderData.get(0).getModuleContentList().size() > pageSize ? true : false;
		int pagerCount = 1;
		if (isPaging) {
			// For example, 10 items with pageSize 4 give ceil(2.5) = 3 pages holding 4, 4 and 2
			// items.
			pagerCount = (int) (Math.ceil(mHeaderData.get(0).getModuleContentList().size()*1.0/pageSize));
		}

		RecyclerView recyclerView = null;
		for (int i = 0; i < pagerCount; i++) {
			recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recyclerview, mViewPager, false);
			recyclerView.setLayoutManager(new GridLayoutManager(context, pageSize));
			// Every adapter gets the whole list plus its page index and works out its own slice
			// from them.
			UgcTypeDataAdapter dataAdapter = new UgcTypeDataAdapter(context, mHeaderData.get(0).getModuleContentList(), i, pageSize, isPaging);
			recyclerView.setAdapter(dataAdapter);
			pagerViews.add(recyclerView);
		}

		pagerAdapter = new CatalogViewPagerAdapter(pagerViews);
		mViewPager.setAdapter(pagerAdapter);

		if (pagerCount > 1) {
			dotContainer.setVisibility(View.VISIBLE);
			dotContainer.setIndicatorCount(mViewPager.getAdapter().getCount());
			dotContainer.setCurrentIndicator(mViewPager.getCurrentItem());
			mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					dotContainer.setCurrentIndicator(position);
				}
			});
		} else {
			dotContainer.setVisibility(View.GONE);
		}
	}
}
