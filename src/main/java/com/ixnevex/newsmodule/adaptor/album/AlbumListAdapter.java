/*
 * Backs an album episode list: setDatas replaces the items, addDatas appends them, and getView
 * fills each row. A tap on a row both marks it as chosen and forwards its item to the
 * AlbumClickCall. The index chose is the only selection state; it is a plain position, so it
 * refers to whatever item currently sits at that place in datas.
 */
package com.ixnevex.newsmodule.adaptor.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑的节目列表：点击一条即选中（以主色标出“正在播放”的条目）并交给 AlbumClickCall。
 */
public class AlbumListAdapter extends BaseAdapter {

    protected Context mContext;
    protected AlbumClickCall call;
    protected final List<ArticleItem> datas = new ArrayList<ArticleItem>();
    /**
     * Position of the highlighted row, or -1 for none; getView compares each row position with it.
     */
    protected int chose = -1;

    public AlbumListAdapter(Context context, AlbumClickCall call) {
        this.mContext = context;
        this.call = call;
    }

    public void setDatas(List<ArticleItem> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // Resets the highlight when the new list is too short, e.g. chose 5 with 3 items becomes
        // -1, so no stale index points past the end.
        if (chose >= datas.size()) {
            chose = -1;
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<ArticleItem> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中第 position 条（不触发点击回调）。
     */
    public void setChose(int position) {
        // No bounds check: a position outside 0 to getCount()-1 simply matches no row, so nothing
        // is highlighted.
        chose = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below, including the highlight and the listener, is set
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_item, parent, false);
        }
        final ArticleItem item = datas.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.albumItemTitle);
        TextView date = (TextView) convertView.findViewById(R.id.albumItemDate);
        View playing = convertView.findViewById(R.id.albumItemPlaying);
        title.setText(item.getTitle());
        date.setText(item.getPublishdate());
        boolean isChose = position == chose;
        playing.setVisibility(isChose ? View.VISIBLE : View.INVISIBLE);
        // The chosen row takes the app server's main color; every other row is set back to the
        // fixed default so a recycled row loses an old highlight.
        title.setTextColor(isChose ? AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor() : 0xff333333);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight changes before the callback runs, so the list already marks the
                // new row when call.clickItem receives the item.
                setChose(position);
                if (call != null) {
                    call.clickItem(item);
                }
            }
        });
        return convertView;
    }
}
