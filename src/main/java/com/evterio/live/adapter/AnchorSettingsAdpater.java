/*
 * Fills each settings row from a Setting item. The icon at headImg takes the item's image resource
 * and menuName shows its label. The row layout is whichever one the caller passes to the
 * constructor.
 */
package com.evterio.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.live.R;
import com.evterio.live.model.Setting;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnchorSettingsAdpater extends BaseQuickAdapter<Setting, BaseViewHolder> {

    public AnchorSettingsAdpater(int layoutResId, List<Setting> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Setting item) {
        helper.getAdapterPosition();
        ImageView headView = helper.getView(R.id.headImg);
        // imageSource goes straight to setImageResource, so it must be a drawable resource id.
        headView.setImageResource(item.imageSource);
        TextView menuName = helper.getView(R.id.menuName);
        menuName.setText(item.menuName);
    }

}
