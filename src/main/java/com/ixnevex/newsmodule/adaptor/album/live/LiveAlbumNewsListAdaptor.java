/*
 * Lays out a live album as an expandable list whose groups are the keys in parents and whose
 * children are the articles mapped to each key. GridStyleHolder instead builds a two-column grid
 * of article cells by hand. Group headers are inflated fresh on each call and hidden when
 * groupOpend is false. Child rows reuse convertView and are filled by
 * NewsListItemBaseAdaptor.bindArticle. Clicks in the grid open the article together with the
 * catalog stored on the holder.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 直播专辑（栏目类型 6）：分组为“视频”“音频”，组内为文章。groupOpend 为 false 时不显示分组标题。
 */
public class LiveAlbumNewsListAdaptor extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {

    public CatalogItem catalogItem;
    public boolean groupOpend;

    public LiveAlbumNewsListAdaptor(List<String> parents, Map<String, List<ArticleItem>> childs, Context context) {
        super(parents, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call instead of reusing convertView, so a visibility
        // set here never carries over to another group's header.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_grouptitle, parent, false);
        TextView title = (TextView) view.findViewById(R.id.albumGroupTitle);
        Object group = getGroup(groupPosition);
        title.setText(group != null ? group.toString() : "");
        // Header visibility follows groupOpend at the time this runs, so a change to the field
        // shows only when the list redraws its headers.
        view.setVisibility(groupOpend ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemliststyle_imgtxtcollection, parent, false);
        }
        // Recycled child rows are bound in place, so bindArticle must set every view it uses.
        NewsListItemBaseAdaptor.bindArticle(convertView, getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * 样式 1：一组的全部文章以两列宫格显示在一行中（布局 aappfactory_livechannellist_headergrid）。
     */
    public static class GridStyleHolder {
        /**
         * Read when a cell is clicked, not when it is built.
         */
        public CatalogItem catalogItem;
        protected LinearLayout grid;

        public GridStyleHolder(View rootView) {
            grid = (LinearLayout) rootView.findViewById(R.id.liveGrid);
        }

        public void setGridAdapter(List<ArticleItem> articleItems, CatalogItem catalogItem) {
            this.catalogItem = catalogItem;
            // Old cells are cleared first, so a second call rebuilds the grid instead of
            // appending; a null list leaves it empty.
            grid.removeAllViews();
            if (articleItems == null) {
                return;
            }
            Context context = grid.getContext();
            LinearLayout row = null;
            for (int i = 0; i < articleItems.size(); i++) {
                // A new horizontal row starts at every even index: items 0 and 1 share the first
                // row, 2 and 3 the second, and so on.
                if (i % 2 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                final ArticleItem item = articleItems.get(i);
                View cell = LayoutInflater.from(context).inflate(R.layout.aappfactory_detail_element_grid, row, false);
                ((TextView) cell.findViewById(R.id.elementTitle)).setText(item.getTitle());
                ImageView image = (ImageView) cell.findViewById(R.id.elementImage);
                if (!TextUtils.isEmpty(item.getLogo())) {
                    ImageLoader.getInstance().displayImage(item.getLogo(), image);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item, GridStyleHolder.this.catalogItem);
                    }
                });
                // Width 0 with weight 1 splits each row evenly between its two cells.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            // With an odd count the last row holds one cell, so an empty weighted view fills the
            // second slot and the cell keeps half the width instead of stretching. For example, 5
            // items give rows of 2, 2 and 1 plus a spacer.
            if (articleItems.size() % 2 == 1 && row != null) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }
}
