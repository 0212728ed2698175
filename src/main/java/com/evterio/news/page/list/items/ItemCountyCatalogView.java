/*
 * Shows a module's entries in a fixed four-column vertical grid with nested scrolling turned off.
 * Each call to setData builds a new layout manager and CountyGridDataAdapter over the module's
 * list. A null list returns early and leaves whatever was shown before.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.catalog.CountyGridDataAdapter;

import java.util.List;

public class ItemCountyCatalogView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;

    public ItemCountyCatalogView(Context context) {
        this(context, null);
    }

    public ItemCountyCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fehome_commonlist_county_cagegory_view_holder, this);
        this.context = context;
        recyclerView = findViewById(R.id.recyclerView);
    }

    public void setData(TopAreaModuleData topAreaModuleData) {
        List<ModuleContentListData> contentListModel = topAreaModuleData.getModuleContentList();
        if (contentListModel == null) {
            return;
        }
        // Always four columns, whatever size settings the module carries.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        CountyGridDataAdapter dataAdapter = new CountyGridDataAdapter(context, contentListModel);
        recyclerView.setAdapter(dataAdapter);
    }
}
