/*
 * Shows one list item's media cells in a grid, loading each thumbnail and overlaying a play badge
 * on type 3 cells. Tapping a type 3 cell opens VideoFullScreenActivity with its title and play
 * URL. Tapping any other cell opens ImagePreviewActivity with the whole cell list and the tapped
 * index. The owner fills the list through setImageList and then notifies.
 */
package com.evterio.news.page.baoliao.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaoLiaoListGridAdapter extends RecyclerView.Adapter<BaoLiaoListGridAdapter.ListGridViewHolder> {

    private Context context;
    private List<ImageInfo> imageList;

    public BaoLiaoListGridAdapter(Context context) {
        this.context = context;
        imageList = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate; the row adapter makes a new
     * instance per bind and calls this once.
     */
    public void setImageList(List<ImageInfo> dataList) {
        imageList.addAll(dataList);
    }

    @Override
    public ListGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListGridViewHolder(LayoutInflater.from(context).inflate(R.layout.baoniao_list_inner_recycerview_item, parent, false));
    }

    public List<ImageInfo> getData() {
        return imageList;
    }

    @Override
    public void onBindViewHolder(ListGridViewHolder holder, final int position) {
        final ImageInfo item = imageList.get(position);
        ImageBinder.bind(
                holder.ivThumb,
                ImageSizeUtils.loadedImageSize(item.getThumbnailUrl(), 1.0), R.drawable.default_img);

        // Both branches set the badge because holders are recycled between cells.
        if (3 == item.getType()) {
            holder.playTag.setVisibility(View.VISIBLE);
        } else {
            holder.playTag.setVisibility(View.GONE);
        }
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (3 == item.getType()) {
                    VideoFullScreenActivity.launch(context, item.getTitle(), item.getPlayUrl());
                } else {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole list is sent, so the index counts every cell, including a leading
                    // video cell; the cast holds because imageList is the ArrayList created in the
                    // constructor.
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageList);
                    bundle.putInt("CURRENT_ITEM", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    class ListGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private ImageView playTag;

        public ListGridViewHolder(View view) {
            super(view);
            ivThumb = (ImageView) view.findViewById(R.id.baoniaotupian);
            playTag = (ImageView) view.findViewById(R.id.baoniaovideoicon);
        }
    }

}
