/*
 * Binds the same card layout as a plain RecyclerView adapter that reuses its holders. Each bind
 * first clears the images and text, then loads the cover and its blurred copy, sets sizes from the
 * screen width and applies edge insets from the holder's original padding. onViewRecycled clears
 * the holder again, and a tap opens the detail page of the item at the position where the holder
 * was bound.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.utils.MyRoundedImageView;

import java.util.List;

public class ThreeChildAdapter2 extends RecyclerView.Adapter<ThreeChildAdapter2.TvHolder> {
    private Context mContext;
    /**
     * getItemCount returns 0 when this list is null, so binding runs only against a non-null list.
     */
    private List<ModuleContentListData> mList;
    /**
     * Holds only the most recently created holder.
     */
    private TvHolder mTvHolder;

    public ThreeChildAdapter2(Context context, List<ModuleContentListData> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setNewData(List<ModuleContentListData> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and without attaching keeps the root's layout params from the
        // XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_child, parent, false);
        mTvHolder = new TvHolder(view);
        return mTvHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TvHolder holder, int position) {
        // Resetting first means a reused holder does not show the previous item's images or text
        // when this item has no URL or introduction.
        holder.iv_left.setImageResource(R.drawable.default_img);
        holder.iv_right.setImageDrawable(null);
        holder.tvTitle.setText("");
        holder.creator.setText("");

        if (mList.get(position).getImageUrl() != null) {
            ImageBinder.bind(holder.iv_left, mList.get(position).getImageUrl(), R.drawable.default_img);
            // RESOURCE caches the transformed result on disk, so the blurred image is not
            // recomputed every time it is loaded.
            RequestOptions bitmapTransform = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new BlurTransformation(mContext, 25));
            Glide.with(mContext)
                    .load(mList.get(position).getImageUrl())
                    .apply(bitmapTransform)
                    .into(holder.iv_right);
            holder.iv_right.setBlurRadius(200);
        }
        DisplayMetrics dm = holder.itemView.getContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        float density = dm.density;
        int heightPixels = dm.heightPixels;
        float density1 = dm.density;

        // On a 1080px-wide screen, the left cover is 259px by 345px. The right panel is 334px wide
        // and also 345px tall, because its height is taken from the cover's width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.iv_left.getLayoutParams();
        layoutParams.width = (int) (widthPixels * 0.24);
        layoutParams.height = (int) (layoutParams.width * 4 / 3f);
        holder.iv_left.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) holder.cl_right.getLayoutParams();
        layoutParams1.width = (int) (widthPixels * 0.31);
        layoutParams1.height = (int) (layoutParams.width * 4 / 3f);
        holder.cl_right.setLayoutParams(layoutParams1);

        // The title's width is capped at 80% of the screen width.
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) holder.tvTitle.getLayoutParams();
        layoutParams2.matchConstraintMaxWidth = (int) (widthPixels * 0.8);
        holder.tvTitle.setLayoutParams(layoutParams2);

        holder.tvTitle.setText(mList.get(position).getSourceTitle());
        // An empty introduction, or the literal text "null", leaves the creator blank, because it
        // was cleared above.
        try {
            if (!TextUtils.isEmpty(mList.get(position).getSectionIntroduction()) && !mList.get(position).getSectionIntroduction().equals("null")) {
                holder.creator.setText(mList.get(position).getSectionIntroduction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int itemLeftOrRightPadding = DPUtils.dp2px(15);
        // Each bind starts from the holder's original side insets, so a recycled holder does not
        // keep a 15dp inset from another position.
        int paddingStart = holder.basePaddingStart;
        int paddingEnd = holder.basePaddingEnd;
        // With five items, position 0 gets a 15dp start inset and position 4 gets a 15dp end
        // inset. Every other position keeps the base insets. A single item takes only the first
        // branch.
        if (position == 0) {
            paddingStart = itemLeftOrRightPadding;
        } else if (position >= mList.size() - 1) {
            paddingEnd = itemLeftOrRightPadding;
        }
        holder.cl_item_child.setPadding(paddingStart, holder.cl_item_child.getPaddingTop(), paddingEnd, holder.cl_item_child.getPaddingBottom());

        // The item is looked up in the current list when the tap happens, using the position from
        // this bind.
        holder.cl_item_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleContentListData clickedItem = mList.get(position);
                if (clickedItem != null) {
                    JumpUtils2.jumpDetailPage(mContext, clickedItem);
                }
            }
        });
    }

    /**
     * Clears the images and text when the holder leaves the screen, so the pooled holder keeps no
     * item content.
     */
    @Override
    public void onViewRecycled(@NonNull TvHolder holder) {
        super.onViewRecycled(holder);
        holder.iv_left.setImageResource(R.drawable.default_img);
        holder.iv_right.setImageDrawable(null);
        holder.tvTitle.setText("");
        holder.creator.setText("");
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class TvHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cl_item_child;
        private ConstraintLayout cl_right;
        private MyRoundedImageView iv_left;
        private MyRoundedImageView iv_right;
        private TextView tvTitle;
        private TextView creator;
        /**
         * Read from the layout when the holder is created, before any bind changes the padding, so
         * every bind starts from the same values.
         */
        private int basePaddingStart;
        private int basePaddingEnd;

        public TvHolder(View view) {
            super(view);
            cl_item_child = view.findViewById(R.id.cl_item_child);
            basePaddingStart = cl_item_child.getPaddingStart();
            basePaddingEnd = cl_item_child.getPaddingEnd();
            cl_right = view.findViewById(R.id.cl_right);
            iv_left = view.findViewById(R.id.iv_left);
            iv_right = view.findViewById(R.id.iv_right);
            tvTitle = view.findViewById(R.id.tv_title);
            creator = view.findViewById(R.id.tv_content);//作者
        }
    }
}
