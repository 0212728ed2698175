/*
 * An endless horizontal strip of image cards, built by reporting Integer.MAX_VALUE items and
 * wrapping positions onto the data with a modulo so the list appears to loop. Each card is 38% of
 * the screen width, with the topic title shown in a smaller system text size. The first adapter
 * position gets a 16dp left inset, and every later one gets 10dp.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.TypeConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.MyRoundedImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/*
 *   列表
 */
public class HorPicAdapter extends BaseQuickAdapter<ModuleContentListData, BaseViewHolder> {
    private String imgPix = "4:3";
    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();
    private Context context;
    private String titlePos;

    public HorPicAdapter(int layoutResId, List<ModuleContentListData> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        moduleContentListDataList = data;
    }

    public void setImgPix(String s) {
        imgPix = s;
    }

    public void setTitlePos(String s) {
        titlePos = s;
    }

    @Override
    public ModuleContentListData getItem(int position) {
        // Wraps the position onto the data. For example, with 4 items position 9 maps to 9 % 4 =
        // 1. The data must not be empty, or the modulo divides by zero.
        int modulepos = position % getData().size();
        return getData().get(modulepos);
    }

    @Override
    public int getItemViewType(int position) {
        // Counts headers as well and clamps the size to 1 so the modulo cannot divide by zero. For
        // example, 1 header plus 4 items gives 5, and position 12 maps to 2 before the base class
        // picks the type.
        int size = getHeaderLayoutCount() + getData().size();
        if (size <= 0)
            size = 1;
        int modulepos = position % size;
        return super.getItemViewType(modulepos);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleContentListData item) {
        MyRoundedImageView mImage = helper.getView(R.id.picView);
        ConstraintLayout.LayoutParams meParames = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
        // Example: a 1080px screen gives 1080 × 0.38 = 410.4, which truncates to 410px.
        meParames.width = (int) (DPUtils.getScreenWidth(mContext) * 0.38);
        ConstraintLayout cl_hor = helper.getView(R.id.cl_hor);
        int padding = DPUtils.dp2px(10);
        // Only adapter position 0 gets 16dp, so later wrapped copies of the first item get 10dp.
        if (helper.getAdapterPosition() != 0) {
            cl_hor.setPadding(padding, 0, 0, 0);
        }else{
            cl_hor.setPadding(DPUtils.dp2px(16), 0, 0, 0);
        }
        helper.setGone(R.id.topicTitle, false);
        helper.setGone(R.id.itemTitle, false);
        // After hiding both titles, only topicTitle is shown again, so itemTitle stays hidden.
        helper.setGone(R.id.topicTitle, true);

        ImageBinder.bindRoundImageForWhere(mImage, item.getImageUrl(), R.drawable.default_img, 3, 3);
        helper.setText(R.id.topicTitle, item.getSourceTitle());
        helper.setText(R.id.itemTitle, item.getSourceTitle());
        TypeConsts.setTextSizeSystemMoreSmall((TextView) helper.getView(R.id.topicTitle));
        TypeConsts.setTextSizeSystemMoreSmall((TextView) helper.getView(R.id.itemTitle));
    }

    // 无限循环滚动
    @Override
    public int getItemCount() {
        // convert receives items through the modulo in getItem, so any position, however large,
        // maps back into the data.
        return Integer.MAX_VALUE;
    }
}
