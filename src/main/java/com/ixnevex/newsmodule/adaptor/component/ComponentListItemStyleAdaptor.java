/*
 * Turns a list of ComponentItem records into list rows, choosing the layout, the view type and the
 * holder class from each item's widget code. getView inflates the layout from getLayoutResID only
 * when the list offers no recycled view. It then calls decideShowComponentItem, which routes the
 * item to a show method; that method takes the holder kept in the view's tag, or builds and tags a
 * new one, and binds the item to it. The list recycles views per getItemViewType, and the show
 * methods cast the tag to the holder they expect, so view types and layouts have to stay in step.
 * fragmentName and the small-video listener are adapter-wide state that is copied into holders on
 * every bind.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.interfaces.OnSmallVideoPlayListner;

public class ComponentListItemStyleAdaptor extends NewsListItemBaseAdaptor<ComponentItem> {

    public String fragmentName;// 传给宫格、选项卡、banner 组件的 otherData
    /**
     * Given to each SmallVideoHolder on every bind; it stays null until setOnSmallVideoPlayListner
     * is called, and null is then passed on as is.
     */
    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner listener){
        this.mOnSmallVideoPlayListner = listener;
    }

    /**
     * Passes no context to the base class, so mContext, which getView inflates with, is whatever
     * the base default constructor leaves.
     */
    public ComponentListItemStyleAdaptor() {
    }

    public ComponentListItemStyleAdaptor(Context context) {
        super(context);
    }

    /**
     * Within this class, catalogItem is read only by showCatalogEssenceGridComponent, which uses
     * an empty CatalogItem instead when it is null.
     */
    public ComponentListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        this.catalogItem = catalogItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per getItemViewType, so a non-null convertView was inflated
        // earlier for an item of the same view type and normally already carries that type's
        // holder in its tag.
        if (convertView == null) {
            // convertView is null on this path, so a null item yields a null row.
            if (getItem(position) == null) {
                return convertView;
            }
            // With a null parent the root layout's XML LayoutParams are dropped, and the list
            // gives the row default ones when it adds it.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position).getWidget()), null);
        }

        // Binding runs for fresh and recycled views alike, so each show method has to set every
        // part of the row from the item it is given.
        decideShowComponentItem(convertView, getItem(position));
        return convertView;
    }

    /**
     * Dispatches on getWidget(). Any exception thrown inside the switch, such as a
     * ClassCastException when a recycled tag holds a different holder type, is saved to the crash
     * file through FileUtil and swallowed. The row then keeps whatever it showed before, and
     * getView still returns it.
     */
    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
        Log.i("test","componentItem:componentItem.getWidget()==>"+componentItem.getWidget());
        try {
            switch (componentItem.getWidget()) {
                case ComponentType.gongge:        //宫格
                    showgonggeComponent(convertView, componentItem);
                    break;
                case ComponentType.Groupingpalace:        //分组宫格
                    showGroupingpalaceComponent(convertView, componentItem);
                    break;
                case ComponentType.Equalbanner:            //banner
                // Text banners (TABLE_NAV_EQUALS) use the same holder as image banners (Equalbanner). The holder switches
                // its behaviour on getWidget().
                case ComponentType.TABLE_NAV_EQUALS:            //banner(文本)
                    showEqualbannerComponent(convertView, componentItem);
                    break;
                case ComponentType.AloneTitle:            //单独标题
                    showAloneTitileComponent(convertView, componentItem);
                    break;
                case ComponentType.SliceLine:                 //切片
                    showSliceLineComponent(convertView, componentItem);
                    break;
                case ComponentType.CatalogEssenceListStyle:          //栏目精华
                    showCatalogEssenceComponent(convertView, componentItem);
                    break;
                case ComponentType.TongLanStyle:          //通栏样式
                    showTongLanStyleComponent(convertView, componentItem);
                    break;
                case ComponentType.TongLanHengFu:          //通栏横幅
                    showTongLanHengFuComponent(convertView, componentItem);
                    break;
                case ComponentType.ScrollbroadcastStyle:
                    showScrollbroadcastStyleComponent(convertView, componentItem);
                    break;
                case ComponentType.Scrollbroadcast:
                    showScrollbroadcastComponent(convertView, componentItem);
                    break;
                case ComponentType.TABLE_NAV_GRID:          //选项卡1
                    showTable1Component(convertView, componentItem);
                    break;
                case ComponentType.SMALL_VIDEO_TABLE:  //小视频列表布局形式
                    showSmallVideoComponent(convertView,componentItem);
                    break;
                case ComponentType.CatalogEssenceGridStyle:  //栏目精华（grid布局）
                    showCatalogEssenceGridComponent(convertView, componentItem);
                    break;
                // Widgets without a case here leave the row unbound; for codes that getLayoutResID
                // does not know either, that row is the none layout.
                default:
                    break;
            }
        } catch (Exception e) {
            FileUtil.saveCrashInfo2FileDaemon(e);
        }

    }

    /**
     * 小视频列表
     */
    private void showSmallVideoComponent(View convertView, ComponentItem componentItem) {
        // Every show method follows this pattern: the holder lives in the view's tag, so it is
        // built and its child views are found once per inflated view, then reused on every later
        // bind of that view.
        SmallVideoHolder mSmallVideoHolder =  (SmallVideoHolder) convertView.getTag();
        if (mSmallVideoHolder == null) {
            mSmallVideoHolder = new SmallVideoHolder(convertView);
            convertView.setTag(mSmallVideoHolder);
        }
        mSmallVideoHolder.setViewHolderData(componentItem);
        // Set after the data on each bind, so a recycled holder picks up the adapter's current
        // listener.
        mSmallVideoHolder.setOnSmallVideoPlayListner(mOnSmallVideoPlayListner);
    }

    private void showScrollbroadcastComponent(View convertView, ComponentItem componentItem) {
        ScrollbroadcastHolder scrollbroadcastHolder = (ScrollbroadcastHolder) convertView.getTag();
        if (scrollbroadcastHolder == null) {
            scrollbroadcastHolder = new ScrollbroadcastHolder(convertView);
            convertView.setTag(scrollbroadcastHolder);
        }
        scrollbroadcastHolder.setViewHolderData(componentItem);
    }

    private void showScrollbroadcastStyleComponent(View convertView, ComponentItem componentItem) {
        ScrollbroadcasStyletHolder scrollbroadcastHolder = (ScrollbroadcasStyletHolder) convertView.getTag();
        if (scrollbroadcastHolder == null) {
            scrollbroadcastHolder = new ScrollbroadcasStyletHolder(convertView);
            convertView.setTag(scrollbroadcastHolder);
        }
        scrollbroadcastHolder.setViewHolderData(componentItem);
    }

    protected void showCatalogEssenceGridComponent(View convertView, ComponentItem componentItem) {
        // The cast runs before the null check, so the null branch covers only a view that has
        // never been tagged.
        JingHuaItemViewHolder jingHuaItemViewHolder = (JingHuaItemViewHolder) convertView.getTag();
        if (jingHuaItemViewHolder == null) {
            jingHuaItemViewHolder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(jingHuaItemViewHolder);
        }
        // componentItem is not used here. The grid shows the adapter's own catalogItem wrapped in
        // a new JingHuaItem, and an empty CatalogItem is used instead when catalogItem is null, so
        // the holder never receives null.
        JingHuaItem item = new JingHuaItem();
        item.catalogItem = catalogItem != null ? catalogItem : new CatalogItem();
        jingHuaItemViewHolder.setItemJingHuaData(item, mContext);
    }

    protected void showSliceLineComponent(View convertView, ComponentItem componentItem) {
        SliceLineHolder sliceLineHolder = (SliceLineHolder) convertView.getTag();
        if (sliceLineHolder == null) {
            sliceLineHolder = new SliceLineHolder(convertView);
            convertView.setTag(sliceLineHolder);
        }
        sliceLineHolder.setViewHolderData(componentItem);
    }

    //宫格
    protected void showgonggeComponent(View convertView, ComponentItem componentItem) {
        GonggeHolder gonggeHolder = (GonggeHolder) convertView.getTag();
        if (gonggeHolder == null) {
            gonggeHolder = new GonggeHolder(convertView);
            convertView.setTag(gonggeHolder);
        }
        // otherData is assigned before setViewHolderData on every bind, so a recycled holder
        // carries the current fragmentName, not one from an earlier bind.
        gonggeHolder.otherData = fragmentName;
        gonggeHolder.setViewHolderData(componentItem);
    }

    protected void showTable1Component(View convertView, ComponentItem componentItem) {
        Table1ListHolder table1ListHolder = (Table1ListHolder) convertView.getTag();
        if (table1ListHolder == null) {
            table1ListHolder = new Table1ListHolder(convertView);
            convertView.setTag(table1ListHolder);
        }
        // The tab strip uses the same order, and Table1ListHolder forwards otherData as a String
        // when a tab is tapped.
        table1ListHolder.otherData = fragmentName;
        table1ListHolder.setViewHolderData(componentItem);
    }

    protected void showGroupingpalaceComponent(View convertView, ComponentItem componentItem) {
        Groupingpalacehodler groupingpalacehodler = (Groupingpalacehodler) convertView.getTag();
        if (groupingpalacehodler == null) {
            groupingpalacehodler = new Groupingpalacehodler(convertView);
            convertView.setTag(groupingpalacehodler);
        }
        groupingpalacehodler.setViewHolderData(componentItem);
    }

    protected void showEqualbannerComponent(View convertView, ComponentItem componentItem) {
        EqualbannerHodler equalbannerHodler = (EqualbannerHodler) convertView.getTag();
        if (equalbannerHodler == null) {
            equalbannerHodler = new EqualbannerHodler(convertView);
            convertView.setTag(equalbannerHodler);
        }
        // EqualbannerHodler reads otherData only for TABLE_NAV_EQUALS clicks, where it goes to
        // ComponentClickUtils.handleTableComponentClick.
        equalbannerHodler.otherData = fragmentName;
        equalbannerHodler.setViewHolderData(componentItem);
    }

    protected void showCatalogEssenceComponent(View convertView, ComponentItem componentItem) {
        CatalogEssenceHolder catalogEssenceHolder = (CatalogEssenceHolder) convertView.getTag();
        if (catalogEssenceHolder == null) {
            catalogEssenceHolder = new CatalogEssenceHolder(convertView);
            convertView.setTag(catalogEssenceHolder);
        }
        catalogEssenceHolder.setViewHolderData(componentItem);
    }

    protected void showAloneTitileComponent(View convertView, ComponentItem componentItem) {
        AloneTitileHolder aloneTitileHolder = (AloneTitileHolder) convertView.getTag();
        if (aloneTitileHolder == null) {
            aloneTitileHolder = new AloneTitileHolder(convertView);
            convertView.setTag(aloneTitileHolder);
        }
        aloneTitileHolder.setViewHolderData(componentItem);
    }

    protected void showTongLanStyleComponent(View convertView, ComponentItem componentItem) {
        TongLanStyleHolder tongLanStyleHolder = (TongLanStyleHolder) convertView.getTag();
        if (tongLanStyleHolder == null) {
            tongLanStyleHolder = new TongLanStyleHolder(convertView);
            convertView.setTag(tongLanStyleHolder);
        }
        tongLanStyleHolder.setViewHolderData(componentItem);
    }

    protected void showTongLanHengFuComponent(View convertView, ComponentItem componentItem) {
        TongLanHengFuHolder tongLanHengFuHolder = (TongLanHengFuHolder) convertView.getTag();
        if (tongLanHengFuHolder == null) {
            tongLanHengFuHolder = new TongLanHengFuHolder(convertView);
            convertView.setTag(tongLanHengFuHolder);
        }
        tongLanHengFuHolder.setViewHolderData(componentItem);
    }

    protected void showTableChooseNavigateComponent(View convertView, ComponentItem componentItem) {
        ChooseTableComponentHolder chooseTableComponentHolder = (ChooseTableComponentHolder) convertView.getTag();
        if (chooseTableComponentHolder == null) {
            chooseTableComponentHolder = new ChooseTableComponentHolder(convertView);
            convertView.setTag(chooseTableComponentHolder);
        }
        chooseTableComponentHolder.setViewHolderData(componentItem);
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must lie in 0 to ComponetLength.
        return ComponentType.ComponetLength + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // getItem(position) must be non-null, because getViewTypeX reads its widget without a
        // check.
        ComponentItem componentItem = getItem(position);
        return getViewTypeX(componentItem);
    }

    /**
     * Maps each widget code to a fixed number. TABLE_NAV_EQUALS takes ComponetLength, the top of
     * the range, while SliceLine and any code without a case keep the initial 0 because the switch
     * has no default. For example, a gongge item gets 2 and is the only widget mapped to 2, so it
     * is only handed recycled views inflated from assenbly_viewpager and tagged with a
     * GonggeHolder.
     */
    public int getViewTypeX(ComponentItem componentItem) {
        int viewType = 0;
        switch (componentItem.getWidget()) {
            case ComponentType.gongge:          //宫格
                viewType = 2;
                break;
            case ComponentType.Groupingpalace:        //分组宫格
                viewType = 6;
                break;
            case ComponentType.Equalbanner:          //banner
                viewType = 3;
                break;
            case ComponentType.TABLE_NAV_EQUALS:          //banner(文本)
                // TABLE_NAV_EQUALS gets its own view type, because getLayoutResID inflates a different
                // layout for it than for Equalbanner.
                viewType = ComponentType.ComponetLength;
                break;

            case ComponentType.AloneTitle:            //单独标题
                viewType = 4;
                break;

            case ComponentType.CatalogEssenceListStyle:            //栏目精华
                viewType = 5;
                break;
            case ComponentType.TongLanStyle:        //通栏样式
                viewType = 1;
                break;
            case ComponentType.TongLanHengFu:        //通栏横幅
                viewType = 8;
                break;
            case ComponentType.ScrollbroadcastStyle:        //跑马灯样式
                viewType = 10;
                break;
            case ComponentType.Scrollbroadcast:        //跑马灯
                viewType = 9;
                break;
            case ComponentType.TABLE_NAV_GRID:          //选项卡1
                viewType = 11;
                break;
            case ComponentType.SMALL_VIDEO_TABLE:        //小视频列表布局
                viewType = 12;
                break;
            case ComponentType.CatalogEssenceGridStyle:        //栏目精华（grid布局）
                viewType = 7;
                break;

        }
        return viewType;
    }


    /**
     * Returns the layout for a widget code, falling back to
     * aappfactory_itemliststyle_component_none for codes without a case. Each layout has to hold
     * the ids its holder looks up, because the holder is built on the inflated view; gongge, for
     * instance, gets assenbly_viewpager for GonggeHolder.
     */
    public int getLayoutResID(int templateID) {
        int layoutID = R.layout.aappfactory_itemliststyle_component_none;
        switch (templateID) {
            case ComponentType.gongge://宫格
                layoutID = R.layout.assenbly_viewpager;
                break;
            case ComponentType.Groupingpalace://分组宫格
                layoutID = R.layout.assembly_gongge;
                break;
            case ComponentType.Equalbanner://banner
                layoutID = R.layout.assembly_equalbanner;
                break;
            case ComponentType.AloneTitle://单独标题
                layoutID = R.layout.aappfactory_itemliststyle_component_alonetitle;
                break;
            case ComponentType.SliceLine://切片
                layoutID = R.layout.aappfactory_itemliststyle_component_sliceline;
                break;
            case ComponentType.CatalogEssenceListStyle://栏目精华
                layoutID = R.layout.aappfactory_itemliststyle_component_jinghua;
                break;
            case ComponentType.TongLanStyle://通栏样式
                layoutID = R.layout.aappfactory_component_style_tonglanstyle;
                break;
            case ComponentType.TongLanHengFu://通栏横幅
                layoutID = R.layout.aappfactory_component_style_tonglanhengfu;
                break;
            case ComponentType.ScrollbroadcastStyle:        //跑马灯样式
                layoutID = R.layout.ass_scrollbraadcaststly;
                break;
            case ComponentType.Scrollbroadcast:        //跑马灯
                layoutID = R.layout.ass_scrollbraadcast;
                break;
            case ComponentType.TABLE_NAV_GRID://选项卡 1
                layoutID = R.layout.component_tabstyle1;
                break;
            // TABLE_NAV_EQUALS is dispatched to EqualbannerHodler, so this layout must contain the ids that
            // holder looks up.
            case ComponentType.TABLE_NAV_EQUALS://选项卡 2
                layoutID = R.layout.component_tabstyle2;
                break;
            case ComponentType.SMALL_VIDEO_TABLE:  //小视频列表布局
                layoutID = R.layout.small_video_list_layout;
                break;
            case ComponentType.CatalogEssenceGridStyle://栏目精华（grid布局）
                layoutID = R.layout.aappfactory_jinghualist_itemgridview;
                break;

        }
        return layoutID;
    }
}
