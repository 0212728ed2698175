/*
 * Hands a FansInfo list to BaseQuickAdapter with a row layout chosen by the caller; convert sets
 * no view, so each row appears exactly as inflated.
 */
package com.evterio.live.adapter;

import com.evterio.live.model.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AudienceAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public AudienceAdapter(int layoutResId, List<FansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {

    }
}
