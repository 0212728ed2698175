/*
 * Binds live TV channels into a RecyclerView. Each row shows the channel name and a rounded
 * thumbnail. It also shows a play or pause icon from the item's play flag. A "now playing" line
 * appears only when the item has a live program name. Row taps and play-icon taps go to an
 * optional onLiveTvClick listener as the bound position. No method here changes the play flags, so
 * the caller updates the models and notifies the adapter itself.
 */
package com.evterio.frequencyroom.livelist.adapter;

import android.content.Context;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTvListAdapter extends RecyclerView.Adapter<LiveTvListAdapter.LiveTvHolder> {

    private List<TvItemModel> tvItemModelList;
    protected int itemLayoutId;
    protected Context mContext;
    /**
     * Package-private and nullable. The click handlers skip the call when it is null.
     */
    onLiveTvClick listener;
    /**
     * Keys are the row position as a decimal string, so position 3 uses the key "3".
     */
    private Map<String, TextView> textViewMap = new HashMap<>();
    /**
     * Holds the play ImageView of the first holder bound at each position key. Entries are only
     * ever added here, never removed.
     */
    private Map<String, ImageView> imageViewMap = new HashMap<>();
    public interface onLiveTvClick {
        void onItemClickListener(int position);

        void onPlayClickListener(int position);
    }

    @Override
    public LiveTvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new LiveTvHolder(view);
    }

    public LiveTvListAdapter(RecyclerView recyclerView, int layoutId, List<TvItemModel> dataList) {
        this.itemLayoutId = layoutId;
        this.mContext = recyclerView.getContext();
        this.tvItemModelList = dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveTvHolder holder, int position) {
        holder.tv_name.setText(tvItemModelList.get(position).getName());
        ImageView playImageView;
        TextView tv;
        // The map branch only does a lookup. The icon below is always drawn on the current
        // holder's iv_play, whichever branch runs.
        if(null != textViewMap && textViewMap.containsKey(String.valueOf(position))){
            tv = textViewMap.get(String.valueOf(position));
            playImageView = imageViewMap.get(String.valueOf(position));
        }else{
            playImageView = holder.iv_play;
           imageViewMap.put(String.valueOf(position), holder.iv_play);
        }
        if (tvItemModelList.get(position).isPlay()) {
            holder.iv_play.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.tag_videolive_playicon));
        } else {
            holder.iv_play.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.txqc_videolive_lauseicon));
        }
        // A program name of at least one character shows the line with a fixed prefix. A null or
        // empty name hides it with GONE, so the line takes no space.
        if (tvItemModelList.get(position).getLiveProgramName() != null && tvItemModelList.get(position).getLiveProgramName().length() >= 1) {
            holder.tv_info.setVisibility(View.VISIBLE);
            holder.tv_info.setText("正在播出：" + tvItemModelList.get(position).getLiveProgramName());
        } else {
            holder.tv_info.setVisibility(View.GONE);

        }
        // The thumbnail URL goes through ImageSizeUtils.loadedImageSize with 0.5, where the radio
        // adapter passes 0.2 for its background URL.
        ImageBinder.bindRoundImage(holder.iv_cover_tag, ImageSizeUtils.loadedImageSize(tvItemModelList.get(position).getThumbUrl(),0.5), R.drawable.default_img,3);
        // Each bind installs fresh listeners that report this bind's position.
        holder.cl_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClickListener(position);
                }
            }
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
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
     * Looks up the views once per inflated row. The ids must be present in the layout passed to
     * the constructor.
     */
    class LiveTvHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_info;
        public ConstraintLayout cl_live;
        public ImageView iv_play;
        public ImageView iv_cover_tag;

        public LiveTvHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.channelName);
            tv_info = itemView.findViewById(R.id.programName);
            cl_live = itemView.findViewById(R.id.cl_live);
            iv_play = itemView.findViewById(R.id.playIcon);
            iv_cover_tag = itemView.findViewById(R.id.iv_cover_tag);
        }
    }

    public void setListener(onLiveTvClick listener) {
        this.listener = listener;
    }
}
