/*
 * Adds one view per template from the list response, below any children already in this vertical
 * layout. TABLE_NAV_GRID and TABLE_NAV_EQUALS templates become a TableComponentContainer, every
 * other template an ElementsBlock showing the title and "element" rows. Every added view is
 * recorded so clearInsertComponent removes just those, leaving other children in place.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表顶部的模板区：按列表接口返回的模板依次插入。选项卡模板（11、12）插入为 TableComponentContainer，
 * 其它模板显示标题与 "element" 条目。切换栏目时先清除上次插入的模板。
 */
public class ComponentContainer extends LinearLayout {

    /**
     * Holds only views added by insertComponent, so clearing never touches children added any
     * other way.
     */
    protected final List<View> insertedViews = new ArrayList<View>();

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ComponentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clearInsertComponent() {
        for (View view : insertedViews) {
            removeView(view);
        }
        insertedViews.clear();
    }

    public void insertComponent(ArrayList<ComponentItem> componentItems) {
        // A null list or null entries are skipped; calling insert twice without clearing stacks
        // both sets.
        if (componentItems == null) {
            return;
        }
        for (ComponentItem componentItem : componentItems) {
            if (componentItem == null) {
                continue;
            }
            View view;
            if (componentItem.getWidget() == ComponentType.TABLE_NAV_GRID || componentItem.getWidget() == ComponentType.TABLE_NAV_EQUALS) {
                TableComponentContainer table = new TableComponentContainer(getContext());
                table.setComponent(componentItem);
                view = table;
            } else {
                ElementsBlock block = new ElementsBlock(getContext());
                // No article id is passed, so no element is filtered out.
                block.setData(null, componentItem);
                view = block;
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            insertedViews.add(view);
        }
    }

    /**
     * 停止模板中的自动轮播（本容器的模板不自动轮播）。
     */
    public void stopWindows() {
    }

    /**
     * 停止模板中的小视频播放（本容器的模板不含小视频）。
     */
    public void stopUpSmallVideoUi() {
    }

    static class ElementsBlock extends ComponentElementsView {
        ElementsBlock(Context context) {
            super(context);
        }

        @Override
        protected void bindElements(List<ArticleItem> elements) {
            for (ArticleItem element : elements) {
                // Each element becomes one row of the detail-element layout, in JSON order.
                componentContent.addView(createItemView(element, R.layout.aappfactory_detail_element_row, componentContent));
            }
        }
    }
}
