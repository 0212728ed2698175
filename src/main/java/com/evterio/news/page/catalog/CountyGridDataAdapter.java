/*
 * Shows items as text-only grid cells whose background repeats in a cycle of four positions. Each
 * cell shows the show name, or the source title when that is null or empty, and a tap opens the
 * item's detail page. calculatePosition turns a list position into its slot in the cycle.
 */
package com.evterio.news.page.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;

import java.util.List;

public class CountyGridDataAdapter extends RecyclerView.Adapter<CountyGridDataAdapter.ViewHolder>{

    private Context mContext;
    private List<ModuleContentListData> mDatas;


    public CountyGridDataAdapter(Context mContext, List<ModuleContentListData> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.cagegoryName);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_county_grid_layout,null));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {

        final ModuleContentListData bean = mDatas.get(position);
        if (bean.getShowName() != null&&bean.getShowName().length()>0) {
            holder.tvName.setText(bean.getShowName());
        } else {
            holder.tvName.setText(bean.getSourceTitle());
        }
        // Slot 0 uses the first background and leaves the margin as it is, slot 3 uses
        // icon_county_2, and slots 1 and 2 use icon_county_1; for example, position 7 gives 7 % 4
        // = 3.
        if(calculatePosition(position)==0){
            holder.tvName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_county_0));
        }else if(calculatePosition(position)==3){
            holder.tvName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_county_2));
            // Slots other than 0 get a 2dp left margin; the cast requires the item layout's params
            // to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) holder.tvName.getLayoutParams();
            layoutParams.leftMargin= DPUtils.dp2px(2);
            holder.tvName.setLayoutParams(layoutParams);
        }else{
            holder.tvName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_county_1));
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) holder.tvName.getLayoutParams();
            layoutParams.leftMargin= DPUtils.dp2px(2);
            holder.tvName.setLayoutParams(layoutParams);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils2.jumpDetailPage(mContext,bean);
            }
        });
    }

    public int getItemCount() {

        return  mDatas.size();
    }
    /**
     * 返回数字对应的位置，跟随显示内容轮循
     */
    public int calculatePosition(int num) {

        // Negative input prints a message and maps to slot 0; any other input yields a slot from 0
        // to 3.
        if (num < 0) {
            System.out.println("索引应该从1开始");

            return 0;
        }
        // 对4进行取模操作
        int position = num % 4;

        return position;
    }

    public long getItemId(int position) {

        // Ids are the plain positions, so an item's id changes when it moves in the list.
        return position;
    }

}
