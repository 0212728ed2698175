/*
 * Callback for a tap on a row, passing its adapter position, the tapped view and its holder.
 */
package com.evterio.news.page.baoliao.createugc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    public void onItemClick(int position, View v, RecyclerView.ViewHolder holder);
}
