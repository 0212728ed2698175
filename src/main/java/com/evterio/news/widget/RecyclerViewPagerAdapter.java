/*
 * Wraps another RecyclerView adapter and hands it every adapter callback, so data, view types, ids
 * and view holders all come from the inner adapter. The wrapper changes only one thing: after the
 * inner adapter binds an item, the wrapper forces the item view to fill the pager along its scroll
 * axis. Data observers are registered on both the wrapper and the inner adapter, so notify calls
 * made on either one reach the RecyclerView. The nested LayoutAdapter is a separate,
 * self-contained adapter that turns a list of ColumnDocData into pages with a position counter,
 * title, plain-text content, cover and play icon, and reports taps through OnClickCallBack.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The inner adapter that does the real work; every override below forwards to it.
     */
    public RecyclerView.Adapter<VH> mAdapter;
    /**
     * Read only in onBindViewHolder, where its layout manager decides which dimension is forced to
     * MATCH_PARENT.
     */
    private final RecyclerViewPager mViewPager;

    public RecyclerViewPagerAdapter(RecyclerViewPager viewPager, RecyclerView.Adapter<VH> adapter) {
        mAdapter = adapter;
        mViewPager = viewPager;
        // This calls the override further down, which also forwards to mAdapter, so mAdapter must
        // be assigned first; the inner adapter's own setting ends up on both adapters.
        setHasStableIds(mAdapter.hasStableIds());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return mAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The RecyclerView registers its observer on the wrapper. Passing that observer to the
        // inner adapter as well means notifyItemChanged and similar calls on the inner adapter go
        // straight to the RecyclerView.
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        // Returns only the inner adapter's answer; the default super result is not consulted.
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The inner adapter binds first, so the layout params set below override any size it set
        // on the item view.
        mAdapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        ViewGroup.LayoutParams lp;
        // An unattached view with no params gets MATCH_PARENT both ways. Otherwise only the
        // scroll-axis dimension is changed: with a horizontal layout manager, an item with
        // WRAP_CONTENT height keeps that height and its width becomes MATCH_PARENT.
        if (view.getLayoutParams() == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = view.getLayoutParams();
            if (mViewPager.getLayoutManager().canScrollHorizontally()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Setting the params again, even when the same object was edited in place, makes the view
        // request a new layout with the changed size.
        view.setLayoutParams(lp);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        mAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }



    /**
     * Binds ColumnDocData items into item_topic_four views. It holds its own copy of the list and
     * does not depend on the outer wrapper.
     */
    public static class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {


        private final Context mContext;
        /**
         * Holds references copied from the constructor argument, so later changes to the caller's
         * list are not seen here.
         */
        private List<ColumnDocData> mItems = new ArrayList<>();
        private OnClickCallBack mOnClickCallBack;

        public LayoutAdapter(Context context, List<ColumnDocData> docData) {
            this.mContext = context;
            mItems.clear();
            // A null docData would throw here, because ArrayList.addAll rejects null.
            mItems.addAll(docData);
            notifyDataSetChanged();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.item_topic_four, parent, false);
            return new SimpleViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, final int position) {
            // Both counters are built from the position and the list size. For position 0 in a
            // list of 5, the text views read "第1页" and "/共5页".
            holder.tv_allnum.setText("/共" + mItems.size() + "页");
            holder.tv_currentnum.setText("第" + (position + 1)+ "页");
            holder.tv_title.setText(mItems.get(position).getTitle());
            // With no HTML content the text is cleared, so a recycled holder does not keep
            // another item's content.
            if(mItems.get(position).getHtmlContent() != null) {
                holder.tv_content.setText(UtilsTools.Html2Text(mItems.get(position).getHtmlContent()));
            } else {
                holder.tv_content.setText("");
            }

            ImageBinder.bind(holder.iv_cover, mItems.get(position).getThumbnail());
            // The visibility is set on every bind because recycled holders keep the previous
            // item's state.
            if(mItems.get(position).isVideo()) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }
            // New listeners are created on each bind and capture this bind's position.
            // mOnClickCallBack is read at click time, so a callback set after binding still
            // receives taps.
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickCallBack != null) {
                        mOnClickCallBack.tapVideo(position);
                    }
                }
            });
            holder.cl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickCallBack != null) {
                        mOnClickCallBack.tapNews(position);
                    }
                }
            });
            // A tap on the cover checks isVideo when the tap happens and sends it to tapVideo or
            // tapNews to match the play icon's behaviour.
            holder.iv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickCallBack != null) {
                        if(mItems.get(position).isVideo()) {
                            mOnClickCallBack.tapVideo(position);
                        } else {
                            mOnClickCallBack.tapNews(position);
                        }
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * May be null; every listener checks for null, so taps are ignored until a callback is
         * set.
         */
        public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
            mOnClickCallBack = onClickCallBack;
        }

        /**
         * Both methods receive the adapter position captured when the holder was last bound.
         */
        public interface OnClickCallBack {
            public void tapVideo(int position);

            public void tapNews(int position);
        }

        class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView tv_currentnum;
            TextView tv_allnum;
            TextView tv_title;
            TextView tv_content;
            ImageView iv_cover;
            ImageView iv_play;
            ConstraintLayout cl_item;
            /**
             * The seven views are looked up once per holder here and then reused on every bind.
             */
            private SimpleViewHolder(View itemView) {
                super(itemView);
                tv_currentnum = itemView.findViewById(R.id.tv_currentnum);
                tv_allnum = itemView.findViewById(R.id.tv_allnum);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_content = itemView.findViewById(R.id.tv_content);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                iv_play = itemView.findViewById(R.id.iv_play);
                cl_item = itemView.findViewById(R.id.cl_item);
            }
        }
    }



}
