/*
 * RecyclerView adapter that shows each string in its list as one blue text row, inflated from the
 * course item layout.
 */
package com.evterio.news.page.netcourse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

public class NetCourserRecyclerAdapter extends RecyclerView.Adapter<NetCourserRecyclerAdapter.MyviewHolder> {

    private List<String> models;

    private Context mContext;

    public NetCourserRecyclerAdapter(Context mContext) {
        this.models = new ArrayList<>();
        this.mContext = mContext;
    }

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows.
     */
    public List<String> getModels() {
        return models;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate rows; no change notification is
     * sent here, so the caller has to trigger the refresh.
     */
    public void setModels(List<String> newatas) {
        this.models.addAll(newatas);
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.netcourse_recycler_item, null);
        return new MyviewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        holder.text1.setTextColor(Color.BLUE);
        holder.text1.setText(models.get(position));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView text1;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_mynetcourse_text);
        }
    }
}
