/*
 * Binds each ModuleContentListData item to a card with a cover on the left, a blurred copy of that
 * cover on the right, a title and an introduction. Sizes come from the screen width, and a tap
 * opens the detail page through JumpUtils2. The item count comes from mList, which the constructor
 * and setNewData assign. Each position has its own view type, and holders are marked as not
 * recyclable.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThreeChildAdapter extends BaseQuickAdapter<ModuleContentListData, BaseViewHolder> {
    private Context mContext;
    /**
     * The source of getItemCount and of the last-position check in convert.
     */
    private List<ModuleContentListData> mList;
    private TvHolder mTvHolder;

    public ThreeChildAdapter(int layoutResId, @Nullable List<ModuleContentListData> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mList = data;
    }

    /**
     * Replaces only the list reference that this class reads, then redraws every row.
     */
    @Override
    public void setNewData(List<ModuleContentListData> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the item from the most recent tap on a card.
     */
    ModuleContentListData mM;

    @Override
    protected void convert(BaseViewHolder helper, ModuleContentListData item) {
        MyRoundedImageView iv_left = helper.getView(R.id.iv_left);
        MyRoundedImageView iv_right = helper.getView(R.id.iv_right);
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_item_child);
        ConstraintLayout cl_right = helper.getView(R.id.cl_right);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView creator = helper.getView(R.id.creator);
        // Holders are not returned to the recycled pool, so content from one item is not carried
        // over to another.
        helper.setIsRecyclable(false);

        // When the URL is null, both images are left as they are.
        if (item.getImageUrl() != null) {
            ImageBinder.bind(iv_left, item.getImageUrl(), R.drawable.default_img);
            // RESOURCE caches the transformed result on disk, so the blurred image is reused
            // instead of being blurred again.
            RequestOptions bitmapTransform = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new BlurTransformation(mContext, 25));
            Glide.with(mContext)
                    .load(item.getImageUrl())
                    .apply(bitmapTransform)
                    .into(iv_right);
            iv_right.setBlurRadius(200);
        }

        // Of these metrics, only widthPixels is used for sizing.
        DisplayMetrics dm = helper.itemView.getContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        float density = dm.density;
        int heightPixels = dm.heightPixels;
        float density1 = dm.density;

        // On a 1080px-wide screen, the left cover is 259px wide (24%) and 345px tall (4/3 of 259).
        // The right panel is 334px wide (31%) and also 345px tall, because its height is taken
        // from the left cover's width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_left.getLayoutParams();
        layoutParams.width = (int) (widthPixels * 0.24);
        layoutParams.height = (int) (layoutParams.width * 4 / 3f);
        iv_left.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) cl_right.getLayoutParams();
        layoutParams1.width = (int) (widthPixels * 0.31);
        layoutParams1.height = (int) (layoutParams.width * 4 / 3f);
        cl_right.setLayoutParams(layoutParams1);

        // The title may grow to at most 80% of the screen width, which is 864px on a 1080px
        // screen.
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams2.matchConstraintMaxWidth = (int) (widthPixels * 0.8);
        tvTitle.setLayoutParams(layoutParams2);

        tvTitle.setText(item.getSourceTitle());
        // An empty introduction, or the literal text "null", leaves the creator text unchanged.
        try {
            if (!TextUtils.isEmpty(item.getSectionIntroduction()) && !item.getSectionIntroduction().equals("null")) {
                creator.setText(item.getSectionIntroduction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first card gets a 15dp start inset and only the last card gets a 15dp end
        // inset. Cards in between keep the layout's padding. A single card takes only the first
        // branch.
        int itemLeftOrRightPadding = DPUtils.dp2px(15);
        if (helper.getAdapterPosition() == 0) {
            constraintLayout.setPadding(itemLeftOrRightPadding, constraintLayout.getPaddingTop(), constraintLayout.getPaddingEnd(), constraintLayout.getPaddingBottom());
        } else if (helper.getAdapterPosition() >= mList.size() - 1) {
            constraintLayout.setPadding(constraintLayout.getPaddingStart(), constraintLayout.getPaddingTop(), itemLeftOrRightPadding, constraintLayout.getPaddingBottom());
        }

        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mM = item;
                if (mM != null) {
                    JumpUtils2.jumpDetailPage(mContext, mM);
                }
            }
        });
    }

    /**
     * Returning the position gives every item its own view type, so holders are never shared
     * between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class TvHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cl_item_child;
        private ConstraintLayout cl_right;
        private MyRoundedImageView iv_left;
        private MyRoundedImageView iv_right;
        private TextView tvTitle;
        private TextView creator;

        public TvHolder(View view) {
            super(view);
            cl_item_child = view.findViewById(R.id.cl_item_child);
            cl_right = view.findViewById(R.id.cl_right);
            iv_left = view.findViewById(R.id.iv_left);
            iv_right = view.findViewById(R.id.iv_right);
            tvTitle = view.findViewById(R.id.tv_title);
            creator = view.findViewById(R.id.tv_content);
        }
    }
}
