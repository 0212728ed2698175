/*
 * Binds ChargeInfo items to the given layout through BaseQuickAdapter; convert reads the row
 * position but sets no view content from it or from the item.
 */
package com.evterio.live.adapter;

import com.evterio.live.model.ChargeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeAdpater extends BaseQuickAdapter<ChargeInfo, BaseViewHolder> {

    public RechargeAdpater(int layoutResId, List<ChargeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeInfo item) {
        int position = helper.getAdapterPosition() ;
    }
}
