/*
 * Shows picked LocalMedia items as thumbnails in a RecyclerView, each with a delete button. The
 * adapter owns its list: setSelectList copies the caller's items into it, while getSelectList and
 * the public field expose that same list. Binding loads each thumbnail with Glide, shows a tag
 * icon on videos, and prefers the compressed path for compressed items that are neither video nor
 * audio. A delete click removes the item at the tagged position, refreshes every row, and then
 * reports the removed item to the OnDeleteListener given at construction.
 */
package com.evterio.news.page.baoliao.createugc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evterio.news.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoMediaAdapter extends RecyclerView.Adapter<BaoLiaoMediaAdapter.BaoLiaoHolder> implements View.OnClickListener{

    private Context context;
    public List<LocalMedia> selectList;
    private OnDeleteListener listener;

    public BaoLiaoMediaAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.listener = listener;
        this.selectList = new ArrayList<>();
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Clears and refills the owned list instead of keeping the argument, so later changes to the
     * caller's list do not reach this adapter.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList.clear();
        this.selectList.addAll(selectList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.baoliao_media_item, parent, false);
        return new BaoLiaoHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position) {
        LocalMedia localMedia = selectList.get(position);
        // Video and audio always load from the original path. Only the final branch, for other
        // media, checks for a compressed copy.
        if (localMedia.getMimeType() == PictureMimeType.ofVideo()) {
            Glide.with(context).load(localMedia.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.VISIBLE);
        } else if (localMedia.getMimeType() == PictureMimeType.ofAudio()) {
            Glide.with(context).load(localMedia.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.GONE);
        } else {
            holder.videoTag.setVisibility(View.GONE);
            if (localMedia.isCompressed()) {
                Glide.with(context).load(localMedia.getCompressPath()).into(holder.image);
            } else {
                Glide.with(context).load(localMedia.getPath()).into(holder.image);
            }
        }
        // The tag records the bound position so that the single shared onClick knows which row was
        // tapped. Each removal calls notifyDataSetChanged, which rebinds the tags with the current
        // positions.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    @Override
    public void onClick(View v) {
        // remove(int) returns the removed item. That item is passed to the listener after the list
        // has been refreshed.
        int position = (int) v.getTag();
        LocalMedia localMedia = selectList.remove(position);
        notifyDataSetChanged();
        listener.onDelete(localMedia);
    }

    /**
     * Looks up the views of one baoliao_media_item row once, so that binding can reuse them.
     */
    class BaoLiaoHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView videoTag;
        ImageView delete;
        ProgressBar progressBar;

        public BaoLiaoHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
            progressBar = itemView.findViewById(R.id.progress_bar_h);
        }

    }
}
