/*
 * Lays out a module's entries as a grid inside a ViewPager, one RecyclerView page per slice, with
 * a dot indicator when there is more than one page. setData takes the column count from the
 * single-line size. For "paginationGrid" modules, rows per page come from the line size; for other
 * modules, they come from the item count. Page size and page count follow from these. Each page
 * gets a CatalogDataAdapter built over the full list with its page index and page size, and the
 * pager's height is set to 80 dp per row.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.view.IndicatorView;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.catalog.CatalogDataAdapter;
import com.evterio.news.page.catalog.CatalogViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemCatalogView extends LinearLayout {

    private CatalogViewPagerAdapter pagerAdapter;
    /**
     * Items per page, recomputed by setData as columns times rows.
     */
    public int pageSize = 3;  //一页有多少数
    private LinearLayout llModuleName;
    private ViewPager mViewPager;
    private IndicatorView dotContainer;
    private TextView tvModuleName;
    private View bottomLine;
    private View v_line;
    /**
     * Set by setData only for "paginationGrid" modules, to true when the items exceed one page;
     * passed to each page adapter.
     */
    private boolean isPaging = true;

    private Context context;

    public ItemCatalogView(Context context) {
        this(context, null);
    }

    public ItemCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fehome_commonlist_cagegory_view_holder, this);
        this.context = context;

        llModuleName = findViewById(R.id.ll_module_name);
        v_line = findViewById(R.id.v_line);
        tvModuleName = findViewById(R.id.tv_module_name);
        mViewPager = findViewById(R.id.headerViewPager);
        dotContainer = findViewById(R.id.dotContainer);
        bottomLine = findViewById(R.id.cagegoryLine);
        v_line.setBackgroundColor(MainColorUtils.getMainColor(getContext()));
        tvModuleName.setTextColor(MainColorUtils.getMainColor(getContext()));

    }


    public void setData(TopAreaModuleData topAreaModuleData) {
        bottomLine.setVisibility(VISIBLE);
        bottomLine.setVisibility(GONE);
        // The module name row shows only when a name is present.
        if (!TextUtils.isEmpty(topAreaModuleData.getModuleName())) {
            llModuleName.setVisibility(VISIBLE);
            tvModuleName.setText(topAreaModuleData.getModuleName());
        } else {
            llModuleName.setVisibility(GONE);
        }
        List<ModuleContentListData> contentListModel = topAreaModuleData.getModuleContentList();
        // A null list stops here and leaves the earlier pages in place.
        if (contentListModel == null) {
            return;
        }

        //一行几个item
        int column = 3;    //一页有3列
        // A single-line size of zero falls back to three columns.
        if (topAreaModuleData.getSingleLineSize() == 0) {
            column = 3;
        } else {
            column = topAreaModuleData.getSingleLineSize();
        }
        int pageRow;
        // Paginated modules take their row count from the line size, or 1 when it is zero. Other
        // modules use as many rows as it takes to fit every item on one page; for example, 7 items
        // in 3 columns give ceil(7/3) = 3 rows.
        if (topAreaModuleData.getModuleType() != null && topAreaModuleData.getModuleType().equals("paginationGrid")) {
            if (topAreaModuleData.getLineSize() == 0) {
                pageRow = 1;
            } else {
                pageRow = topAreaModuleData.getLineSize();
            }
        } else {
            pageRow = (int) Math.ceil(contentListModel.size() * 1.0 / column);
        }

        pageSize = column * pageRow;
        int pageNumber = 1;
        // For example, 4 columns and 2 rows give a page size of 8, so 10 items make ceil(10/8) = 2
        // pages; non-paginated modules always get a single page.
        if (topAreaModuleData.getModuleType() != null && topAreaModuleData.getModuleType().equals("paginationGrid")) {
            isPaging = contentListModel.size() > pageSize;
            if (isPaging) {
                pageNumber = (int) Math.ceil(contentListModel.size() * 1.0 / pageSize); // 一共几页
            } else {
                pageNumber = 1;
            }
        } else {
            pageNumber = 1;
        }

        List<View> pageViews = new ArrayList<>();
        View pageView; // 当前页面

        for (int i = 0; i < pageNumber; i++) {
            // On the last page, when the average number of items per page is below the column
            // count, the grid narrows to the items left. For example, 2 items on one page of 3
            // columns give 2 columns, and 5 items in 2 pages of 4 give 5 % 4 = 1 column. Only the
            // last iteration changes column, so earlier pages keep the full count.
            if (i == pageNumber - 1 && contentListModel.size() > 0 && contentListModel.size() / pageNumber < column) {
                if (i == 0) {
                    column = contentListModel.size();
                } else {
                    column = contentListModel.size() % pageSize;
                }
            }

            // Inflated against the pager so it gets fitting layout params, but not attached to it
            // here.
            pageView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, mViewPager, false);
            RecyclerView child = (RecyclerView) pageView;
            child.setLayoutManager(new GridLayoutManager(context, column, RecyclerView.VERTICAL, false));
            // Nested scrolling is turned off for each page grid.
            child.setNestedScrollingEnabled(false);
            CatalogDataAdapter dataAdapter = new CatalogDataAdapter(context, contentListModel, i, pageSize, isPaging);
            dataAdapter.setShowTitle(topAreaModuleData.getIsShowTitle());
            child.setAdapter(dataAdapter);
            pageViews.add(pageView);
        }
        pagerAdapter = new CatalogViewPagerAdapter(pageViews);
        // Each row is given 80 dp of pager height.
        mViewPager.getLayoutParams().height = DensityUtil.dp2px(80) * pageRow;
        mViewPager.setAdapter(pagerAdapter);
        if (pageNumber > 1) {
            dotContainer.setVisibility(VISIBLE);
            dotContainer.setIndicatorCount(mViewPager.getAdapter().getCount());
            dotContainer.setCurrentIndicator(mViewPager.getCurrentItem());
            // Keeps the dot indicator in step with the selected page.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    dotContainer.setCurrentIndicator(position);
                }
            });
        } else {
            dotContainer.setVisibility(GONE);
        }
    }
}
