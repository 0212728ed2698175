/*
 * Builds a horizontally scrolling strip of text tabs, one per entry of the "element" array in a
 * component's raw JSON, each entry turned into a category. Tapping a tab recolors the strip so
 * only the chosen tab uses the app's main color. It then sends a local broadcast whose action is
 * the public action field, carrying the chosen category and a hand-trigger flag. Receivers must
 * register for the same action string, so any change to action has to be matched where the
 * broadcast is received.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选项卡模板：模板 "element" 中的每一项（栏目，字段 id、name、category、style）为一个选项。
 * 点选后发本地广播 action（"data" 为所选栏目，"isHandTrigger" 为 true），由底部组件切换器重新加载列表。
 */
public class TableComponentContainer extends HorizontalScrollView {

    public static final String DEFAULT_ACTION = "CHOOSE_CPNAV";

    /**
     * Read each time a tab is chosen, so a change takes effect from the next tap.
     */
    public String action = DEFAULT_ACTION;
    protected LinearLayout tabs;
    /**
     * Index of the chosen tab, or -1 when none is chosen; it is reset whenever the tabs are
     * rebuilt.
     */
    protected int checkedIndex = -1;

    public TableComponentContainer(Context context) {
        this(context, null);
    }

    public TableComponentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setComponent(ComponentItem componentItem) {
        tabs.removeAllViews();
        checkedIndex = -1;
        // A null component or missing raw data gives a null array, and the loop then leaves the
        // strip empty.
        JSONArray element = componentItem != null && componentItem.orginDataObject != null ? componentItem.orginDataObject.optJSONArray("element") : null;
        // Converts 12 dp to pixels. For example, at density 2.0 this is 24 px, giving 24 px
        // horizontal and 12 px vertical padding on each tab.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; element != null && i < element.length(); i++) {
            JSONObject obj = element.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            final CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid(obj.optString("id"));
            // Falls back to "title" when "name" is absent.
            catalogItem.setCatname(obj.optString("name", obj.optString("title")));
            catalogItem.setCatalog_type(obj.optString("category"));
            catalogItem.setCatalogStyle(obj.optInt("style", 0));
            // Taken from the child count rather than from i, so skipped non-object entries leave
            // no gap. If entry 1 is not an object, entry 2 becomes tab index 1, which matches its
            // position in tabs.
            final int index = tabs.getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(catalogItem.getCatname());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index, catalogItem, true);
                }
            });
            tabs.addView(tab);
        }
    }

    /**
     * Casts every child of tabs to TextView. This holds as long as setComponent is the only code
     * that adds children; tabs other than the chosen one get a fixed grey.
     */
    protected void choose(int index, CatalogItem catalogItem, boolean byHand) {
        checkedIndex = index;
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index ? mainColor : 0xff666666);
        }
        Intent intent = new Intent(action);
        intent.putExtra("data", catalogItem);
        intent.putExtra("isHandTrigger", byHand);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
