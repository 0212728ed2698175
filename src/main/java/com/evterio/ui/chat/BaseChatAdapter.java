package com.evterio.ui.chat;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 聊天列表适配器基类，SimpleChatView 通过这些方法追加和裁剪消息
 *
 * @param <T>  消息类型
 * @param <VH> ViewHolder类型
 */
public abstract class BaseChatAdapter<T, VH extends BaseChatViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 移除从 position 开始的 count 条消息（列表过长时由 SimpleChatView 调用）
     */
    public abstract void removeItems(int position, int count);

    /**
     * 当前的消息列表
     */
    public abstract List<T> getDatas();

    /**
     * 追加一条消息
     */
    public abstract void addItem(T data);

    /**
     * 追加多条消息
     */
    public abstract void addItemList(List<T> datas);
}
