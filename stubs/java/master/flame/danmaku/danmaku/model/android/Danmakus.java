// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android): no registry serves
// it. A list of danmaku kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    private static final Comparator<BaseDanmaku> TIME_ORDER = new Comparator<BaseDanmaku>() {
        @Override
        public int compare(BaseDanmaku a, BaseDanmaku b) {
            int c = Long.compare(a.getTime(), b.getTime());
            return c != 0 ? c : Integer.compare(a.index, b.index);
        }
    };

    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int pos = Collections.binarySearch(items, item, TIME_ORDER);
        items.add(pos < 0 ? -pos - 1 : pos + 1, item);
        return true;
    }

    public synchronized void clear() {
        items.clear();
    }

    /** 按时间顺序的一份拷贝 */
    public synchronized List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }
}
