/*
 * Drives paging for a RecyclerView whose adapter is wrapped by HFRecyclerControl. On forward
 * scrolls and when scrolling stops, the scroll listener checks whether the last laid-out child is
 * near the end of the inner items. If so, it asks the Listener for page mCurrentPage + 1. mLoading
 * blocks duplicate requests, mHasMore stops requests once a page reports no more, mState picks the
 * footer text, and mFooterShown and mEndHidden pick the footer's visibility. The caller reports
 * results through parsePageData, parsePageDataHome or error, and inserts or full changes in the
 * inner adapter also end a pending load.
 */
package com.evterio.base.ui.recyclerextension;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;

/**
 * 列表分页：滑到底部时请求下一页，并在列表尾部显示 加载中 / 没有更多 / 加载失败
 * 用法：setupWithRecyclerView → linkHFRecycler → setListener；每页数据回来后调用 parsePageData
 */
public class NextPageControl {

    private static final int STATE_LOADING = 0;
    private static final int STATE_END = 1;
    private static final int STATE_ERROR = 2;

    /**
     * 距离末尾还剩几条时开始加载下一页
     */
    private static final int PRELOAD_COUNT = 1;

    private RecyclerView mRecyclerView;
    private HFRecyclerControl mHFRecyclerControl;
    private Listener mListener;
    private OnScrollListener mOnScrollListener;

    private View mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    /**
     * mCurrentPage is the last completed page; mRequestPage is the last page asked for, which a
     * retry reuses.
     */
    private int mCurrentPage = 1;
    private int mRequestPage = 1;
    private boolean mHasMore = true;
    private boolean mLoading = false;
    private int mState = STATE_LOADING;
    /**
     * The footer stays collapsed until a request, an error or showEndLayout.
     */
    private boolean mFooterShown = false;
    private boolean mEndHidden = false;

    public NextPageControl() {
    }

    /**
     * Must run before linkHFRecycler, which inflates the footer with this RecyclerView's context.
     */
    public void setupWithRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
                // Only forward movement counts, so scrolling back toward the start never requests
                // a page.
                if (dx > 0 || dy > 0) {
                    checkLoadNext();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadNext();
                }
            }
        });
    }

    /**
     * 在包装适配器尾部加上分页状态栏，并跟踪原适配器的数据变化
     */
    public void linkHFRecycler(HFRecyclerControl hfRecyclerControl) {
        mHFRecyclerControl = hfRecyclerControl;
        mFooterView = LayoutInflater.from(mRecyclerView.getContext())
                .inflate(R.layout.base_next_page_footer, mRecyclerView, false);
        mFooterProgress = mFooterView.findViewById(R.id.next_page_progress);
        mFooterText = mFooterView.findViewById(R.id.next_page_text);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有失败状态可以点击重试同一页
                if (mState == STATE_ERROR && !mLoading && mListener != null) {
                    requestPage(mRequestPage);
                }
            }
        });
        mHFRecyclerControl.addFooterView(mFooterView);
        // The observer is added only if HFRecyclerControl.setAdapter has already run; otherwise
        // only parsePageData or error end a load.
        RecyclerView.Adapter inner = mHFRecyclerControl.getInnerAdapter();
        if (inner != null) {
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    onDataArrived();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onDataArrived();
                }
            });
        }
        updateFooter();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 一页数据返回后调用
     *
     * @param pageRows  这一页的条数，0 表示没有更多
     * @param pageIndex 这一页的页码
     */
    public void parsePageData(int pageRows, int pageIndex) {
        mLoading = false;
        mCurrentPage = pageIndex;
        // Any non-empty page, even a short one, means there are more. A last page of 5 rows
        // therefore triggers one more request, and only that request's empty answer switches to
        // the end state.
        mHasMore = pageRows > 0;
        mState = mHasMore ? STATE_LOADING : STATE_END;
        updateFooter();
    }

    /**
     * 按总页数判断是否还有下一页
     *
     * @param currentPageNo 当前页码
     * @param pageCount     总页数
     */
    public void parsePageDataHome(int currentPageNo, int pageCount) {
        mLoading = false;
        mCurrentPage = currentPageNo;
        // Page 2 of 3 keeps paging, while page 3 of 3 ends it.
        mHasMore = currentPageNo < pageCount;
        mState = mHasMore ? STATE_LOADING : STATE_END;
        updateFooter();
    }

    public void showEndLayout() {
        mFooterShown = true;
        mEndHidden = false;
        updateFooter();
    }

    /**
     * 隐藏“没有更多”的提示
     */
    public void hideEndLayout() {
        // This hides the footer only while in the end state; the loading and error states still
        // show it.
        mEndHidden = true;
        updateFooter();
    }

    /**
     * 隐藏整个尾部状态栏
     */
    public void hideLayout() {
        mFooterShown = false;
        updateFooter();
    }

    /**
     * 下一页加载失败，尾部显示点击重试
     */
    public void error() {
        // mHasMore stays true, so scrolling near the end also requests mCurrentPage + 1 again,
        // which is the page that failed.
        mLoading = false;
        mState = STATE_ERROR;
        mFooterShown = true;
        updateFooter();
    }

    private void onDataArrived() {
        // 调用方没调用 parsePageData 时，以数据到达作为这一页加载完成
        if (mLoading) {
            mLoading = false;
            mCurrentPage = mRequestPage;
        }
    }

    private void checkLoadNext() {
        if (mLoading || !mHasMore || mListener == null || mHFRecyclerControl == null) {
            return;
        }
        int innerCount = mHFRecyclerControl.getInnerItemCount();
        // An empty list never requests a page; loading the first page is up to the caller.
        if (innerCount == 0 || mRecyclerView.getChildCount() == 0) {
            return;
        }
        View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
        int lastPosition = mRecyclerView.getChildAdapterPosition(lastChild);
        // With 20 inner items and PRELOAD_COUNT 1, a last child at position 19, or the footer row
        // at 20, requests the next page. A child with no position reports -1 and does not.
        if (lastPosition >= innerCount - PRELOAD_COUNT) {
            requestPage(mCurrentPage + 1);
        }
    }

    private void requestPage(int page) {
        // State is set before the listener runs, so a result reported synchronously from inside
        // requestNextPageData is not overwritten.
        mLoading = true;
        mRequestPage = page;
        mState = STATE_LOADING;
        mFooterShown = true;
        updateFooter();
        mListener.requestNextPageData(page);
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        // The footer is visible when shown, except in the end state after hideEndLayout.
        boolean visible = mFooterShown && !(mState == STATE_END && mEndHidden);
        mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mFooterView.getLayoutParams();
        // A GONE item still takes its height in RecyclerView, so the height follows the state.
        params.height = visible ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        mFooterView.setLayoutParams(params);
        switch (mState) {
            case STATE_END:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText("没有更多了");
                break;
            case STATE_ERROR:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText("加载失败，点击重试");
                break;
            default:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setText("正在加载...");
                break;
        }
    }

    public interface Listener {
        void requestNextPageData(int pageIndex);
    }

    public interface OnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
