/*
 * Holds the followed-account list for a RecyclerView and binds each entry to a MediaNumItemView
 * created in code. It records each row's position on its entry while binding.
 */
package com.evterio.usercenter.focus.subfragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.usercenter.model.MediaNumFocusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表适配器
 *
 */
public class MediaNumFocusListAdapter extends RecyclerView.Adapter<MediaNumFocusListAdapter.FocusItemViewHolder> {

    private List<MediaNumFocusInfo> datas;

    public List<MediaNumFocusInfo> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call keeps the given list object itself, and later calls append to the current
     * list. Callers therefore refresh by clearing getDatas() first.
     */
    public void setDatas(List<MediaNumFocusInfo> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaNumItemView itemView = new MediaNumItemView(parent.getContext());
        return new FocusItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder holder, int position) {
        MediaNumFocusInfo data = datas.get(position);
        View v = holder.itemView;
        if (v instanceof MediaNumItemView) {
            MediaNumItemView view = (MediaNumItemView) v;
            // Storing the bound position on the entry lets the item view report which row was
            // opened.
            data.setPosition(position);
            view.setData(data);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class FocusItemViewHolder extends RecyclerView.ViewHolder {
        public FocusItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
