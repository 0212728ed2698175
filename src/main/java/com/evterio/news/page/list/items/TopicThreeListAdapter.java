/*
 * Renders a topic page as a vertical list in which position 0 inflates a header layout showing
 * only the cover image of headInfo, and every later position inflates a section layout. Each
 * section's title comes from models, and its nested RecyclerView is driven by a CommonListAdapter.
 * Section adapters are cached in mTagList, keyed by position, so rebinding reuses them and
 * setItemAdapterUndate can later push extra documents into the same section. Tapping the more
 * label passes the row position to the registered OnTapCall, and the caller can answer through
 * setItemAdapterUndate with that same position.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.widget.ResizableImageView;
import com.evterio.base.ui.view.WrapLinearLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.ZhuanTiInfoBean;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one header row at position 0, followed by one section per entry in models. Each section
 * owns a nested CommonListAdapter of CONTENT_LIST_TYPE items.
 */
public class TopicThreeListAdapter extends RecyclerView.Adapter<TopicThreeListAdapter.ViewHolder> {

    // 首位置
    public static final int TYPE_HEADER = 0;
    // 尾部
    public static final int TYPE_FOOTER = 1;
    // 正常情况
    public static final int TYPE_NORMAL = 2;

    /**
     * getItemCount is the size of this list, but position 0 always binds the header, so sections
     * are drawn only for indices 1 and up.
     */
    private List<ZhuanTiInfoBean.Template3DetailBean.SubSpecialDocListBeanX> models;

    /**
     * Captured from the parent in onCreateViewHolder, which always runs before a bind.
     * onBindViewHolder uses it for the nested layout manager and the main color.
     */
    private Context mContext;

    /**
     * Last inflated header view. The ViewHolder constructor compares the view it is given against
     * this one to decide which ids to look up.
     */
    private View HeadView;
    public TopicThreeListAdapter(ZhuanTiInfoBean headInfo) {
        this.headInfo = headInfo;
    }

    /**
     * Only its cover URL is read, and only when binding the header row.
     */
    private ZhuanTiInfoBean headInfo;

    /**
     * Nested adapters keyed by the row position as a string, for example "3". An entry is stored
     * only when that section was bound with at least one document.
     */
    private Map<String, CommonListAdapter> mTagList = new HashMap<>();

    private int maxNum = 5;

    /**
     * Creates an empty list on first access so callers can add to it, and getItemCount reports 0
     * until entries are added.
     */
    public List<ZhuanTiInfoBean.Template3DetailBean.SubSpecialDocListBeanX> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the given list object itself, and later calls append to it. For
     * example, calls with 3 and then 2 entries give 5 rows, including the header row.
     */
    public void setModels(List<ZhuanTiInfoBean.Template3DetailBean.SubSpecialDocListBeanX> models) {

        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里加载不同的布局
        mContext = parent.getContext();
        // Header and section rows share one holder class. HeadView is assigned before the holder
        // is built so that the constructor's identity check selects the header ids.
        if (viewType == TYPE_HEADER) {

            HeadView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_topic_second_head, parent, false);
            return new ViewHolder(HeadView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_topic_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // In a header holder only the header ids were looked up, so tvTag, rvSub and the other
        // section views are null here.
        if (holder.getItemViewType() == TYPE_HEADER) {
            holder.tvTitle.setVisibility( android.view.View.GONE);
            holder.tvContent.setVisibility( android.view.View.GONE);
            holder.tvContent.setVisibility( android.view.View.GONE);
            ImageBinder.bind(holder.ivCover, headInfo.getCoverUrl(), R.drawable.default_img);
            holder.wllTag.setVisibility(android.view.View.GONE);
        } else {

            CommonListAdapter mAdapter;
            // Reuses the adapter cached for this position, or creates a new one that is cached
            // only if the section has documents.
            if (mTagList != null && mTagList.containsKey("" + position)) {
                mAdapter = mTagList.get("" + position);
            } else {
                mAdapter = new CommonListAdapter();
            }

            List<MixAreaData> mMixList = new ArrayList<>();

            // Each document is wrapped as a CONTENT_LIST_TYPE MixAreaData. The cached adapter is
            // cleared first so that rebinding a recycled row does not add the same documents a
            // second time.
            if (models.get(position).getSubSpecialDocList() != null && models.get(position).getSubSpecialDocList().size() >= 1) {
                setVisibility(holder.cl_bottome,true);
                for (int i = 0; i < models.get(position).getSubSpecialDocList().size(); i++) {
                    MixAreaData mAreaData = new MixAreaData();
                    mAreaData.setType(TypeConsts.CONTENT_LIST_TYPE);
                    mAreaData.setColumnDocData(models.get(position).getSubSpecialDocList().get(i));
                    mMixList.add(mAreaData);
                }
                mAdapter.setCleanModels();
                mAdapter.setModels(mMixList);
                holder.rvSub.setLayoutManager(new LinearLayoutManager(mContext));
                holder.rvSub.setHasFixedSize(true);
                holder.rvSub.setItemAnimator(new DefaultItemAnimator());
                mTagList.put("" + position, mAdapter);
            }else{
                // A null or empty document list collapses the bottom area. The adapter attached
                // below is then the cached one if an earlier bind had documents, otherwise an
                // empty new one.
                setVisibility(holder.cl_bottome, false);
            }
            holder.rvSub.setAdapter(mAdapter);
            holder.tvTag.setText(models.get(position).getName());
            holder.view_1.setBackgroundColor(MainColorUtils.getMainColor(mContext));
            // The label text switches between the two strings, but it is hidden whenever the
            // section has no more data.
            if(models.get(position).isHaveMore()) {
                holder.tvMore.setText("查看更多");
                holder.tvMore.setVisibility( android.view.View.VISIBLE);
            }else  {
                holder.tvMore.setText("没有更多");
                holder.tvMore.setVisibility( android.view.View.GONE);
            }
            holder.tvMore.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                     // The flag is read again at click time, using the position captured when the
                     // row was bound.
                     if (!models.get(position).isHaveMore()) {
// 本条没有更多啦
                        ToastUtils.show("本条没有更多啦~");
                          return;

                    }
                    if (onDataCallBack != null) {
                        // The querying label stays until this row is bound again.
                        holder.tvMore.setText("正在查询");
                        onDataCallBack.onMoreClick(position);
                    }

                }
            });
        }
    }

    /**
     * Hiding sets GONE and also a zero size, while showing restores wrap-content height and
     * match-parent width. The cast requires the view's layout params to be
     * FrameLayout.LayoutParams, otherwise it throws ClassCastException.
     */
    public void setVisibility(ConstraintLayout view, boolean show) {
        FrameLayout.LayoutParams nVerlayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (show) {
            nVerlayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            nVerlayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            nVerlayoutParams.height = 0;
            nVerlayoutParams.width = 0;
        }
        view.setLayoutParams(nVerlayoutParams);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvPos, tvAllNum,tvMore;
        ConstraintLayout cl_bottome;
        View view_1;
        ResizableImageView ivCover;
        TextView tvContent;
        TextView tvTag;
        WrapLinearLayout wllTag;

        RecyclerView rvSub;

        public ViewHolder(android.view.View view) {
            super(view);
            if (view == HeadView) {
                tvTitle = view.findViewById(R.id.head_title);
                ivCover = view.findViewById(R.id.head_cover);
                tvContent = view.findViewById(R.id.head_contet);
                wllTag = view.findViewById(R.id.head_tag);
            } else {
                tvTag = view.findViewById(R.id.tv_tag);
                rvSub = view.findViewById(R.id.rv_sub);
                tvMore = view.findViewById(R.id.tv_more);
                cl_bottome = view.findViewById(R.id.cl_bottome);
                tvPos = view.findViewById(R.id.tv_pos);
                tvAllNum = view.findViewById(R.id.tv_allnum);
                view_1 = view.findViewById(R.id.view_1);
                // Section rows always hide the position and count labels and show view_1, which
                // onBindViewHolder tints with the main color.
                view_1.setVisibility(View.VISIBLE);
                tvPos.setVisibility(View.GONE);
                tvAllNum.setVisibility(View.GONE);
            }
        }

    }

    /**
     * When null, a tap on the more label does nothing beyond the no-more toast.
     */
    public OnTapCall onDataCallBack;

    public void setOnTapCall(OnTapCall onDataCallBack) {
        this.onDataCallBack = onDataCallBack;
    }

    /**
     * Wraps the documents the same way as onBindViewHolder but passes them to setModels without
     * clearing first. If no adapter is cached for pos, because that section was never bound with
     * documents, the call has no effect.
     */
    public void setItemAdapterUndate(int pos, List<ColumnDocData> model) {
        if (mTagList != null && mTagList.containsKey("" + pos)) {
            CommonListAdapter mAdapter = mTagList.get("" + pos);

            List<MixAreaData> mMixList = new ArrayList<>();

            for (int i = 0; i < model.size(); i++) {
                MixAreaData mAreaData = new MixAreaData();
                mAreaData.setType(TypeConsts.CONTENT_LIST_TYPE);
                mAreaData.setColumnDocData(model.get(i));
                mMixList.add(mAreaData);
            }
            mAdapter.setModels(mMixList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only onMoreClick is invoked from this adapter.
     */
    public interface OnTapCall {
        void onMoreClick(int pos);

        void onTagClick(int pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every other position, including the last, is a
        // section, so TYPE_FOOTER is never returned.
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_NORMAL;
    }

}
