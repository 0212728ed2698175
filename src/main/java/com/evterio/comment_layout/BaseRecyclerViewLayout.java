/*
 * Hosts a RecyclerView inside an inflated state layout and drives paging for subclasses, which
 * supply requestData and the adapter and may replace the layout manager and item decoration. The
 * constructor builds everything in initView, so getAdapter and getLayoutManager run before any
 * subclass constructor body or subclass field initializer. Page requests come from nextPageControl
 * through requestNextPageData, from startRefresh, or from the retry click on the state layout, and
 * each ends in requestData. Subclasses report results back through requestComplete,
 * requestCommentsEmpty, requestNetError and hasMoreData, which switch between the state views, the
 * empty-list text and the paging footer.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.add_comment.R;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;

/*
*评论公用界面
* */
public abstract class BaseRecyclerViewLayout extends FrameLayout implements NextPageControl.Listener {
    /**
     * Called with 1 for a fresh load and with the index nextPageControl supplies for later pages.
     */
    public abstract void requestData(int page);

    /**
     * Invoked once from the constructor, before the subclass's own fields are initialized, so any
     * field it assigns must have no initializer in the subclass or that initializer would
     * overwrite it afterwards.
     */
    public abstract RecyclerView.Adapter getAdapter();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager linearLayoutManager;
    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;
    private StateFrameLayout stateFrameLayout;
    private TextView tvSofa;
    //是否需要间隔设置
    private boolean needItemDecoration = false;

    public BaseRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so initView can find the children by id right after.
        inflate(context, R.layout.febase_list_layout, this);
        // Being clickable makes this layout consume taps that land on it instead of letting them
        // fall through to views underneath.
        setClickable(true);
        initView();
    }

    public BaseRecyclerViewLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        stateFrameLayout = findViewById(R.id.febase_state_layout);
        tvSofa = findViewById(R.id.tv_empty_sofa);
        recyclerView = findViewById(R.id.recycler_view);
        //修改宽度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Forces the list to the full display width in pixels, overriding the width from the
        // layout file; requestLayout below applies the change.
        recyclerView.getLayoutParams().width = displayMetrics.widthPixels;
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        hfRecyclerControl = new HFRecyclerControl();
        RecyclerView.Adapter adapter = getAdapter();
        // The adapter goes through hfRecyclerControl rather than straight onto recyclerView, and
        // nextPageControl is linked to that same control and reports page requests back through
        // requestNextPageData.
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry from the state layout hides the empty-list text, shows loading and
                // restarts at page 1.
                tvSofa.setVisibility(GONE);
                stateFrameLayout.showLoadingDataView();
                requestData(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int pageIndex) {
        requestData(pageIndex);
    }

    public void startRefresh() {
        requestData(1);
    }

    public void showEmptyView() {
        stateFrameLayout.showEmptyDataView();
    }

    public void requestCommentsEmpty() {
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(VISIBLE);
        // Reports zero rows on page 0 to the paging control, then hides the footer so no end
        // marker shows under the empty text.
        nextPageControl.parsePageData(0, 0);
        nextPageControl.hideEndLayout();
    }

    public void requestComplete() {
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(GONE);
    }

    public void requestNetError() {
        stateFrameLayout.showErrorDataView();
    }

    public void hasMoreData(int rows, int pageIndex) {
        nextPageControl.parsePageData(rows, pageIndex);
    }

    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    public void showEndLayout(){
        nextPageControl.showEndLayout();
    }

    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Adds a 5dp top gap to every row except adapter position 0, so positions 0, 1, 2
                // get offsets 0, 5dp, 5dp; a view with no adapter position (-1) also gets the gap.
                if (position != 0)
                    outRect.top = DPUtils.dp2px(5);
            }
        };
    }

    /**
     * Also called from the constructor, so overrides cannot rely on subclass fields either.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
