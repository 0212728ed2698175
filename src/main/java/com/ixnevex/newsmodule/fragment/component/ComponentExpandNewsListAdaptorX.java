/*
 * Drives an expandable list for one news component, handing work to different adaptors according
 * to the catalog type of the attached CatalogItem. For type "6" (live album) and "16", the group
 * keys, child map, counts, group views and children come from the live or VOD album delegate;
 * other types use the data held by the base class. Child rows are built in two steps that must
 * agree: getChildType and getChildViewResId pick a view type and a layout through the same order
 * of checks, and setChildViewData then binds the row with the matching holder or style adaptor.
 * Callers assign catalogItem, call setCatalogItem to push it into the delegates, and use
 * setGroupOpend to share the expanded state with both album delegates.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaptor;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumAudioNewsListHolder;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumVideoNewsListHolder;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parents are group keys and children map each key to its items. Children are tested with
 * instanceof against ArticleItem and CatalogItem before use, because the generic type alone does
 * not fix which one a row holds.
 */
public class ComponentExpandNewsListAdaptorX<E extends Parcelable> extends BaseExpandableListAdapterX<List<String>, Map<String, List<E>>, String, E> {

    /**
     * Shared style adaptor for ordinary article rows. Every layout lookup and every bind
     * overwrites its catalogItem and list content, so it holds the state of whichever row was
     * handled last.
     */
    NewsListItemStyleAdaptor newsListItemStyleAdaptor;
    /**
     * Delegate for catalog type "6"; in that mode it supplies the groups, children and group
     * views.
     */
    LiveAlbumNewsListAdaptor liveAlbumNewsListAdaprer;
    /**
     * Delegate for catalog type "16"; its children are CatalogItem entries, drawn with the VOD
     * video or audio holders.
     */
    VodAlbumNewsListItemAdapter vodAlbumNewsListItemAdapter;
    /**
     * Adaptor for catalog style 51 rows; like the style adaptor, it receives the catalog and the
     * current group's children.
     */
    BigImageNoSliceLineAdaptor bigImageNoSliceLineAdaptor;

    /**
     * catalog实体类
     */
    CatalogItem catalogItem;

    /**
     * Expanded state of the groups. When false, every group reports type 0 and shows the empty
     * title layout. Set it through setGroupOpend so the album delegates see the same value.
     */
    boolean groupOpend;

    /**
     * Leaves every delegate unset because init is not called. init(context) must run before any
     * method that touches a delegate, except clear, which checks for null.
     */
    public ComponentExpandNewsListAdaptorX() {
    }

    public ComponentExpandNewsListAdaptorX(Context context) {
        super(context);
        init(context);

    }

    /**
     * Builds the four delegates with the same context; both context constructors call it after the
     * base class constructor.
     */
    protected void init(Context context) {

        // The anonymous subclass reports a component count of 1 through getCommponentCount.
        newsListItemStyleAdaptor = new NewsListItemStyleAdaptor(context) {

            @Override
            protected int getCommponentCount() {
                return 1;
            }
        };

        // Album delegates start with an empty group list and an empty insertion-ordered map, so
        // their group order follows the order in which keys are added.
        liveAlbumNewsListAdaprer = new LiveAlbumNewsListAdaptor(new ArrayList<String>(), new LinkedHashMap<String, List<ArticleItem>>(), context);

        vodAlbumNewsListItemAdapter = new VodAlbumNewsListItemAdapter(new ArrayList<String>(), new LinkedHashMap<String, List<CatalogItem>>(), context);

        bigImageNoSliceLineAdaptor = new BigImageNoSliceLineAdaptor(context);

    }

    /**
     * The base class stores the given parents and child map; they serve every catalog type other
     * than "6" and "16".
     */
    public ComponentExpandNewsListAdaptorX(List<String> baseExpandableListParents, Map<String, List<E>> baseExpandableLisChilds, Context context) {
        super(baseExpandableListParents, baseExpandableLisChilds, context);
        init(context);
    }

    /**
     * Takes no argument and reads the catalogItem field, so assign the field first and call this
     * afterwards; otherwise the delegates keep the previous catalog. Only the album delegate
     * matching the type gets the catalog. Both style adaptors always receive it, even when it is
     * null, and then recompute their list style.
     */
    public void setCatalogItem() {

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {

                case "6": {
                    liveAlbumNewsListAdaprer.catalogItem = catalogItem;
                    break;
                }

                case "16": {
                    vodAlbumNewsListItemAdapter.catalogItem = catalogItem;
                    break;
                }

            }
        }

        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setNewsListStyle();

        bigImageNoSliceLineAdaptor.catalogItem = catalogItem;
        bigImageNoSliceLineAdaptor.setNewsListStyle();
    }

    /**
     * For the album types the group keys come from the delegate instead of the base class, so data
     * loaded into this adapter's own parents is ignored in those modes.
     */
    @Override
    public List<String> getBaseExpandableListParents() {

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                //直播相册
                case "6": {

                    return liveAlbumNewsListAdaprer.getBaseExpandableListParents();

                }

                case "16": {

                    return vodAlbumNewsListItemAdapter.getBaseExpandableListParents();
                }


            }
        }

        return super.getBaseExpandableListParents();
    }

    /**
     * Uses the same switch as the parents. The album delegates hold lists typed as ArticleItem or
     * CatalogItem, so their child map is fetched by method name through Utility.invokeMethod with
     * no arguments and cast unchecked to this adapter's generic map type.
     */
    @Override
    public Map<String, List<E>> getBaseExpandableLisChilds() {

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                //直播相册
                case "6": {
                    return (Map<String, List<E>>) Utility.invokeMethod(liveAlbumNewsListAdaprer, "getBaseExpandableLisChilds",
                            new Object[]{}, new Class[]{});

                }

                case "16": {

                    return (Map<String, List<E>>) Utility.invokeMethod(vodAlbumNewsListItemAdapter, "getBaseExpandableLisChilds",
                            new Object[]{}, new Class[]{});

                }


            }
        }

        return super.getBaseExpandableLisChilds();
    }

    /**
     * 清空缓存的集合情况
     */
    public void clear() {
        // Empties the collections held by the two album delegates and the list content of both
        // style adaptors, null-checking each collection first. The parents and child map stored in
        // the base class are not touched.
        if (liveAlbumNewsListAdaprer != null) {
            if (liveAlbumNewsListAdaprer.getBaseExpandableLisChilds() != null)
                liveAlbumNewsListAdaprer.getBaseExpandableLisChilds().clear();
            if (liveAlbumNewsListAdaprer.getBaseExpandableListParents() != null)
                liveAlbumNewsListAdaprer.getBaseExpandableListParents().clear();
        }

        if (vodAlbumNewsListItemAdapter != null) {
            if (vodAlbumNewsListItemAdapter.getBaseExpandableLisChilds() != null)
                vodAlbumNewsListItemAdapter.getBaseExpandableLisChilds().clear();
            if (vodAlbumNewsListItemAdapter.getBaseExpandableListParents() != null)
                vodAlbumNewsListItemAdapter.getBaseExpandableListParents().clear();
        }

        if (newsListItemStyleAdaptor != null && newsListItemStyleAdaptor.getListContentData() != null)
            newsListItemStyleAdaptor.getListContentData().clear();
        if (bigImageNoSliceLineAdaptor != null && bigImageNoSliceLineAdaptor.getListContentData() != null)
            bigImageNoSliceLineAdaptor.getListContentData().clear();
    }

    /**
     * Defaults to one group, so a catalog that is not an album shows a single group holding all
     * children; the album types report the delegate's group count.
     */
    @Override
    public int getGroupCount() {

        int count = 1;

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                //直播相册
                case "6": {

                    count = liveAlbumNewsListAdaprer.getGroupCount();
                    break;
                }
                case "16": {

                    count = vodAlbumNewsListItemAdapter.getGroupCount();
                    break;
                }

            }
        }

        return count;
    }

    /**
     * Values stay within 0 to 2 to fit getGroupTypeCount of 3. A collapsed group gives 0 for any
     * catalog; an open group gives 1 for "6", 2 for "16" and 0 for any other type.
     */
    @Override
    public int getGroupType(int groupPosition) {

        int count = 0;


        if (!groupOpend)//收起
            return count;


        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                //直播相册
                case "6": {
                    count = 1;
                    break;
                }
                case "16": {
                    count = 2;
                    break;
                }

            }
        }

        return count;

    }

    /**
     * Must cover every value getGroupType returns, which is 0 through 2.
     */
    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Builds a new group view on every call instead of reusing convertView: the delegates are
     * handed itemView, which is still null, as their convert view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        View itemView = null;

        // A recycled view still attached to this parent is detached first, and it is not returned
        // afterwards.
        if (convertView != null && convertView.getParent() == parent) {
            parent.removeView(convertView);
        }

        // Only an open group asks a delegate for a view. Type "6" or "16" gets its header from the
        // delegate; any other type leaves itemView null.
        if (groupOpend) {

            if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
                switch (catalogItem.getCatalog_type()) {
                    case "6": {
                        itemView = liveAlbumNewsListAdaprer.getGroupView(groupPosition, isExpanded, itemView, parent);
                        break;
                    }
                    case "16": {

                        itemView = vodAlbumNewsListItemAdapter.getGroupView(groupPosition, isExpanded, itemView, parent);

                        break;
                    }

                }
            }

        }

        // When groups are collapsed, or the open state has no matching album delegate, the group
        // shows the same empty title layout.
        if (itemView == null) {
            // Inflated with no parent, so the inflater builds no layout params from the root
            // attributes of that layout file.
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.aappfactory_album_groupemptytitle, null);
        }

        return itemView;

    }


    /**
     * Album types read the child from the matching delegate and cast it unchecked to E; other
     * types read it from the base class's child map.
     */
    @Override
    public E getChild(int groupPosition, int childPosition) {

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6": {

                    // The "16" case below reads from the VOD adapter instead.
                    return (E) liveAlbumNewsListAdaprer.getChild(groupPosition, childPosition);
                }
                case "16": {

                    return (E) vodAlbumNewsListItemAdapter.getChild(groupPosition, childPosition);
                }

            }
        }

        return super.getChild(groupPosition, childPosition);
    }

    /**
     * Inflates a layout with getChildViewResId only when no convertView is offered. A recycled
     * view is bound as it is, because the list reuses views by getChildType value. Any exception
     * during inflate or bind is caught: if it happens before itemView is set, a blank View is
     * returned, otherwise the partly bound convertView is returned.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View itemView = null;
        try {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(getChildViewResId(groupPosition, childPosition), null);
            }
            itemView = convertView;
            setChildViewData(groupPosition, childPosition, isLastChild, convertView);

        } catch (Exception e) {
            if (itemView == null)
                itemView = new View(mContext);
        }
        return itemView;
    }


    /**
     * Binds one child row, following the same order of checks as getChildViewResId and
     * getChildType: advertisement, style 51, CMS custom style, the catalog type switch, and
     * finally the generic article binder. Each branch that handles the row returns early, so only
     * one binder writes to convertView.
     */
    public void setChildViewData(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        E articleItemChild = getChild(groupPosition, childPosition);

        // The style adaptor is shared by all rows, so its catalog and style are reset here before
        // binding.
        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setupStyle();

        // The current group's children become the list content of both style adaptors, and the
        // binders below index into it with childPosition. setListContentData is called by name
        // with a List parameter type.
        List<E> ctems = getChildren(groupPosition);

        Utility.invokeMethod(bigImageNoSliceLineAdaptor, "setListContentData",
                new Object[]{ctems}, new Class[]{List.class});

        Utility.invokeMethod(newsListItemStyleAdaptor, "setListContentData",
                new Object[]{ctems}, new Class[]{List.class});

        if (articleItemChild != null) {

            if (catalogItem != null) {

                // A CatalogItem child in a VOD album is not an ArticleItem, so articleItem is null
                // for it.
                ArticleItem articleItem = articleItemChild instanceof ArticleItem ? (ArticleItem) articleItemChild : null;

                // advertisement item
                if (articleItem != null && articleItem.getType() == NewsType.ADV_ITEM) {

                    // Advertisement rows are bound by position and article type before any catalog
                    // style is checked.
                    newsListItemStyleAdaptor.setViewHolderData(convertView, childPosition, articleItem.getType());
                    return;
                }
                if (catalogItem.getCatalogStyle() == 51) {

                    if (articleItemChild == null) {
                        bigImageNoSliceLineAdaptor.setNewsTypeViewHolderData((ViewGroup) convertView, articleItem, childPosition);
                        return;
                    }
                }
                // A non-zero CMS custom style type takes over the row. The holder is kept in the
                // view tag, so a reused view skips building it again.
                if (articleItemChild instanceof ArticleItem) {

                    if (articleItem != null && articleItem.getCmsCustomStyle() != null) {
                        if (articleItem.getCmsCustomStyle().getType() != 0) {
                            CMSFieldStyleHolder cmsFieldStyleHolder = (CMSFieldStyleHolder) convertView.getTag();
                            if (cmsFieldStyleHolder == null) {
                                cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView);
                                convertView.setTag(cmsFieldStyleHolder);
                            }
                            cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
                            return;
                        }
                    }
                }
                if (!TextUtils.isEmpty(catalogItem.getCatalog_type())) {
                    switch (catalogItem.getCatalog_type()) {
                        case "6": {

                            // For type "6" the style adaptor's list is replaced with the live
                            // album delegate's children for this group, so positions index the
                            // delegate's data.
                            Utility.invokeMethod(newsListItemStyleAdaptor, "setListContentData",
                                    new Object[]{liveAlbumNewsListAdaprer.getChildren(groupPosition)}, new Class[]{List.class});

                            // Style 1 draws the whole group as one grid inside a single row, fed
                            // with every child of the group.
                            if (catalogItem.getCatalogStyle() == 1) {

                                List<ArticleItem> articleItems = (List<ArticleItem>) getChildren(groupPosition);

                                // The grid holder is created once per view and keeps the catalog
                                // it was created with; setGridAdapter receives the current catalog
                                // on each bind.
                                LiveAlbumNewsListAdaptor.GridStyleHolder gridStyleHolder = (LiveAlbumNewsListAdaptor.GridStyleHolder) convertView.getTag();
                                if (gridStyleHolder == null) {
                                    gridStyleHolder = new LiveAlbumNewsListAdaptor.GridStyleHolder(convertView);
                                    gridStyleHolder.catalogItem = catalogItem;
                                    convertView.setTag(gridStyleHolder);
                                }
                                //Style1
                                gridStyleHolder.setGridAdapter(articleItems, catalogItem);


                                // An empty group gets zero padding, so an empty grid adds no
                                // spacing. A group with, say, 3 items gets marginlr padding left
                                // and right and dime_twenty padding top and bottom.
                                if (articleItems.size() == 0) {
                                    convertView.setPadding(0, 0, 0, 0);
                                } else {
                                    int padding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                                    int paddingvl = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                                    convertView.setPadding(padding, paddingvl, padding, paddingvl);
                                }

                                return;
                            } else if (catalogItem.getCatalogStyle() == 2) {
                                // Style 2 binds the single article with the extra live style
                                // holder, which is cached in the view tag.
                                LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder = (LiveNewsExtraStyle2LayoutHolder) convertView.getTag();
                                if (extraStyle2LayoutHolder == null) {
                                    extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(convertView);
                                    convertView.setTag(extraStyle2LayoutHolder);
                                }
                                extraStyle2LayoutHolder.setExtraLiveStyleItemData(articleItem);
                                return;
                            }
                            // Other live album styles fall through to the generic article binder
                            // at the end.
                            break;
                        }
                        case "16": {

                            // Only CatalogItem children are bound here. The holder class depends
                            // on the child's own catalog style, not on the parent catalog's style.
                            if (articleItemChild instanceof CatalogItem) {

                                CatalogItem ctlItem = (CatalogItem) articleItemChild;
                                switch (ctlItem.getCatalogStyle()) {
                                    case NewsType.ALBUM_VIDEO: {
                                        VodAlbumVideoNewsListHolder albumVideoNewsListHolder;
                                        // A tag already on the view is reused as the video holder;
                                        // child type 16 keeps views of other layouts from arriving
                                        // at this branch.
                                        if (convertView.getTag() == null) {
                                            albumVideoNewsListHolder = new VodAlbumVideoNewsListHolder(convertView);
                                            convertView.setTag(albumVideoNewsListHolder);
                                        } else {
                                            albumVideoNewsListHolder = (VodAlbumVideoNewsListHolder) convertView.getTag();
                                        }
                                        albumVideoNewsListHolder.setViewData(0, isLastChild, ctlItem);
                                        return;
                                    }
                                    case NewsType.ALBUM_AUDIO: {
                                        VodAlbumAudioNewsListHolder albumAudioNewsListHolder;

                                        if (convertView.getTag() == null) {
                                            albumAudioNewsListHolder = new VodAlbumAudioNewsListHolder(convertView);
                                            convertView.setTag(albumAudioNewsListHolder);
                                        } else {
                                            albumAudioNewsListHolder = (VodAlbumAudioNewsListHolder) convertView.getTag();
                                        }

                                        albumAudioNewsListHolder.setViewData(0, isLastChild, ctlItem);

                                        return;
                                    }
                                }

                            }
                            break;
                        }
                    }
                }
            }

            // Reached when no special case returned. The style adaptor binds the row at
            // childPosition from the list content set above.
            ArticleItem articleItem = (ArticleItem) articleItemChild;
            if (articleItem != null) {
                newsListItemStyleAdaptor.setViewItemData(childPosition, convertView);
            }

        }
    }

    /**
     * Must be greater than the largest value getChildType returns, which is 16.
     */
    @Override
    public int getChildTypeCount() {
        return 18;
    }

    /**
     * @param groupPosition parents index
     * @param childPosition child index
     * @return layout resource id of the child view
     */
    public int getChildViewResId(int groupPosition, int childPosition) {


        // The layout chosen here must match the view type from getChildType, because a recycled
        // convertView of that type is bound without being inflated again.
        E articleItemChild = getChild(groupPosition, childPosition);

        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setupStyle();

        ArticleItem item = articleItemChild instanceof ArticleItem ? (ArticleItem) articleItemChild : null;

        // A missing child gets the image-text collection layout, the same one the final fallback
        // gives children that are not articles.
        if (articleItemChild == null) {

            return R.layout.aappfactory_itemliststyle_imgtxtcollection;
        }
        if (catalogItem != null) {


            ArticleItem articleItem = item;
            // advertisement item
            if (articleItem != null && articleItem.getType() == NewsType.ADV_ITEM) {
                return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
            }
            if (catalogItem.getCatalogStyle() == 51) {
                if (articleItemChild == null)
                    return R.layout.appfactoy_listitem_bigimage_nosliceline;

            }
            if (articleItemChild instanceof ArticleItem) {

                if (articleItem != null && articleItem.getCmsCustomStyle() != null) {
                    if (articleItem.getCmsCustomStyle().getType() != 0) {
                        return R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection;
                    }
                }

            }

            // Type "7" takes the style adaptor's layout for the article, and type "19" always uses
            // the big image recommend layout. Types "6" and "16" return only for the styles they
            // handle and otherwise break to the fallback.
            if (!TextUtils.isEmpty(catalogItem.getCatalog_type())) {
                switch (catalogItem.getCatalog_type()) {
                    case "7": {

                        return newsListItemStyleAdaptor
                                .getLayoutResID(articleItem);
                    }
                    case "19": {

                        return R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
                    }
                    case "6": {


                        if (catalogItem.getCatalogStyle() == 1) {
                            return R.layout.aappfactory_livechannellist_headergrid;
                        } else if (catalogItem.getCatalogStyle() == 2) {

                            return R.layout.aappfactory_itemliststyle_extraliveliststyle2;
                        }

                        break;
                    }
                    case "16": {

                        if (articleItemChild instanceof CatalogItem) {
                            CatalogItem ctlItem = (CatalogItem) articleItemChild;
                            switch (ctlItem.getCatalogStyle()) {
                                case NewsType.ALBUM_VIDEO: {
                                    return R.layout.aappfactory_itemliststyle_album_videostyle_collection;
                                }
                                case NewsType.ALBUM_AUDIO: {
                                    return R.layout.aappfactory_itemliststyle_album_audiostyle_collection;
                                }
                            }
                        }
                        break;
                    }
                }


            }
        }

        // Fallback: a child that is not an ArticleItem gets the image-text collection layout, and
        // an article gets the style adaptor's layout for it.
        return item == null ? R.layout.aappfactory_itemliststyle_imgtxtcollection : newsListItemStyleAdaptor.getLayoutResID(item);

    }

    /**
     * Returns a value from 0 to 16, checked in the same order as getChildViewResId so that each
     * layout has its own view type.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int style = 0;
        E articleItemChild = getChild(groupPosition, childPosition);


        if (articleItemChild != null) {


            if (catalogItem != null) {


                ArticleItem articleItem = articleItemChild instanceof ArticleItem ? (ArticleItem) articleItemChild : null;

                // advertisement item
                if (articleItem != null && articleItem.getType() == NewsType.ADV_ITEM) {
                    // Advertisement rows take 7, the same value the article type switch below
                    // gives ADV_ITEM.
                    return 7;
                }
                if (catalogItem.getCatalogStyle() == 51) {
                    if (articleItemChild == null)
                        return 9;

                }
                if (articleItemChild instanceof ArticleItem) {

                    if (articleItem != null && articleItem.getCmsCustomStyle() != null) {
                        if (articleItem.getCmsCustomStyle().getType() != 0) {
                            // CMS custom style 12, type "19" 11, live grid 13, live style 2 14,
                            // VOD audio 15, VOD video 16; type "7" uses the article type mapping.
                            return 12;

                        }
                    }

                }

                if (!TextUtils.isEmpty(catalogItem.getCatalog_type())) {
                    switch (catalogItem.getCatalog_type()) {
                        // Type "7" falls through to the article type mapping; for example, a
                        // PHOTOS article in a type "7" catalog yields 1.
                        case "7": {
                            break;
                        }
                        case "19": {

                            return 11;
                        }
                        case "6": {

                            // The live album type returns 13 or 14 only for catalog styles 1 and
                            // 2; any other style uses the article mapping.
                            if (catalogItem.getCatalogStyle() == 1) {
                                return 13;
                            } else if (catalogItem.getCatalogStyle() == 2) {
                                return 14;
                            }
                            break;

                        }
                        case "16": {
                            if (articleItemChild instanceof CatalogItem) {
                                CatalogItem ctlItem = (CatalogItem) articleItemChild;
                                switch (ctlItem.getCatalogStyle()) {
                                    case NewsType.ALBUM_VIDEO: {
                                        return 16;
                                    }
                                    case NewsType.ALBUM_AUDIO: {
                                        return 15;
                                    }
                                }
                            }
                            break;
                        }
                    }


                }
            }

            // Fallback maps the article type to a view type, for example LIVE or FM gives 3 and
            // VIDEO or VIRTUAL gives 5; unlisted types stay 0.
            ArticleItem articleItem = articleItemChild instanceof ArticleItem ? (ArticleItem) articleItemChild : null;
            if (articleItem != null) {
                int listStyle = articleItem.getType();
                switch (listStyle) {
                    case NewsType.PHOTOS:
                        style = 1;
                        break;
                    case NewsType.LIVE:
                    case NewsType.FM:
                        style = 3;
                        break;
                    case NewsType.LINK:
                        style = 2;
                        break;
                    case NewsType.VIDEO:
                    case NewsType.VIRTUAL:
                        style = 5;
                        break;
                    case NewsType.TOPIC:
                        style = 4;
                        break;
                    case NewsType.AUDIO:
                        style = 6;
                        break;
                    case NewsType.Drama:
                        style = 8;
                        break;
                    case NewsType.ADV_ITEM:
                        style = 7;
                        break;
                }

            }

        }
        return style;
    }

    /**
     * Uses the base class count when no catalog is set and for types that are not albums; the
     * album types ask their delegate.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 1;

        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                //直播相册
                case "6": {

                    count = liveAlbumNewsListAdaprer.getChildrenCount(groupPosition);
                    break;

                }
                case "16": {

                    // A type "16" catalog with style 1 always reports exactly one child per group,
                    // whatever the delegate holds.
                    if (catalogItem.getCatalogStyle() == 1) {
                        count = 1;
                    } else {
                        count = vodAlbumNewsListItemAdapter.getChildrenCount(groupPosition);
                    }
                    break;
                }

                default: {

                    count = super.getChildrenCount(groupPosition);
                }
            }
        } else {
            count = super.getChildrenCount(groupPosition);
        }
        return count;
    }


    /**
     * Copies the flag into both album delegates so that their group views and this adapter's group
     * type agree. It does not refresh the list itself.
     */
    public void setGroupOpend(boolean groupOpend) {
        this.groupOpend = groupOpend;
        liveAlbumNewsListAdaprer.groupOpend = groupOpend;
        vodAlbumNewsListItemAdapter.groupOpend = groupOpend;
    }
}
