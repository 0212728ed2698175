/*
 * Binds items into a list of rounded images, each with a name and a tag line, and opens an item's
 * detail page on tap. The image falls back to a default drawable when the URL is empty, and the
 * name falls back to the source title. Only the name is resized to the system text size.
 */
package com.evterio.news.page.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.utils.MyRoundedImageView;

import java.util.List;

public class TwoDataAdapter extends RecyclerView.Adapter<TwoDataAdapter.ViewHolder>{

    private Context mContext;
    private List<ModuleContentListData> mDatas;


    public TwoDataAdapter(Context mContext, List<ModuleContentListData> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private MyRoundedImageView mImageView;
        private TextView tvName;
        private TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.cagegoryImage);
            tvName = itemView.findViewById(R.id.cagegoryName);
            tvTag = itemView.findViewById(R.id.cagegoryTag);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_two_layout,null));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {

        final ModuleContentListData bean = mDatas.get(position);
        if (TextUtils.isEmpty(bean.getImageUrl())) {
            holder.mImageView.setImageResource(R.drawable.default_img);
        } else {
            // Binds the full image URL, with no size scaling applied.
            ImageBinder.bind(holder.mImageView, bean.getImageUrl(), R.drawable.default_img);
        }
        // A null or empty show name falls back to the source title.
        if (bean.getShowName() != null&&bean.getShowName().length()>0) {
            holder.tvName.setText(bean.getShowName());
        } else {
            holder.tvName.setText(bean.getSourceTitle());
        }

        // The tag shows the author, or is left empty when no author exists.
        if (bean.getDocProperty() != null&&bean.getDocProperty().getAuthor() != null) {
            holder.tvTag.setText(bean.getDocProperty().getAuthor());
        } else {
            // Clearing is needed because holders are recycled and would otherwise keep a previous
            // item's author.
            holder.tvTag.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils2.jumpDetailPage(mContext,bean);
            }
        });
        // Only the name gets the system text-size adjustment; the tag keeps its layout size.
        TypeConsts.setTextSizeSystem(holder.tvName);
    }

    public int getItemCount() {

        return  mDatas.size();
    }

    public long getItemId(int position) {

        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

}
