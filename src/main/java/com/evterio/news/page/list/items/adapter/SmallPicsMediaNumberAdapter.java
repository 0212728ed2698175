/*
 * Shows a list of media accounts, each with a thumbnail, a name and a follow button, and passes
 * taps on the card or on the follow button to a CallBack. setModels copies the caller's entries
 * into the adapter's own list, and it keeps only three of them when the type was set to
 * MEDIA_STYLE_3_TYPE first, so setmType must be called before setModels. onBindViewHolder sets
 * each card's side margins from its position and shows the more area only on the last card.
 * updateStatus changes the follow flag of one entry and redraws only that row.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.model.MediaNumberPropertyInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsMediaNumberAdapter extends RecyclerView.Adapter<SmallPicsMediaNumberAdapter.SmallViewHolder> {
    /**
     * Type selector; only MEDIA_STYLE_3_TYPE changes behaviour here, where setModels keeps at most three
     * entries.
     */
    private int mType = TypeConsts.MEDIA_STYLE_1_TYPE;

    private Context mContext;
    /**
     * Null until getModels or setModels creates it. getItemCount treats null as an empty list, but
     * onBindViewHolder and updateStatus read it directly.
     */
    List<MediaNumberPropertyInfo> models;
    /**
     * Holds only the most recently created holder.
     */
    private SmallViewHolder mSmallViewHolder;
    private String mMoreIconUrl;

    public SmallPicsMediaNumberAdapter(Context context) {
        mContext = context;
    }

    /**
     * Creates the list on first use, so callers always get a non-null list. Changes made through
     * this reference skip the adapter's notifications, so callers must notify it themselves.
     */
    public List<MediaNumberPropertyInfo> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Does not trim entries already stored. The three-entry cap applies only to later setModels
     * calls.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * A null argument is ignored and the current data is kept. The entries are copied into the
     * adapter's own list, so the caller's list and any subList view are not kept. No notify call
     * is made here.
     */
    public void setModels(List<MediaNumberPropertyInfo> models) {
        if (models==null) {
            return;
        }
        List<MediaNumberPropertyInfo> list;
        // With MEDIA_STYLE_3_TYPE, only the first three entries are kept; for example, five entries become
        // indexes 0 to 2. The size check avoids calling subList on lists shorter than three.
        if (mType == TypeConsts.MEDIA_STYLE_3_TYPE && models.size() > 2) {
            list = models.subList(0, 3);
        } else {
            list = models;
        }
        // Reusing the existing list keeps references returned by getModels valid.
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }
        this.models.addAll(list);
    }

    @NonNull
    @Override
    public SmallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_medianumber_item, null);
        mSmallViewHolder = new SmallViewHolder(view);
        return mSmallViewHolder;
    }

    @Override
    public void onBindViewHolder(final SmallViewHolder holder, final int position) {
        // Every bound row has its side margins and the visibility of its more area reset, because
        // holders are reused between positions.
        holder.llMore.setVisibility(View.GONE);
        DPUtils.getScreenWidth(holder.itemView.getContext());
        // Changes the existing layout params in place. This assumes llItem sits directly inside a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams itemllMediaParams = (ConstraintLayout.LayoutParams) holder.llItem.getLayoutParams();
        // With three entries, position 0 gets 15dp left and 0 right, position 1 gets 7dp left, and
        // position 2 gets 7dp left and 15dp right. With a single entry only the first branch runs,
        // so it gets no 15dp right margin.
        if (position == 0) {
            itemllMediaParams.leftMargin = DPUtils.dp2px(15);
            itemllMediaParams.rightMargin = 0;
        } else if (models.size() - 1 == position) {
            itemllMediaParams.leftMargin = DPUtils.dp2px(7);
            itemllMediaParams.rightMargin = DPUtils.dp2px(15);
        } else {
            itemllMediaParams.leftMargin = DPUtils.dp2px(7);
            itemllMediaParams.rightMargin = 0;
        }

        if (position == models.size() - 1) {//最后一条显示更多按钮
            holder.llMore.setVisibility(View.VISIBLE);
        } else {
            holder.llMore.setVisibility(View.GONE);
        }
        if (mType == TypeConsts.MEDIA_STYLE_3_TYPE) {
        }
        // A null entry still gets its margins and more area set, but its image, title and
        // listeners are not bound.
        MediaNumberPropertyInfo mediaNumInfo = models.get(position);
        if (mediaNumInfo == null) {
            return;
        }
        // GIF thumbnails are loaded as animations and other thumbnails as circle-cropped images.
        // Both use R.drawable.tx as the placeholder.
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        }
        holder.itemTitle.setText(mediaNumInfo.getName());
        // Both listeners report the position from this bind, together with the entry captured at
        // that time.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickItem(mediaNumInfo, position);
                }
            }
        });
        // A followed entry shows the un_attention drawable, and an entry that is not followed
        // shows the attention drawable.
        if (mediaNumInfo.isIsAttention()) {
            holder.itemAttention.setBackgroundResource(R.drawable.un_attention);
        } else {
            holder.itemAttention.setBackgroundResource(R.drawable.attention);
        }
        holder.itemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickAttention(mediaNumInfo, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * pos must be a valid index into a non-null models list. Only that row is rebound, which
     * redraws its button from the new flag.
     */
    public void updateStatus(boolean isAttention, int pos) {
        models.get(pos).setIsAttention(isAttention);
        notifyItemChanged(pos);
    }

    /**
     * Both methods receive the bound entry and its position. When no callback is set, taps do
     * nothing.
     */
    public interface CallBack {
        void clickAttention(MediaNumberPropertyInfo bean, int position);

        void clickItem(MediaNumberPropertyInfo bean, int position);
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView bigPicImage;
        private TextView itemTitle;
        private ImageButton itemAttention;
        private LinearLayout llMore;

        /**
         * Looks up the child views once, so each bind can skip findViewById.
         */
        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            this.llItem = itemView.findViewById(R.id.item_ll_media);
            this.bigPicImage = itemView.findViewById(R.id.bigPicImage);
            this.itemTitle = itemView.findViewById(R.id.itemTitle);
            this.itemAttention = itemView.findViewById(R.id.itemAttention);
            this.llMore = itemView.findViewById(R.id.item_ll_more);

        }
    }


    /**
     * A null URL is ignored and the previous value is kept.
     */
    public void setMoreIcon(String moreIconUrl) {
        if (moreIconUrl == null)
            return;
        mMoreIconUrl = moreIconUrl;
    }
}
