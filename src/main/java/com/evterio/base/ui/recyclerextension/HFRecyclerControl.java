/*
 * Wraps an inner adapter in HFAdapter, which lists the inner items first and then one row per
 * footer view. Positions below the inner count go to the inner adapter. The remaining positions
 * map to footer view types counted up from Integer.MIN_VALUE, and each footer holder wraps the
 * footer view itself. Inner change notifications are relayed with the same positions, which works
 * because the footers always follow the inner items.
 */
package com.evterio.base.ui.recyclerextension;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给RecyclerView的适配器加尾部（如分页的加载更多）
 * setAdapter 时用包装适配器替换原适配器，原适配器的刷新通知原样转发
 */
public class HFRecyclerControl {

    /**
     * 尾部的 viewType 从这里往上分配，避开普通条目的类型
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE;

    private final List<View> mFooters = new ArrayList<>();
    private RecyclerView.Adapter mInnerAdapter;
    private HFAdapter mHFAdapter;

    public HFRecyclerControl() {
    }

    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // The inner adapter is stored before HFAdapter is built, because the wrapper's constructor
        // registers its observer on mInnerAdapter.
        mInnerAdapter = adapter;
        mHFAdapter = new HFAdapter();
        recyclerView.setAdapter(mHFAdapter);
    }

    void addFooterView(View footer) {
        // A footer already in the list is ignored, so one view never fills two rows.
        if (mFooters.contains(footer)) {
            return;
        }
        mFooters.add(footer);
        if (mHFAdapter != null) {
            // The new footer is the last row: with 10 inner items, this first footer notifies an
            // insert at 10.
            mHFAdapter.notifyItemInserted(mHFAdapter.getItemCount() - 1);
        }
    }

    /**
     * 原适配器的条目数（不含头尾）
     */
    int getInnerItemCount() {
        // With no inner adapter the count is 0 and the wrapper shows only footers.
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    private static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        HFAdapter() {
            if (mInnerAdapter != null) {
                mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        notifyItemRangeChanged(positionStart, itemCount, payload);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        // Only single moves are reported by RecyclerView.
                        notifyItemMoved(fromPosition, toPosition);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            int innerCount = getInnerItemCount();
            if (position < innerCount) {
                return mInnerAdapter.getItemViewType(position);
            }
            // With 5 inner items, position 6 gives MIN_VALUE + 1, the second footer; the inner
            // adapter's view types must stay outside this range.
            return TYPE_FOOTER_BASE + (position - innerCount);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooters.size()) {
                // The holder wraps the footer view itself, so a recreated holder first takes the
                // view away from any old parent.
                return new HFViewHolder(detach(mFooters.get(viewType - TYPE_FOOTER_BASE)));
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer rows need no binding; their content is set directly on the footer views.
            if (position < getInnerItemCount()) {
                mInnerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return getInnerItemCount() + mFooters.size();
        }

        private View detach(View view) {
            // A footer holder can be recreated after the old one was dropped; the view
            // must leave its old parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A footer without layout params gets full width and wrapped height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
