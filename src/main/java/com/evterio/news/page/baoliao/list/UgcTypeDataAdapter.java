/*
 * Binds one page of a shared list of module items into grid cells that show an image and a title.
 * Tapping a cell opens a detail screen. When paging is on, the adapter covers only the slice that
 * starts at index × pageSize, so onBindViewHolder, getItemCount and getItemId all shift positions
 * by that amount. When paging is off, it covers the whole list.
 */
package com.evterio.news.page.baoliao.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.page.baoliao.ugcdetail.NavCatalogDetailActivity;

import java.util.List;

public class UgcTypeDataAdapter extends RecyclerView.Adapter<UgcTypeDataAdapter.ViewHolder> {

    private Context mContext;
    private List<ModuleContentListData> mDatas;
    /**
     * Zero-based page number; multiplied by mPageSize it gives this page's first index in mDatas.
     */
    private int mIndex;
    private int mPageSize;
    private boolean isPaging;

    public UgcTypeDataAdapter(Context context, List<ModuleContentListData> Datas, int index, int pageSize, boolean is_Paging) {
        this.mContext = context;
        this.mPageSize = pageSize;
        this.mDatas = Datas;
        this.mIndex = index;
        this.isPaging = is_Paging;
    }

    @Override
    public UgcTypeDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UgcTypeDataAdapter.ViewHolder holder = new UgcTypeDataAdapter.ViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_cagegory_layout,null));
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView tvName;
        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.cagegoryImage);
            tvName = view.findViewById(R.id.cagegoryName);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int newPosition = 0;
        if (isPaging) {
            // For example, page 2 with pageSize 4 maps position 1 to list index 9.
            newPosition = position + mIndex * mPageSize;
        } else {
            newPosition = position;
        }
        final ModuleContentListData bean = mDatas.get(newPosition);
        ImageBinder.bind(viewHolder.mImageView,bean.getImageUrl(),R.drawable.default_img);
        viewHolder.tvName.setText(bean.getSourceTitle());
        viewHolder.tvName.setTextColor(Color.parseColor("#1A1A1A"));

        // Builds the detail request from the bound item. Its sourceId fills both id and sourceId.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgcTypeInfo typeInfo = new UgcTypeInfo();
                typeInfo.setThumbnail(bean.getUgcProperty().getThumbnail());
                typeInfo.setId(bean.getSourceId());
                typeInfo.setName(bean.getSourceTitle());
                typeInfo.setSourceId(bean.getSourceId());
                typeInfo.setShow(true);
                NavCatalogDetailActivity.launch(v.getContext(), typeInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(isPaging) {
            // The last page gets the remainder. With 10 items and pageSize 4, page 0 sees 10 > 4
            // and returns 4, and page 2 sees 10 > 12 fail and returns 10 − 8 = 2.
            int count = mDatas.size() >(mIndex +1) * mPageSize ? mPageSize : mDatas.size()-mIndex *mPageSize;
            return count;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index in the shared list, so ids on different pages do not clash.
        if (isPaging) {
            return (position + mIndex * mPageSize);
        }
        return position;
    }
}
