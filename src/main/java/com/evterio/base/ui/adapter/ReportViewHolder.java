/*
 * Holds one report row's view and its content TextView, which is looked up once at creation so
 * each bind skips the view search.
 */
package com.evterio.base.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;

class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView tvContent;

    public ReportViewHolder(@NonNull View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_item_report);
    }
}
