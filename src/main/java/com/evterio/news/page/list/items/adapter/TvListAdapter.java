/*
 * Shows a row of tappable channel labels and highlights the one tapped. onBindViewHolder fills
 * each label and records its TextView in tvMap by position. A tap runs clickChange, which restyles
 * every recorded label as unselected, marks the tapped position's label as selected and then tells
 * the CallBack. Positions 0 to 2 show fixed station names; later positions show the item's show
 * name.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.TvHolder> {

    private Context mContext;
    private List<ModuleContentListData> mList;
    /**
     * Maps position text to the TextView last bound for that position; a recycled view may be
     * stored under several keys.
     */
    private Map<String, TextView> tvMap = new HashMap<>();
    private TvListAdapter.CallBack callBack;
    private TvHolder mTvHolder;

    public TvListAdapter(Context context) {
        mContext = context;
    }


    /**
     * Null lists are ignored. No refresh is triggered, so the caller must notify the adapter
     * itself.
     */
    public void setModels(List<ModuleContentListData> list) {
        if (list == null) return;
        mList = list;
    }

    @NonNull
    @Override
    public TvListAdapter.TvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tv_item, null);
         mTvHolder = new TvHolder(view);
        return mTvHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull TvListAdapter.TvHolder holder, final int position) {
        TextView tvTv = null;
        // Each bind uses the current holder's view and stores it for the position, so text and
        // listener always land on the view that shows this row.
        if (tvMap != null && tvMap.containsKey(String.valueOf(position))) {
            tvTv = holder.tvTitle;
            tvMap.put(String.valueOf(position), tvTv);
        } else {
            tvTv = holder.tvTitle;
            tvMap.put(String.valueOf(position), tvTv);
        }
        // Positions 0, 1 and 2 always show these labels whatever the list holds. The list still
        // needs at least that many items, because both the row count and the clicked item come
        // from it.
        if (position == 0) {
            tvTv.setText("中央台");
        } else if (position == 1) {
            tvTv.setText("山东台");
        } else if (position == 2) {
            tvTv.setText("济南台");
        } else {
            tvTv.setText(mList.get(position).getShowName());
        }
        holder.cl_item.setPadding(DPUtils.dp2px(12), 0, 0, 0);
        tvTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound to fetch the clicked item.
                clickChange(mList.get(position), position);
            }

        });
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    //改变显示
    private void clickChange(ModuleContentListData data, int position) {
        if (tvMap != null) {
            Iterator iterator = tvMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                TextView tv = tvMap.get(key);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.new_main_color));
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_tv_tag_text_noselected));
            }
            if (tvMap.containsKey(String.valueOf(position))) {
                TextView tv = tvMap.get(String.valueOf(position));
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_tv_tag_text_selected));
            }
        }


        // The callback is optional; the label styling changes happen even when none is set.
        if (callBack != null) {
            callBack.clickItem(data, position);
        }
    }

    public void setCallBack(TvListAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void clickItem(ModuleContentListData data, int position);
    }

    class TvHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ConstraintLayout cl_item;

        public TvHolder(@NonNull View itemView) {
            super(itemView);
            cl_item = itemView.findViewById(R.id.cl_item);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
