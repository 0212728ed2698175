/*
 * Feeds a RecyclerView with one row per TvItemModel. Each row shows the item name twice, a rounded
 * background image, and a play or pause icon chosen from the item's play flag. Rows are inflated
 * from the layout id given to the constructor. Taps on the row or on the icon are passed as the
 * bound position to a single onLiveTvClick listener. setPlayStatus rewrites the play flags across
 * the whole list and then rebinds every row, so the icons follow the latest call.
 */
package com.evterio.frequencyroom.livelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;

import java.util.List;

public class LiveRadioListAdapter extends RecyclerView.Adapter<LiveRadioListAdapter.LiveTvHolder> {

    /**
     * Only the reference is stored, so later changes the caller makes to this list are seen here.
     * Rows only redraw after a notify call, while getItemCount reads the size directly.
     */
    private List<TvItemModel> tvItemModelList;
    protected int itemLayoutId;
    protected Context mContext;
    /**
     * May stay null. Both click handlers check it and do nothing when it is unset.
     */
    private onLiveTvClick listener;
    public interface onLiveTvClick {
        void onItemClickListener(int position);
        void onPlayClickListener(int position);
    }

    @Override
    public LiveTvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves the row unattached, so RecyclerView attaches it itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new LiveTvHolder(view);
    }

    public LiveRadioListAdapter(RecyclerView recyclerView, int layoutId, List<TvItemModel> dataList) {
        this.itemLayoutId = layoutId;
        // The RecyclerView's context is kept for inflating rows and for loading drawables in
        // onBindViewHolder.
        this.mContext = recyclerView.getContext();
        this.tvItemModelList = dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveTvHolder holder, int position) {
        holder.tvNewName.setText(tvItemModelList.get(position).getName());
        holder.info.setText(tvItemModelList.get(position).getName());
        // Both branches set a drawable, so a recycled row never keeps the icon of the item it
        // showed before.
        if(tvItemModelList.get(position).isPlay()){
            holder.playStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tag_videolive_playicon));
        } else {
            holder.playStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.txqc_videolive_lauseicon));
        }
        ImageBinder.bindRoundImage(holder.ivBg, ImageSizeUtils.loadedImageSize(tvItemModelList.get(position).getChannelBackgroundUrl(), 0.2), R.drawable.default_img, 3);
        // The listener gets the position captured at this bind. setPlayStatus rebinds all rows
        // through notifyDataSetChanged, which refreshes the captured values.
        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClickListener(position);
                }
            }
        });
        holder.playStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onPlayClickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return tvItemModelList.size();
    }

    /**
     * Marks the items that match one channel id as playing. With channelId "a" and isPlaying true,
     * every item whose id equals "a" becomes true and all others false. A null or empty channelId,
     * or isPlaying false, sets every item to false. Duplicate ids would all be marked.
     */
    public void setPlayStatus(String channelId, boolean isPlaying) {
        for (int i = 0; i < tvItemModelList.size(); i++) {
            TvItemModel tvItemModel = tvItemModelList.get(i);
            if (!TextUtils.isEmpty(channelId) && isPlaying) {
                if (channelId.equals(tvItemModel.get_id())) {
                    tvItemModel.setPlay(true);
                } else {
                    tvItemModel.setPlay(false);
                }
            }else{
                tvItemModel.setPlay(false);
            }
        }
        // The whole list is rebound, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the five views once per inflated row. The ids must exist in the layout passed to
     * the constructor, or the fields stay null.
     */
    class LiveTvHolder extends RecyclerView.ViewHolder {
        public ImageView ivBg;
        private TextView tvNewName;
        private TextView info;
        public ImageView playStatusIcon;
        private ConstraintLayout cv_item;

        public LiveTvHolder(@NonNull View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.logo);
            tvNewName = itemView.findViewById(R.id.summary);
            info = itemView.findViewById(R.id.info);
            playStatusIcon = itemView.findViewById(R.id.playStatusIcon);
            cv_item = itemView.findViewById(R.id.cv_item);
        }
    }

    public void setListener(onLiveTvClick listener) {
        this.listener = listener;
    }
}
