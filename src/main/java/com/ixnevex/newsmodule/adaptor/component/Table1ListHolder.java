/*
 * Binds a tab-strip component to a horizontal HListView, with one tab for each object in the
 * item's element array and the first tab selected. Each bind sizes the list, hides the title views
 * and builds a new Table1ListAtapter. A tap moves the selection and passes that element's JSON,
 * with otherData, to ComponentClickUtils.handleTableComponentClick.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Table1ListHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {

    TextView gongge_title;
    HListView table1List;
    GroupingPalaceAtapter groupingPalaceAtapter;
    ComponentItem componentItem;
    View title_view_down;

    public Table1ListHolder(View view) {
        super(view);
        gongge_title = (TextView) Utility.findViewById(view, R.id.gongge_title);
        title_view_down = Utility.findViewById(view, R.id.title_view_down);
        table1List = (HListView) Utility.findViewById(view, R.id.table1List);
    }

    public void setViewHolderData(final ComponentItem componentItem) {
        this.componentItem = componentItem;
        //非纯文本时高度取宽度的四分之一，未测量时等到绘制前再设置
        if (table1List.getMeasuredWidth() > 0 && componentItem.getTitle_type() != 1) {
            table1List.getLayoutParams().height = table1List.getMeasuredWidth() / 4;
            table1List.requestLayout();
        } else {
            table1List.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (componentItem.getTitle_type() != 1)
                        table1List.getLayoutParams().height = table1List.getMeasuredWidth() / 4;
                    table1List.requestLayout();
                    table1List.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        title_view_down.setVisibility(View.GONE);
        gongge_title.setVisibility(View.GONE);

        List<ArticleItem> bannerData = new ArrayList<ArticleItem>();
        try {
            JSONArray meta = componentItem.orginDataObject.optJSONArray("element");
            for (int j = 0; meta != null && j < meta.length(); j++) {
                JSONObject cJson = meta.optJSONObject(j);
                if (cJson != null) {
                    final ArticleItem catalogItem = ArticleItem.parse(cJson);
                    bannerData.add(catalogItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new adapter is built on every bind, so neither selection nor content carries over from
        // an earlier item, and selectIndex 0 marks the first tab.
        groupingPalaceAtapter = new Table1ListAtapter(getContext());
        if (componentItem.getTitle_type() == 1) {
            groupingPalaceAtapter.isPlainText = true;
        } else {
            groupingPalaceAtapter.isPlainText = false;
        }
        groupingPalaceAtapter.isTable = true;
        groupingPalaceAtapter.selectIndex = 0;
        table1List.setHeaderDividersEnabled(true);
        table1List.setFooterDividersEnabled(true);
        groupingPalaceAtapter.setListContentData(bannerData);
        table1List.setAdapter(groupingPalaceAtapter);
        table1List.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is updated before the click is handled, so the strip redraws with the
        // tapped tab chosen.
        groupingPalaceAtapter.selectIndex = position;
        groupingPalaceAtapter.notifyDataSetChanged();


        JSONObject catalogObject = null;
        try {
            // Reparses the raw string from getOrginData to find the tapped element; a
            // JSONException leaves catalogObject null, and a position beyond the array also yields
            // null.
            JSONObject originJson = new JSONObject(componentItem.getOrginData());
            JSONArray meta = originJson.optJSONArray("element");
            catalogObject = meta.optJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, catalogObject, otherData + "", true);

    }
}
