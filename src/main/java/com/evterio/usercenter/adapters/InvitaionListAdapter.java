/*
 * Binds a list of invitation records to rows that show a day and a count. The adapter keeps the
 * caller's list by reference, so the caller must change that list and notify the adapter for rows
 * to update. Each row is inflated from the invitation item layout and filled in onBindViewHolder.
 */
package com.evterio.usercenter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.ObjectUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.InvitaionBean;

import java.util.List;

public class InvitaionListAdapter extends RecyclerView.Adapter<InvitaionListAdapter.ViewHolder> {

    private Context mContext;
    private List<InvitaionBean> commentInfoList;
    public InvitaionListAdapter(Context tContext, List<InvitaionBean> commentInfoList) {
        super();
        this.mContext = tContext;
        this.commentInfoList = commentInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_invitaion_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvitaionBean invitaionBean = commentInfoList.get(position);
        // An empty day leaves whatever text the reused row last showed.
        if (ObjectUtils.notEmpty(invitaionBean.getDay()))
            holder.tvTime.setText(invitaionBean.getDay());

        // If the count is an int, String.valueOf is needed, because setText with a bare int looks
        // the value up as a string resource id.
        holder.tvNum.setText(String.valueOf(invitaionBean.getTimes()));
    }

    @Override
    public int getItemCount() {
        return commentInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    /**
     * Looks up the two text views once, when the row is created, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum;
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNum= (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
