/*
 * Drives an expandable list from two structures: an ordered list of group keys and a map from each
 * key to its children. Every lookup starts at a group position, turns it into a key through
 * getGroup, then finds the child list in the map. A key missing from the map therefore shows as a
 * group with no children. Null containers and negative or too-large positions all give null or a
 * count of zero, never an exception.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器的基类：分组为 baseExpandableListParents(分组键的列表)，
 * 各组的子项为 baseExpandableLisChilds(分组键 → 子项列表)
 *
 * @param <P> 分组列表的类型
 * @param <M> 子项表的类型
 * @param <K> 分组键
 * @param <E> 子项
 */
public abstract class BaseExpandableListAdapterX<P extends List<K>, M extends Map<K, List<E>>, K, E> extends BaseExpandableListAdapter {

    protected Context mContext;
    protected P baseExpandableListParents;
    protected M baseExpandableLisChilds;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        this.mContext = context;
    }

    public BaseExpandableListAdapterX(P baseExpandableListParents, M baseExpandableLisChilds, Context context) {
        this.baseExpandableListParents = baseExpandableListParents;
        this.baseExpandableLisChilds = baseExpandableLisChilds;
        this.mContext = context;
    }

    public P getBaseExpandableListParents() {
        return baseExpandableListParents;
    }

    public M getBaseExpandableLisChilds() {
        return baseExpandableLisChilds;
    }

    /**
     * @return 第 groupPosition 组的子项，没有时为 null
     */
    public List<E> getChildren(int groupPosition) {
        // Going through getGroup reuses its bounds check; for example, position 5 with 3 groups
        // gives a null key and so null children.
        K key = getGroup(groupPosition);
        // The key is also null when the parents list itself holds a null entry.
        return key == null || getBaseExpandableLisChilds() == null ? null : getBaseExpandableLisChilds().get(key);
    }

    @Override
    public int getGroupCount() {
        return getBaseExpandableListParents() == null ? 0 : getBaseExpandableListParents().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<E> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public K getGroup(int groupPosition) {
        P parents = getBaseExpandableListParents();
        if (parents == null || groupPosition < 0 || groupPosition >= parents.size()) {
            return null;
        }
        return parents.get(groupPosition);
    }

    @Override
    public E getChild(int groupPosition, int childPosition) {
        List<E> children = getChildren(groupPosition);
        if (children == null || childPosition < 0 || childPosition >= children.size()) {
            return null;
        }
        return children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
