/*
 * Feeds the available-channels grid from a list it shares with its caller; addItem and the
 * two-step setRemove then remove change that list and redraw. Every row uses the shared item
 * layout with the delete badge always hidden, no highlight, and a plus before the name. The
 * isVisible flag can hide the last row, which is the one addItem appends.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

/**
 * 可订阅的频道（更多频道）：点一个加到我的频道；被删的频道加回这里。
 */
public class OtherAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomePageBean> channelList;
    /**
     * 最后一项是否显示
     */
    private boolean isVisible = true;
    /**
     * 要移除的位置
     */
    private int removePosition = -1;

    /**
     * The list is kept by reference; a null list shows no rows, but addItem and remove need it
     * non-null.
     */
    public OtherAdapter(Context context, List<HomePageBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public HomePageBean getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fehome_channel_grid_item, parent, false);
        }
        TextView textItem = convertView.findViewById(R.id.text_item);
        ImageView deleteIcon = convertView.findViewById(R.id.iv_channel_delete);
        // For example, a channel named Sports shows as "+ Sports".
        textItem.setText("+ " + getItem(position).getName());
        textItem.setSelected(false);
        textItem.setTextColor(context.getResources().getColor(R.color.news_title_color));
        deleteIcon.setVisibility(View.GONE);
        // Only the last position is hidden, and it keeps its cell because INVISIBLE still takes up
        // layout space.
        boolean hidden = !isVisible && position == getCount() - 1;
        convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void addItem(HomePageBean channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
    }

    /**
     * 移除 setRemove 标记的频道
     */
    public void remove() {
        // Bad or unset marks are ignored and the mark is always cleared, so a repeated remove()
        // only redraws.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public List<HomePageBean> getChannnelLst() {
        return channelList;
    }
}
