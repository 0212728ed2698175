/*
 * Loading placeholder built from a RecyclerView with an empty adapter, onto which the Skeleton
 * library draws shimmering rows of a chosen layout. Callers pick the row layout with setLayout,
 * then call showShimmer, and later call hideShimmer to remove the skeleton.
 */
package com.evterio.base.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base_t.R;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

public class ShimmerView extends FrameLayout {
    private RecyclerView mRecycler;
    private ShimerAdapter mAdapter;
    private SkeletonScreen skeletonScreen;
    public ShimmerView(Context context) {
        super(context);
    }
    /**
     * -1 means no layout has been chosen; showShimmer then switches to the default row.
     */
    private int layoutId = -1;
    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.febase_shimmer_view, this);
        mRecycler = findViewById(R.id.shimmer_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ShimerAdapter();
        mRecycler.setAdapter(mAdapter);

    }

    public void setLayout(int layoutId){
        this.layoutId = layoutId;
    }

    public void showShimmer() {
        // For example, showLoading passes -1, so the default row is used; layoutId then keeps that
        // default until setLayout is called again.
        if(layoutId == -1){
            layoutId =  R.layout.shimmer_commonlist_item_lefttextrightpic;
        }
        // Skeleton shows rows of layoutId tinted with shimmer_color over mAdapter; the returned
        // screen is kept so hideShimmer can remove it.
        skeletonScreen = Skeleton.bind(mRecycler)
                .adapter(mAdapter)
                .load(layoutId)
                .color(R.color.shimmer_color)
                .show();
    }

    public void hideShimmer(){
        // Before the first showShimmer there is no screen, so this does nothing.
        if(skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }


    public class ShimerAdapter extends RecyclerView.Adapter<ShimerAdapter.ShimmerViewHolder> {
        @Override
        public ShimmerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShimmerViewHolder(View.inflate(parent.getContext(), R.layout.shimmer_commonlist_item_lefttextrightpic, null));
        }

        @Override
        public void onBindViewHolder(ShimmerViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The adapter has no items of its own; the rows on screen come only from the skeleton.
            return 0;
        }

        class ShimmerViewHolder extends RecyclerView.ViewHolder {

            public ShimmerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
