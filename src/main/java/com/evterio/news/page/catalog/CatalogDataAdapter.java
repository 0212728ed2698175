/*
 * Binds catalog items into a grid list, showing either the whole list or one fixed-size page of
 * it, so one list can be split across several adapter instances that differ only in index. Each
 * bind picks the item by page offset, loads a scaled image or a placeholder, fills the name and
 * sets a tap that opens the item's detail page. setNavName and setShowTitle change how later binds
 * style the name.
 */
package com.evterio.news.page.catalog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;

import java.util.List;

public class CatalogDataAdapter extends RecyclerView.Adapter<CatalogDataAdapter.ViewHolder>{

    private Context mContext;
    private List<ModuleContentListData> mDatas;
    /**
     * Zero-based page number and items per page; both are used only when isPaging is true.
     */
    private int mIndex;
    private int mPageSize;
    private boolean isPaging;
    private boolean isShowTitle=true;
    private String navName;


    public CatalogDataAdapter(Context mContext, List<ModuleContentListData> mDatas, int index,int pageSize,boolean isPaging) {
        this.mContext = mContext;
        this.mPageSize = pageSize;
        this.mDatas = mDatas;
        this.mIndex = index;
        this.isPaging=isPaging;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.cagegoryImage);
            tvName = itemView.findViewById(R.id.cagegoryName);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cagegory_layout,null));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {

        // Maps the on-screen position into the shared list: with page size 4 and index 2, position
        // 1 reads item 9.
        int newPos=isPaging?position+mIndex*mPageSize:position;
        final ModuleContentListData bean = mDatas.get(newPos);
        if (TextUtils.isEmpty(bean.getImageUrl())) {
            holder.mImageView.setImageResource(R.drawable.default_img);
        } else {
            // Requests the image at a reduced size through ImageSizeUtils with a 0.3 factor,
            // falling back to the default drawable.
            ImageBinder.bind(holder.mImageView, ImageSizeUtils.loadedImageSize(bean.getImageUrl(),0.3), R.drawable.default_img);
        }
        // Only null falls back to the source title; an empty show name is shown as empty text.
        if (bean.getShowName() != null) {
            holder.tvName.setText(bean.getShowName());
        } else {
            holder.tvName.setText(bean.getSourceTitle());
        }
        if (isShowTitle) {
            holder.tvName.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setVisibility(View.GONE);
        }
        // The one fixed nav name checked here gets its own text color, and any other or null name
        // gets the dark default, which must be set on every bind because holders are recycled.
        if("泉视频".equals(navName)){
            holder.tvName.setTextColor(Color.parseColor("#cc0000"));
        }else{
            holder.tvName.setTextColor(Color.parseColor("#1A1A1A"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               JumpUtils2.jumpDetailPage(mContext,bean);
            }
        });
        TypeConsts.setTextSizeSystem(holder.tvName);
    }

    public int getItemCount() {

        if (isPaging) {
            // The last page holds only the remainder: with 10 items, page size 4 and index 2, 10
            // <= 12 gives 10 - 8 = 2 rows, while index 0 gives 4.
            return mDatas.size() <= (mIndex + 1) * mPageSize ? mDatas.size() - (mIndex ) * mPageSize :  mPageSize;
        } else {
            return mDatas.size();
        }
    }

    public long getItemId(int position) {

        // Uses the same offset as binding, so ids stay distinct across pages cut from the same
        // list.
        return isPaging?position+mIndex*mPageSize:position;
    }

    /**
     * Read only at bind time, so set it before the list is shown or call notifyDataSetChanged
     * afterwards.
     */
    public void setNavName(String navName) {
        this.navName = navName;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

}
