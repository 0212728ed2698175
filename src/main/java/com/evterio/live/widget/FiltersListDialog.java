/*
 * Bottom-right sheet that shows a horizontal strip of colour filters and keeps a single one
 * selected. The list is built once from a fixed name table through FilterUtils. The adapter is
 * handed the current filter name, and it can report a position through PreFilterListener, which
 * overwrites preSelectedPosition. Tapping an item clears the old selection, marks the new one,
 * stores its name and sends it to FilterChangeListener. show() sizes the window for portrait or
 * landscape and redraws every item from preFilterName.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.FiltersListAdpater;
import com.evterio.live.model.FilterInfo;
import com.evterio.live.utils.FilterUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class FiltersListDialog extends Dialog {

    private Context context;
    private RecyclerView mFiltersList;

    private FiltersListAdpater mAdapter;
    private String preFilterName;
    /**
     * -1 means no item is known to be selected, so the first tap has nothing to clear.
     */
    private int preSelectedPosition = -1;
    private boolean isLand = false;

    private FilterChangeListener filterChangeListener;

    /**
     * The table order is the on-screen order. Index 0 is the leftmost item, and each name is
     * turned into a FilterInfo by initFilters.
     */
    private String[] filtersName = {"无", "自然", "小清新", "樱花", "恋人", "靓丽", "高雅", "甜美可人", "怀旧", "蓝调", "阳光", "老照片", "红润"};

    public FiltersListDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.live_filterslist_dialog, null, false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.dimAmount = 0;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(dialogView);

        mFiltersList = findViewById(R.id.mFiltersList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFiltersList.setLayoutManager(linearLayoutManager);
        List<FilterInfo> filterInfos = new ArrayList<>();
        initFilters(filterInfos);
        mAdapter = new FiltersListAdpater(R.layout.live_filters_list_item, filterInfos);
        mFiltersList.setAdapter(mAdapter);

        mFiltersList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 24dp on the left, the last gets 18dp left and 24dp right,
                // and every other item gets 18dp left. With a single item only the first branch
                // runs, so no right margin is added.
                int position = parent.getChildAdapterPosition(view);
                if(position == 0) {
                    outRect.left = DPUtils.dp2px(context, 24f);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DPUtils.dp2px(context, 24f);
                    outRect.left = DPUtils.dp2px(context, 18f);
                } else {
                    outRect.left = DPUtils.dp2px(context, 18f);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing and redrawing the previous item first keeps at most one FilterInfo
                // marked selected. Tapping the already selected item clears it and then marks it
                // again.
                if(preSelectedPosition != -1) {
                    filterInfos.get(preSelectedPosition).setSelected(false);
                    mAdapter.notifyItemChanged(preSelectedPosition);
                }
                FilterInfo filterInfo = filterInfos.get(position);
                filterInfo.setSelected(true);
                preFilterName = filterInfo.getFilterName();
                mAdapter.setPreFilter(preFilterName);
                mAdapter.notifyItemChanged(position);
                preSelectedPosition = position;
                // The listener fires on every tap, including a repeat tap on the current filter.
                if(filterChangeListener != null) filterChangeListener.onChange(filterInfo.getFilterName());
            }
        });

        mAdapter.setPreFilterListener(new FiltersListAdpater.PreFilterListener() {
            @Override
            public void preFilter(int position) {
                // Keeping this index in step ensures the next tap clears the item the adapter
                // actually shows as selected.
                preSelectedPosition = position;
            }
        });

    }

    public void setLand(boolean land) {
        isLand = land;
    }

    private void initFilters(List<FilterInfo> filterInfos) {
        // Appends one FilterInfo per table name, in table order, so the list size always matches
        // the table.
        for(int i = 0; i < filtersName.length; i ++) {
            FilterInfo filterInfo = FilterUtils.getFilterInfo(filtersName[i]);
            filterInfos.add(filterInfo);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Portrait uses the full display width; landscape uses a fixed 357dp. isLand is read only
        // here, so setLand must come before show().
        if(!isLand)
            layoutParams.width = display.getWidth();
        else
            layoutParams.width = DPUtils.dp2px(context, 357f);
        getWindow().setAttributes(layoutParams);
        // Passes the stored name to the adapter and redraws all items, so a name given through
        // setPreFilter between shows takes effect.
        mAdapter.setPreFilter(preFilterName);
        mAdapter.notifyDataSetChanged();
    }

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * Only stores the name; nothing is redrawn until the next show().
     */
    public void setPreFilter(String preFilterName) {
        this.preFilterName = preFilterName;
    }

    public interface FilterChangeListener {
        void onChange(String filterName);
    }
}
