/*
 * Binds ColumnDocData items to horizontal cards with a rounded 4:3 thumbnail and a title. Card
 * width is derived from the screen width, and the last card gets right padding as well as left, so
 * the row ends with the same 16dp inset it starts with.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/*
 *   列表
 */
public class CardAlbumAdapter extends BaseQuickAdapter<ColumnDocData, BaseViewHolder> {
    /**
     * The same list object is handed to the base adapter. getItemCount reads its size, so the data
     * passed in must not be null.
     */
    private List<ColumnDocData> moduleContentListDataList = new ArrayList<>();
    private Context context;


    public CardAlbumAdapter(int layoutResId, List<ColumnDocData> data, Context context) {
        super(layoutResId, data);

        this.context = context;
        moduleContentListDataList = data;
    }

    @Override
    public int getItemCount() {
        // Counts only data items, so no header or footer rows of the base adapter are included.
        return moduleContentListDataList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnDocData item) {
        ImageView mImage = helper.getView(R.id.picView);
        ConstraintLayout.LayoutParams meParames = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
        // Example: at 1080px wide and density 3, 48dp is 144px, so (1080 − 144) × 0.42 = 393.12,
        // which truncates to 393px.
        meParames.width = (int) ((DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(48)) * 0.42f);
        meParames.dimensionRatio = "4:3";
        ConstraintLayout cl_hor = helper.getView(R.id.cl_hor);
        int padding = DPUtils.dp2px(16);
        // True only for the last data item, which also gets the 16dp right padding.
        if (helper.getAdapterPosition() >= getData().size() - 1) {
            cl_hor.setPadding(padding, 0, padding, 0);
        } else {
            cl_hor.setPadding(padding, 0, 0, 0);
        }
        // Requests the thumbnail through ImageSizeUtils at factor 0.5, with a corner value of 3.
        ImageBinder.bindRoundImage(mImage, ImageSizeUtils.loadedImageSize(item.getThumbnail(), 0.5), R.drawable.default_img, 3);
        // With this helper, true makes the title visible.
        helper.setGone(R.id.topicTitle, true);
        helper.setText(R.id.topicTitle, item.getTitle());
        TypeConsts.setTextSizeSystem((TextView) helper.getView(R.id.topicTitle));
    }
}
