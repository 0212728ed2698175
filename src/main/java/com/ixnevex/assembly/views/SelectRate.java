/*
 * Builds a vertical list of clickable white labels from a JSON array string, one label per object
 * element. mData holds the parsed objects in the same order as the child views. setRatear reports
 * index 0 to the listener at once, or -1 when nothing was parsed. A click reports that row's index
 * and hides the whole view. The listener must be set before setRatear to receive the initial
 * selection.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 码率(清晰度)选择：setRatear 给出码率列表(JSON 数组，每项 {title, url})，列出各项的 title；
 * 设置后默认选第一项，点选一项后隐藏自己。选择结果回调 onSelectCode(下标)，没有码率时为 -1。
 */
public class SelectRate extends LinearLayout {

    public interface OnRateSelectListener {
        void onSelectCode(int code);
    }

    /**
     * 一个码率
     */
    public static class RateItem {
        public JSONObject item;

        RateItem(JSONObject item) {
            this.item = item;
        }
    }

    /**
     * Index i in this list matches child view i and the code passed to onSelectCode. The list is
     * public and is rebuilt from scratch by each setRatear call.
     */
    public List<RateItem> mData = new ArrayList<>();

    private OnRateSelectListener listener;

    public SelectRate(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SelectRate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRateSelectListener(OnRateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置码率列表
     */
    public void setRatear(String rates) {
        mData.clear();
        removeAllViews();
        try {
            JSONArray array = new JSONArray(rates);
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects are skipped, so codes count only object entries.
                // For [{…}, 5, {…}], the second object gets code 1.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mData.add(new RateItem(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mData.size(); i++) {
            // Copied into a final local so each click listener keeps its own row's index.
            final int index = i;
            TextView view = new TextView(getContext());
            // optString gives an empty string when title is missing, so such a row shows blank
            // text.
            view.setText(mData.get(i).item.optString("title"));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    setVisibility(GONE);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        select(mData.isEmpty() ? -1 : 0);
    }

    private void select(int code) {
        if (listener != null) {
            listener.onSelectCode(code);
        }
    }
}
