/*
 * Hosts at most one adapter page at a time and switches pages only through setCurrentItem.
 * setAdapter registers a data observer and shows page 0. setCurrentItem clamps the position and
 * calls populate. Data changes go through dataSetChanged, which uses getItemPosition to keep, move
 * or destroy the current object before calling populate. Every adapter call is wrapped in
 * startUpdate/finishUpdate. Measuring gives every visible child the padded area, while layout
 * gives full bounds only to the child that the adapter matches to mCurObject.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 不预加载的 ViewPager：只实例化当前页，切换页面时先销毁旧页再创建新页，
 * 相邻页面不会提前创建（androidx 的 ViewPager 至少预加载左右各一页）。
 * 页面由 androidx 的 PagerAdapter 提供（FragmentPagerAdapter 亦可），
 * 只通过 setCurrentItem 切换，不处理手势滑动。
 */
public class NoPreloadViewPager extends ViewGroup {

    /**
     * Every path checks for null first; a null adapter means no pages and no observer.
     */
    private PagerAdapter mAdapter;
    /**
     * The requested position. With no pages it can hold any value of at least 0; once pages exist
     * it is clamped to the range 0..count-1.
     */
    private int mCurItem = 0;
    /** 当前页由适配器返回的对象，没有页面时为 null */
    private Object mCurObject;
    /** mCurObject 对应的位置 */
    private int mCurObjectPosition = -1;

    /**
     * Registered in setAdapter and unregistered when the adapter is replaced. Both the changed and
     * the invalidated signals rebuild the page the same way.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter destroys its own page before the swap, so no object from it stays
        // attached. The position is reset to -1 so that populate always creates a fresh page for
        // the new adapter.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            if (mCurObject != null) {
                mAdapter.startUpdate(this);
                mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
                mAdapter.finishUpdate(this);
                mCurObject = null;
                mCurObjectPosition = -1;
            }
        }
        mAdapter = adapter;
        // Every adapter change, including setting null, restarts from the first page.
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            // The page at position 0 is instantiated right away when the adapter has items.
            populate();
        }
    }

    public void setCurrentItem(int item) {
        // With no pages the value is only floored at 0: setCurrentItem(5) stores 5, and
        // setCurrentItem(-3) stores 0. A later dataSetChanged clamps it once items arrive.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            mCurItem = Math.max(item, 0);
            return;
        }
        // Clamps the position into range. For example, with count 3, item 7 becomes 2 and item -1
        // becomes 0.
        mCurItem = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * 适配器数据变化：按 getItemPosition 决定当前页对象保留、移位还是重建
     */
    private void dataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mCurObject != null) {
            int newPos = mAdapter.getItemPosition(mCurObject);
            // With count 0 the object is destroyed even if the adapter reports it as unchanged,
            // because no page can remain.
            if (newPos == PagerAdapter.POSITION_NONE || count == 0) {
                mAdapter.startUpdate(this);
                mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
                mAdapter.finishUpdate(this);
                mCurObject = null;
                mCurObjectPosition = -1;
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                mCurObjectPosition = newPos;
                mCurItem = newPos;
            }
        }
        if (count > 0) {
            // Handles items removed below the current page. If count drops from 5 to 2 with
            // mCurItem at 4, mCurItem becomes 1. populate then destroys the old object at 4 and
            // instantiates position 1.
            mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        }
        populate();
    }

    /**
     * 让当前位置有且只有一个页面：旧页销毁，当前页按需创建
     */
    private void populate() {
        // There is nothing to instantiate, but a layout pass is still requested so that removed
        // children stop occupying space.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            requestLayout();
            return;
        }
        // The right page already exists, so it is only re-marked as primary: nothing is destroyed
        // or created, and no relayout happens.
        if (mCurObject != null && mCurObjectPosition == mCurItem) {
            mAdapter.startUpdate(this);
            mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
            return;
        }
        mAdapter.startUpdate(this);
        // The old page is destroyed before the new one is instantiated, inside one update batch,
        // so neighbouring or earlier pages are never kept alive.
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurObjectPosition, mCurObject);
            mCurObject = null;
            mCurObjectPosition = -1;
        }
        mCurObject = mAdapter.instantiateItem(this, mCurItem);
        mCurObjectPosition = mCurItem;
        mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        mAdapter.finishUpdate(this);
        // The new page's view must be measured and laid out at full size.
        requestLayout();
        invalidate();
    }

    private boolean isCurrentPage(View child) {
        // The child counts as current only if the adapter links it to the live object. With no
        // adapter or no object, every child is laid out at zero size.
        return mAdapter != null && mCurObject != null && mAdapter.isViewFromObject(child, mCurObject);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the parent's spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so children never decide this view's size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The inner area minus padding, floored at 0 so that large padding cannot produce a
        // negative spec.
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Every visible child gets the same exact size, including children that will be laid out
        // at zero size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // 只有当前页占满整个区域，其余还挂着的页面（例如被隐藏中的 Fragment）不占位置
            if (isCurrentPage(child)) {
                child.layout(left, top, right, bottom);
            } else {
                child.layout(left, top, left, top);
            }
        }
    }
}
