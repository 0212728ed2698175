/*
 * Binds ModuleContentListData to horizontal image cards with a configurable aspect ratio and title
 * placement. imgPix selects both the constraint dimension ratio and the width formula, and
 * titlePos chooses which of two title views is shown. Both values are read only inside convert, so
 * they apply to the next bind after they are set.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/*
 *   列表
 */
public class CardTopicAdapter extends BaseQuickAdapter<ModuleContentListData, BaseViewHolder> {
    /**
     * "4:3" selects the narrow width. Any other value, including null, selects the wide width and
     * is passed directly to dimensionRatio.
     */
    private String imgPix = "4:3";
    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();
    private Context context;
    /**
     * "up" shows itemTitle and "down" shows topicTitle. Null or any other value leaves both titles
     * hidden.
     */
    private String titlePos;

    public CardTopicAdapter(int layoutResId, List<ModuleContentListData> data, Context context) {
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
    public int getItemCount() {
        // The data list must not be null, since its size is the item count.
        return moduleContentListDataList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleContentListData item) {
        ImageView mImage = helper.getView(R.id.picView);
        ConstraintLayout.LayoutParams meParames = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
        // Example at 1080px and density 3: "4:3" gives (1080 − 144) × 0.42 → 393px, and any other
        // ratio gives (1080 − 96) × 0.85 = 836.4 → 836px.
        if (imgPix != null && imgPix.equals("4:3")) {
            meParames.width = (int) ((DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(48)) * 0.42f);
        } else {
            meParames.width = (int) ((DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(16 * 2)) * 0.85f);
        }
        meParames.dimensionRatio = imgPix;
        ConstraintLayout cl_hor = helper.getView(R.id.cl_hor);
        int padding = DPUtils.dp2px(16);
        // The last data item also gets right padding, so the strip ends with a 16dp inset.
        if (helper.getAdapterPosition() >= getData().size() - 1) {
            cl_hor.setPadding(padding, 0, padding, 0);
        } else {
            cl_hor.setPadding(padding, 0, 0, 0);
        }
        ImageBinder.bindRoundImage(mImage, item.getImageUrl(), R.drawable.default_img, 3);
        // Both titles are hidden first so that a recycled holder does not keep the title chosen by
        // an earlier bind.
        helper.setGone(R.id.topicTitle, false);
        helper.setGone(R.id.itemTitle, false);
        if(titlePos!=null) {
            if (titlePos.equals("up")) {
                helper.setGone(R.id.itemTitle, true);
            } else if (titlePos.equals("down")) {
                helper.setGone(R.id.topicTitle, true);
            }
        }
        // Both views receive the same text, whichever of them is visible.
        helper.setText(R.id.topicTitle, item.getSourceTitle());
        helper.setText(R.id.itemTitle, item.getSourceTitle());
    }
}
