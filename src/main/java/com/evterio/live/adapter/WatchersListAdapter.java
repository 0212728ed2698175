/*
 * Hands a list of WatcherInfo and a layout resource to BaseQuickAdapter, which inflates one row
 * per item; convert sets no row content from the item.
 */
package com.evterio.live.adapter;

import com.evterio.live.model.WatcherInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WatchersListAdapter extends BaseQuickAdapter<WatcherInfo, BaseViewHolder> {
    public WatchersListAdapter(int layoutResId, List<WatcherInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WatcherInfo item) {

    }
}
