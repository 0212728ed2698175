/*
 * Shows a list of ReportBean entries in a RecyclerView, one row per bean with its content text,
 * and passes the tapped row's bean to a single ItemClick callback. Holders are inflated as needed
 * and rebound as rows scroll. setDataList swaps the backing list and calls notifyDataSetChanged so
 * every row is rebound.
 */
package com.evterio.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {

    /**
     * Callback that receives the bean of the tapped row.
     */
    public interface ItemClick {
        void onClickItem(ReportBean bean);
    }

    private List<ReportBean> dataList;
    private Context context;
    private ItemClick itemClick;

    public ReportAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still applies its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_report_list, parent, false);
        return new ReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        String content = dataList.get(position).getContent();
        holder.tvContent.setText(content);
        // A new listener is set on each bind and replaces the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setItemClick has been called are ignored.
                if (itemClick != null) {
                    itemClick.onClickItem(dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<ReportBean> data) {
        // The given list is kept as passed, not copied, so it becomes the list read by
        // getItemCount and each bind.
        dataList = data;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick click) {
        itemClick = click;
    }
}
