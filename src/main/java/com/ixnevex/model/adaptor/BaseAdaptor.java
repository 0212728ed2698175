/*
 * Backs an Android list adapter with a plain list that may be null. Count, item lookup and ids all
 * read the same listContentData field, so replacing it through the setter changes what the adapter
 * reports. The setter does not call notifyDataSetChanged itself.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：数据为 listContentData(没有设置时为 null，视为空列表)
 */
public abstract class BaseAdaptor<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> listContentData;

    public BaseAdaptor() {
    }

    public BaseAdaptor(Context context) {
        this.mContext = context;
    }

    public BaseAdaptor(Context context, List<T> listContentData) {
        this.mContext = context;
        this.listContentData = listContentData;
    }

    public List<T> getListContentData() {
        return listContentData;
    }

    public void setListContentData(List<T> listContentData) {
        this.listContentData = listContentData;
    }

    @Override
    public int getCount() {
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public T getItem(int position) {
        // A negative or out-of-range position returns null instead of throwing, so subclasses must
        // null-check the items they get.
        if (listContentData == null || position < 0 || position >= listContentData.size()) {
            return null;
        }
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list shifts.
        return position;
    }
}
