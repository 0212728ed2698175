/*
 * Renders each UgcTypeInfo as a row of text and highlights one selected row, which starts at
 * position 0. The selected row has orange text on light grey. Every other row has white text on a
 * transparent background.
 */
package com.evterio.news.page.baoliao.createugc;

import android.widget.TextView;

import com.evterio.base.model.UgcTypeInfo;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LanMuAdapter extends BaseQuickAdapter<UgcTypeInfo, BaseViewHolder> {

    private int selectPosition = 0;

    public LanMuAdapter(int layoutResId, List<UgcTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcTypeInfo item) {
        TextView text = helper.getView(R.id.tv_bao_liao_lan_mu_text);
        text.setText(item.getName());
        if (selectPosition == helper.getAdapterPosition()) {
            text.setTextColor(0xFFEB9000);
            text.setBackgroundColor(0xFFF2F2F2);
        } else {
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0x00FFFFFF);
        }
    }

    /**
     * Only stores the index, so the caller must refresh the adapter before any row repaints,
     * because convert reads this value during binding.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
