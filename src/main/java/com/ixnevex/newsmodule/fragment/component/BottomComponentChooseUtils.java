/*
 * Shows a catalog's article list in an expandable list under a component container. It is driven
 * by a local broadcast action given at construction. Each matching broadcast that carries a
 * catalog with a non-empty id makes updateData reset paging and request page 1. The callback
 * classes then fill the adapter's group-to-children map, replace the container's inserted
 * components and expand the groups that have children. loadMore asks for the next page, and
 * pageIndex tells the callbacks whether to replace or append. dispose unregisters the receiver and
 * drops the invokers; the entry points and callbacks check isDisposed and then do nothing.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.TableComponentContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 *底部组件切换辅助器
 *
 */
public class BottomComponentChooseUtils extends BroadcastReceiver implements ExpandableListView.OnChildClickListener {

    /**
     * The callbacks stop this list's refresh and load-more indicators and expand its groups.
     */
    XRefreashExpandableListView xRefreashListView;
    /**
     * Each successful load replaces the components inserted into this container, and updateData
     * scans its children for table containers.
     */
    ComponentContainer componentContainer;
    /**
     * Set by updateData; the callbacks read its catalog type, and loadMore and onChildClick read
     * its id.
     */
    public CatalogItem catalogItem;

    NewsListDataInvoker newsListDataInvoker;
    AlbumListDataInvoker albumListDataInvoker;
    /**
     * Replaced in updateData unless an adapter already exists and the broadcast was
     * hand-triggered; dispose sets it to null, so the callbacks check it before use.
     */
    public ComponentExpandNewsListAdaptorX newsListItemStyleAdaptor;
    Context context;

    /**
     * Once true, the callbacks, clicks, loadMore and updateData all return without acting.
     */
    boolean isDisposed = false;

    /**
     * One-based page number. A value of 1 or less makes the callbacks replace content instead of
     * appending; for example, updateData sets 1 and the first loadMore sends 2.
     */
    int pageIndex = 1;
    /**
     * Page size sent with every request.
     */
    int perPage = 15;

    boolean isGroupMode = false;

    /**
     * Index of the last TableComponentContainer child found by updateData, or -1 if there is none.
     */
    int endTabIndex = -1;

    /**
     * Holds the failure handling that both callbacks share; each subclass supplies success.
     */
    abstract class BaseCall<T> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object erro) {
            // After a failure the loading flag is cleared so loadMore can retry. A failed
            // load-more steps pageIndex back, so the retry asks for the same page.
            if (!isDisposed) {
                xRefreashListView.stopLoadMore();
                xRefreashListView.stopRefresh();
                if (isLoading && pageIndex > 1) {
                    pageIndex--;
                }
                isLoading = false;
            }
        }
    }

    class NormalNewsListDataInvoke extends BaseCall<ArticleListData> {

        @Override
        public void success(ArticleListData articleListData) {
            if (!isDisposed && newsListItemStyleAdaptor != null) {
                xRefreashListView.stopLoadMore();
                xRefreashListView.stopRefresh();
                // Only catalog type "7" rewrites items. They are changed in place before they are
                // stored in the adapter, so click handling later sees the rewritten type.
                if(catalogItem!=null&&"7".equals(catalogItem.getCatalog_type())){
                    for (ArticleItem item:articleListData.articleList){
                        if(item.getType()!=NewsType.ADV_ITEM){
                            //非1001011类型的条目不作为链接新闻，统一以1008611样式显示
                            item.setLinkNews(false);
                            item.setType(NewsType.ACTIVITY);
                        }
                    }
                }
                newsListItemStyleAdaptor.setGroupOpend(articleListData.isOpenedGroup());
                // The first page clears the adapter so no rows from the previous catalog remain.
                if (pageIndex <= 1) {
                    newsListItemStyleAdaptor.clear();
                }
                // Catalog type "6" gets two groups under localized headers, video from articleList
                // and audio from audioList.
                if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                    String headerInfo;
                    headerInfo = context.getResources().getString(R.string.livealbum_video);
                    newsListItemStyleAdaptor.getBaseExpandableListParents().add(headerInfo);
                    if(newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(headerInfo)&&pageIndex!=1){
                        List<Parcelable> list= (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(headerInfo);
                        list.addAll(articleListData.articleList);
                    }else{
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.articleList);
                    }
                    headerInfo = context.getResources().getString(R.string.livealbum_audio);
                    newsListItemStyleAdaptor.getBaseExpandableListParents().add(headerInfo);
                    if(newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(headerInfo)&&pageIndex!=1){
                        List<Parcelable> list= (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(headerInfo);
                        list.addAll(articleListData.audioList);
                    }else{
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.audioList);
                    }
                    // Both lists come in one response, so pulling to load more is turned off for
                    // this type.
                    xRefreashListView.setPullLoadEnable(false);
                    newsListItemStyleAdaptor.setGroupOpend(articleListData.isOpenedGroup());
                } else {
                    // Every other type uses one group with the fixed key "key". Clearing the
                    // parents first keeps exactly one header.
                    newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                    String headerInfo = "key";
                    newsListItemStyleAdaptor.getBaseExpandableListParents().add(headerInfo);
                    xRefreashListView.setPullLoadEnable(articleListData.more);
                    // Page 1 replaces the children and later pages append. For example, a first
                    // page of 15 and a second of 15 leave 30 children under "key".
                    if (pageIndex <= 1) {
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.articleList);
                    } else {
                        // The stored list is the same list object that page 1 put in, so addAll
                        // grows it in place.
                        List<ArticleItem> list = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(headerInfo);
                        if(list==null){
                            newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.articleList);
                        }else{
                            list.addAll(articleListData.articleList);
                        }
                    }
                }
                // Components are replaced on every page, including load-more pages.
                componentContainer.clearInsertComponent();
                componentContainer.insertComponent(articleListData.componentItems);
                newsListItemStyleAdaptor.notifyDataSetChanged();

                // Group taps are consumed by the listener set in the constructor, so groups are
                // opened here. Only groups that have children are expanded.
                for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                    if (newsListItemStyleAdaptor.getChildrenCount(i) > 0) {
                        xRefreashListView.expandGroup(i);
                    }
                }
                // Cleared only when the result is applied. On failure, BaseCall clears it instead.
                isLoading = false;
            }
        }
    }

    /**
     * Handles album results. Only catalog type "16" builds its video and audio groups; other types
     * update only the group-open flag and the components.
     */
    class AlbumListCallBack extends BaseCall<AlbumListData> {

        @Override
        public void success(AlbumListData articleListData) {
            if (!isDisposed && newsListItemStyleAdaptor != null) {
                xRefreashListView.stopLoadMore();
                xRefreashListView.stopRefresh();
                // As with articles, the first page clears the old rows.
                if (pageIndex <= 1) {
                    newsListItemStyleAdaptor.clear();
                }
                if (catalogItem != null && "16".equals(catalogItem.getCatalog_type())) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                    String headerInfo;
                    headerInfo = context.getResources().getString(R.string.vodalbum_video);
                    newsListItemStyleAdaptor.getBaseExpandableListParents().add(headerInfo);
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.videoList);
                    headerInfo = context.getResources().getString(R.string.vodalbum_audio);
                    newsListItemStyleAdaptor.getBaseExpandableListParents().add(headerInfo);
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(headerInfo, articleListData.audioList);
                    xRefreashListView.setPullLoadEnable(false);
                }
                newsListItemStyleAdaptor.setGroupOpend(articleListData.isOpenedGroup());
                componentContainer.clearInsertComponent();
                componentContainer.insertComponent(articleListData.componentItems);
                newsListItemStyleAdaptor.notifyDataSetChanged();
                for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                    if (newsListItemStyleAdaptor.getChildrenCount(i) > 0) {
                        xRefreashListView.expandGroup(i);
                    }
                }
                isLoading = false;
            }

        }
    }

    /**
     * CHOOSE_CPNAV is assigned before it goes into the filter. The registration with
     * LocalBroadcastManager stays active until dispose removes it.
     */
    public BottomComponentChooseUtils(Context context, XRefreashExpandableListView xRefreashListView, String action, ComponentContainer container) {
        CHOOSE_CPNAV = action;
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHOOSE_CPNAV);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        this.xRefreashListView = xRefreashListView;
        this.componentContainer = container;
        xRefreashListView.setOnChildClickListener(this);

        // Returning true consumes group clicks, so taps never collapse or expand a group; the
        // callbacks do the expanding.
        xRefreashListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /**
     * Switches the list to a new catalog. catalogItem must not be null, since its id is read for
     * the request; onReceive only passes items with a non-empty id.
     */
    public void updateData(CatalogItem catalogItem) {
        if (isDisposed)
            return;

        this.catalogItem = catalogItem;
        boolean tryGroupMode = false;

        // In the hand-triggered case the existing adapter is kept, and the first-page clear in the
        // callback empties it when the new data arrives.
        if (newsListItemStyleAdaptor == null || !isHandTrigger) {
            if (newsListItemStyleAdaptor != null) {
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                }
                if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null) {
                    newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                }
            }
            newsListItemStyleAdaptor = new ComponentExpandNewsListAdaptorX(new ArrayList<String>(), new LinkedHashMap<String, List<ArticleItem>>(), context);
            xRefreashListView.setAdapter(newsListItemStyleAdaptor);
        }
        // The catalog is only passed to the adapter when its type is non-empty.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            newsListItemStyleAdaptor.catalogItem = catalogItem;
            newsListItemStyleAdaptor.setCatalogItem();
        }

        // Paging restarts at 1, and any earlier invokers are destroyed and released before a new
        // one is made.
        pageIndex = 1;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }
        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }
        // Rescanned on every update because the container's children may have changed.
        endTabIndex = -1;
        for (int i = 0; i < componentContainer.getChildCount(); i++) {
            View childView = componentContainer.getChildAt(i);
            if (childView instanceof TableComponentContainer) {
                endTabIndex = i;
            }
        }
        if (!tryGroupMode) {
            // Each update gets a new invoker and callback, and asks for page 1 with the current
            // user's id.
            newsListDataInvoker = new NewsListDataInvoker(new NormalNewsListDataInvoke());
            newsListDataInvoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(this.context).getUserid(), pageIndex, perPage);
        } else {
            albumListDataInvoker = new AlbumListDataInvoker(new AlbumListCallBack());
            albumListDataInvoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(this.context).getUserid(), pageIndex, perPage);
        }
        componentContainer.stopWindows();
        componentContainer.stopUpSmallVideoUi();
    }

    /**
     * Safe to call more than once. It clears context at the end, so anything that uses context
     * must first check isDisposed.
     */
    public void dispose() {
        if (isDisposed) {
            return;
        }
        isDisposed = true;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
        }
        albumListDataInvoker = null;
        newsListDataInvoker = null;
        newsListItemStyleAdaptor = null;
        // Unregistering needs the context, so it runs before context is set to null.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context = null;
    }

    /**
     * Opens an ArticleItem by its type and a CatalogItem by its catalog style, both with the
     * current catalog as the parent. Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        if (newsListItemStyleAdaptor == null || isDisposed)
            return false;
        Object obj = newsListItemStyleAdaptor.getChild(groupPosition, childPosition);
        if (obj != null) {
            if (obj instanceof ArticleItem) {
                NewsItemClickUtils.OpenItemNewsHandle(context, ((ArticleItem) obj).getType(), (ArticleItem) obj, catalogItem);
            } else if (obj instanceof CatalogItem) {
                NewsItemClickUtils.OpenItemNewsHandle(context, ((CatalogItem) obj).getCatalogStyle(), (CatalogItem) obj, catalogItem);
            }
        }
        return false;
    }

    /**
     * Set by loadMore, and cleared by a success or a fault.
     */
    boolean isLoading;

    /**
     * Ignored while a page is loading. pageIndex goes up before the request and a fault steps it
     * back; for example, 1 becomes 2, and a failure returns it to 1.
     */
    public void loadMore() {
        if (isDisposed) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(this.context).getUserid(), pageIndex, perPage);
    }

    /**
     * Taken from the latest broadcast, even one whose item is rejected, and read by updateData
     * when deciding whether to keep the adapter.
     */
    boolean isHandTrigger;
    /**
     * The action passed to the constructor, used both for registering and for matching incoming
     * intents.
     */
    public final String CHOOSE_CPNAV;

    /**
     * Reads the "isHandTrigger" and "data" extras, and ignores an item that is null or has an
     * empty id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CHOOSE_CPNAV.equals(intent.getAction())) {
            isHandTrigger = intent.getBooleanExtra("isHandTrigger", false);
            CatalogItem obj = intent.getParcelableExtra("data");
            if (obj != null && !TextUtils.isEmpty(obj.getCatid())) {
                updateData(obj);
            }
        }
    }
}
