/*
 * Shows one module as an optional title above a two-column vertical grid of its content items.
 * Each setData call rebuilds the grid with a new layout manager and a new TwoDataAdapter over the
 * module's list, and hides the title when the module name is null or empty.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.catalog.TwoDataAdapter;

import java.util.List;

public class ItemTwoView extends LinearLayout   {
    private Context context;
    private RecyclerView recyclerView;
    private TextView typeName;

    public ItemTwoView(Context context) {
        this(context, null);
    }

    public ItemTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fehome_commonlist_two_view_holder, this);
        this.context = context;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        typeName =   findViewById(R.id.typeName);
    }



    public void setData(TopAreaModuleData topAreaModuleData) {
        List<ModuleContentListData> contentList = topAreaModuleData.getModuleContentList();
        // A null content list returns before anything changes, so the title and grid keep whatever
        // an earlier call bound.
        if (contentList == null) {
            return;
        }

        if (topAreaModuleData.getModuleName() != null && topAreaModuleData.getModuleName().length() > 0) {
            typeName.setText(topAreaModuleData.getModuleName());
            typeName.setVisibility(VISIBLE);
        } else {
            typeName.setVisibility(GONE);
        }

        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scrolling parent.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        TwoDataAdapter twoDataAdapter = new TwoDataAdapter(context, contentList);

        recyclerView.setAdapter(twoDataAdapter);
    }

}
