/*
 * Expandable list adapter for on-demand albums: groups are the keys in parents and children are
 * the CatalogItems mapped to them. Each child row picks its layout and holder from the catalog
 * style, so audio albums get the audio holder and everything else gets the video holder. Group
 * headers are hidden entirely when groupOpend is false.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;

import java.util.List;
import java.util.Map;

/**
 * 点播专辑（栏目类型 16）：分组为“视频专辑”“音频专辑”，组内为专辑栏目（样式 10010 视频、10011 音频）。
 */
public class VodAlbumNewsListItemAdapter extends BaseExpandableListAdapterX<List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {

    public CatalogItem catalogItem;
    public boolean groupOpend;

    public VodAlbumNewsListItemAdapter(List<String> parents, Map<String, List<CatalogItem>> childs, Context context) {
        super(parents, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_grouptitle, parent, false);
        TextView title = (TextView) view.findViewById(R.id.albumGroupTitle);
        Object group = getGroup(groupPosition);
        title.setText(group != null ? group.toString() : "");
        view.setVisibility(groupOpend ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CatalogItem item = getChild(groupPosition, childPosition);
        // A null child counts as video, and the video holder then returns without filling the row.
        boolean audio = item != null && item.getCatalogStyle() == NewsType.ALBUM_AUDIO;
        // Either layout can be needed for any row, so each call inflates a new view and ignores
        // convertView.
        View view = LayoutInflater.from(mContext).inflate(audio ? R.layout.aappfactory_itemliststyle_album_audiostyle_collection
                : R.layout.aappfactory_itemliststyle_album_videostyle_collection, parent, false);
        if (audio) {
            // isLastChild lets the holder hide the divider under the last album of each group.
            new VodAlbumAudioNewsListHolder(view).setViewData(childPosition, isLastChild, item);
        } else {
            new VodAlbumVideoNewsListHolder(view).setViewData(childPosition, isLastChild, item);
        }
        return view;
    }
}
