/*
 * Shows filter choices as rows with a thumbnail and a name, and marks one as selected while
 * binding. The selected row is the one whose name equals the preset filter name, or the first row
 * when no preset is set. Selection is written back onto the FilterInfo item and then sets border
 * and text colors. The listener hears the index of the selected row each time that row binds.
 */
package com.evterio.live.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.live.R;
import com.evterio.live.model.FilterInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FiltersListAdpater extends BaseQuickAdapter<FilterInfo, BaseViewHolder> {

    private PreFilterListener preFilterListener;

    /**
     * Matched against each item's filter name in convert; setPreFilter does not refresh rows, so
     * rows already drawn keep their old selection until they rebind.
     */
    private String preFilterName;

    public FiltersListAdpater(int layoutResId, List<FilterInfo> data) {
        super(layoutResId, data);
    }

    public void setPreFilter(String preFilterName) {
        this.preFilterName = preFilterName;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterInfo item) {
        int position = helper.getAdapterPosition();
        // Example: preset "B" over items [A, B, C] selects only B and reports position 1; with no
        // preset, position 0 is selected and reported instead.
        if (!TextUtils.isEmpty(preFilterName) && preFilterName.equals(item.getFilterName())) {
            item.setSelected(true);
            if (null != preFilterListener) {
                // Fires on every bind of the matching row, so scrolling it back into view calls
                // the listener again.
                preFilterListener.preFilter(position);
            }
        } else {
            if (TextUtils.isEmpty(preFilterName) && position == 0) {
                if (null != preFilterListener) {
                    preFilterListener.preFilter(position);
                }
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        RoundedImageView imageView = helper.getView(R.id.filterImage);
        TextView textView = helper.getView(R.id.filterName);
        // The first row's image is centered without cropping, while the others fill the frame by
        // cropping.
        if (position == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (item.isSelected()) {
            imageView.setBorderColor(helper.itemView.getContext().getResources().getColor(R.color.color_61F2F7));
            imageView.setBorderWidth(R.dimen.live_channel_img_border_width);
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_61F2F7));
        } else {
            imageView.setBorderColor(helper.itemView.getContext().getResources().getColor(R.color.translucence));
            imageView.setBorderWidth(R.dimen.live_channel_img_border_width);
            textView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_FFFFFF));
        }
        imageView.setImageResource(item.getFilterImageSource());
        helper.setText(R.id.filterName, item.getFilterName());
    }

    public void setPreFilterListener(PreFilterListener listener) {
        this.preFilterListener = listener;
    }

    public interface PreFilterListener {
        void preFilter(int pos);
    }

}
