// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuCreator): no registry serves it.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
