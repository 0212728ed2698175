/*
 * Feeds the selected-channels grid from a list it shares with its caller, because add, remove and
 * exchange all change that same list object, which getChannnelLst hands back. Each row's look
 * comes from three pieces of state: selectPageId for highlighting, isVisible for hiding the last
 * row, and holdPosition for fading the dragged row. Removal takes two calls, setRemove to mark a
 * row and remove to drop it, and every change calls notifyDataSetChanged so the grid redraws.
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
 * 已选频道（我的频道）：当前频道高亮；删除模式（mode 为 delete）下非固定频道显示删除角标；
 * 新加的频道先隐藏（setVisible(false)），移动动画结束后再显示。
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomePageBean> channelList;
    /**
     * 当前选中频道的 pageId
     */
    private String selectPageId;
    /**
     * 最后一项是否显示（新加的频道在动画结束前不显示）
     */
    private boolean isVisible = true;
    /**
     * 要移除的位置
     */
    private int removePosition = -1;
    /**
     * 正在拖动的位置
     */
    private int holdPosition = -1;

    /**
     * The list is kept by reference, not copied; a null list shows zero rows, but addItem, remove
     * and exchange need it non-null.
     */
    public DragAdapter(Context context, List<HomePageBean> channelList) {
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
        // Ids are positions, so they change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every property below is set on each call, not only after
            // inflating.
            convertView = LayoutInflater.from(context).inflate(R.layout.fehome_channel_grid_item, parent, false);
        }
        TextView textItem = convertView.findViewById(R.id.text_item);
        ImageView deleteIcon = convertView.findViewById(R.id.iv_channel_delete);
        HomePageBean bean = getItem(position);
        textItem.setText(bean.getName());
        // A null selectPageId highlights nothing; otherwise rows are matched by pageId equality.
        boolean selected = selectPageId != null && selectPageId.equals(bean.getPageId());
        textItem.setSelected(selected);
        textItem.setTextColor(context.getResources().getColor(selected ? R.color.new_main_color : R.color.news_title_color));
        // 固定频道（NAVIGATION）不能删除
        boolean deletable = "delete".equals(bean.getMode()) && !"NAVIGATION".equals(bean.getSourceType());
        deleteIcon.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Only the last row can be hidden, which is where addItem appends; for example, with 5
        // channels and isVisible false, row 4 is INVISIBLE but still takes up its cell.
        boolean hidden = !isVisible && position == getCount() - 1;
        convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        // 正在拖动的频道半透明
        convertView.setAlpha(position == holdPosition ? 0.5f : 1f);
        return convertView;
    }

    public void setSelectPageId(String selectPageId) {
        this.selectPageId = selectPageId;
    }

    /**
     * 当前选中频道的 pageId；选中的频道被删掉时改为第一个频道
     */
    public String getPageId() {
        // Example: with pageIds a, b, c and selectPageId b, this returns b; once b is removed no
        // row matches, so selectPageId becomes a and is kept. An empty list leaves selectPageId
        // unchanged.
        if (channelList != null) {
            for (HomePageBean bean : channelList) {
                if (bean.getPageId() != null && bean.getPageId().equals(selectPageId)) {
                    return selectPageId;
                }
            }
            if (channelList.size() > 0) {
                selectPageId = channelList.get(0).getPageId();
            }
        }
        return selectPageId;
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
        // Out-of-range or unset marks are ignored, and the mark is reset either way, so a second
        // remove() only redraws.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 拖动时交换位置（DragGrid 调用）
     */
    void exchange(int from, int to) {
        // Example: for [A,B,C,D], exchange(1,3) removes B to give [A,C,D], then inserts it at 3 to
        // give [A,C,D,B]; this is a move, not a swap, and holdPosition follows B to 3.
        if (from < 0 || to < 0 || from >= channelList.size() || to >= channelList.size() || from == to) {
            return;
        }
        HomePageBean bean = channelList.remove(from);
        channelList.add(to, bean);
        holdPosition = to;
        notifyDataSetChanged();
    }

    /**
     * 正在拖动的位置，-1 为不隐藏（DragGrid 调用）
     */
    void setHoldPosition(int position) {
        // Redraws at once so the faded row appears or clears.
        holdPosition = position;
        notifyDataSetChanged();
    }

    public List<HomePageBean> getChannnelLst() {
        return channelList;
    }
}
