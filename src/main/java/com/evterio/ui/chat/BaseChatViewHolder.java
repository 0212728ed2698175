/*
 * ViewHolder base that caches child views by id, so repeated binds skip findViewById.
 */
package com.evterio.ui.chat;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天列表的ViewHolder基类，按id缓存查找过的子View
 */
public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseChatViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     *
     * @param itemData 一条消息
     * @param position 位置
     */
    public abstract void bindData(Object itemData, int position);

    /**
     * 查找子View，找到后缓存
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found is stored as null and looked up again next time; because the
            // cast is unchecked, a wrong type fails only where the caller assigns the result.
            views.put(viewId, view);
        }
        return (V) view;
    }
}
