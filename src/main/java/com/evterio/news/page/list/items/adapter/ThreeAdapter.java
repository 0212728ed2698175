/*
 * Shows each outer row as a horizontal nested RecyclerView of ModuleContentListData items, bound
 * through ThreeChildAdapter. Every nested list that gets bound is stored in a map under a key
 * built from its adapter position. When any nested list scrolls sideways, the others are scrolled
 * by the difference so that all rows stay at the same horizontal offset.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeAdapter extends BaseQuickAdapter<List<ModuleContentListData>, BaseViewHolder> {

    private Context context;
    private List<List<ModuleContentListData>> moduleContentListDataList = new ArrayList<>();
    /**
     * Keyed "RecyclerView_" plus the adapter position. Entries are replaced when the same key is
     * bound again but are never removed, so a reused RecyclerView can be stored under more than
     * one key.
     */
    private Map<String, RecyclerView> recyclerViewsMap = new HashMap<>();

    public ThreeAdapter(int layoutResId, @Nullable List<List<ModuleContentListData>> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // The row count comes from this reference, which is the same list passed to the base
        // adapter. If it is null, getItemCount reports no rows.
        this.moduleContentListDataList = data;
    }

    /**
     * Reads from the base adapter's data, which is the same list that getItemCount counts.
     */
    @Override
    public List<ModuleContentListData> getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return moduleContentListDataList == null ? 0 : moduleContentListDataList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, List<ModuleContentListData> item) {
        // Every bind creates a new child adapter and a new layout manager, so the nested list's
        // scroll position is not kept across binds.
        RecyclerView recyclerView = helper.getView(R.id.rv_item);

        ThreeChildAdapter threeChildAdapter = new ThreeChildAdapter(R.layout.item_three_child, item, context);
        recyclerView.setAdapter(threeChildAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(threeChildAdapter);

        String recyclerViewKey = "RecyclerView_" + helper.getAdapterPosition();
        recyclerViewsMap.put(recyclerViewKey, recyclerView);
        // A rebound row keeps one listener, the one of its new key.
        recyclerView.clearOnScrollListeners();
        addScrollListener(recyclerView, recyclerViewKey);
    }


    /**
     * Only horizontal movement (dx != 0) is shared with the other rows. Vertical-only scroll
     * events are ignored.
     */
    private void addScrollListener(RecyclerView recyclerView, String recyclerViewKey) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int scrollX;
                if (dx != 0) {
                    scrollX = recyclerView.computeHorizontalScrollOffset();
                    syncOtherRecyclerViews(scrollX, recyclerViewKey);
                }
            }
        });
    }

    /**
     * Scrolling another row calls that row's own listener, which then compares the rows again. The
     * diff check ends this chain: if the source is at 300 and another row is at 120, that row
     * scrolls by 180, and the check that follows finds a difference of 0 and stops.
     */
    private void syncOtherRecyclerViews(int scrollX, String sourceKey) {
        for (Map.Entry<String, RecyclerView> entry : recyclerViewsMap.entrySet()) {
            String currentKey = entry.getKey();
            RecyclerView currentRecyclerView = entry.getValue();

            if (!currentKey.equals(sourceKey) && currentRecyclerView != null) {
                try {
                    RecyclerView.LayoutManager layoutManager = currentRecyclerView.getLayoutManager();
                    // Rows without a layout manager are skipped. An exception in one row is
                    // printed so that syncing continues for the remaining rows.
                    if (layoutManager != null) {
                        int currentScrollX = currentRecyclerView.computeHorizontalScrollOffset();
                        int diff = scrollX - currentScrollX;
                        if (diff != 0) {
                            currentRecyclerView.scrollBy(diff, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
