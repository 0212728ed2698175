/*
 * Shows a topic page in a RecyclerView. Position 0 is a header built from headInfo, with title,
 * biography, cover and a row of tag chips, and every other position is a section from models with
 * its own nested document list. Each section's nested CommonListAdapter is cached in mTagList
 * under its position, so setItemAdapterUndate can push more documents into a section already on
 * screen. Taps go out through OnTapCall: tag chips report their tag index and the more button
 * reports the section position. models index 0 shares the header's slot and is never drawn as a
 * section.
 */
package com.evterio.news.page.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSecondListAdapter extends RecyclerView.Adapter<TopicSecondListAdapter.ViewHolder> {
    /**
     * Index 0 matches the header row, so the sections shown are indices 1 to size-1.
     */
    private List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean> models;
    private Context mContext;
    private ZhuanTiInfoBean headInfo;
    /**
     * The last inflated header view; the ViewHolder constructor compares against it to decide
     * which child views to look up.
     */
    private View HeadView;
    private int maxNum = 5;

    /**
     * Nested adapters keyed by position as a string, reused on rebind and looked up by
     * setItemAdapterUndate.
     */
    private Map<String, CommonListAdapter> mTagList = new HashMap<String, CommonListAdapter>();
    public OnTapCall onDataCallBack;


    public List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }

        return models;
    }

    /**
     * The first call adopts the given list itself, and later calls append to it, so repeated calls
     * add sections rather than replace them.
     */
    public void setModels(List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }

    }

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    public TopicSecondListAdapter(ZhuanTiInfoBean headInfo) {
        this.headInfo = headInfo;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for building tag chips and reading colors during binding.
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            // HeadView must be assigned before the ViewHolder is built, because its constructor
            // tells header from section by identity with this view.
            HeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_second_head, parent, false);
            return new ViewHolder(HeadView);
        } else {
            ViewHolder viewHolder;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_second, parent, false);
            viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        int type = holder.getItemViewType();
        if (type == TYPE_HEADER) {
            holder.tvTitle.setText(headInfo.getName());
            holder.tvContent.setText(headInfo.getSpecialBiography());
            if (headInfo.getSpecialBiography() != null && headInfo.getSpecialBiography().length() >= 1) {
                holder.tvContent.setVisibility(View.VISIBLE);
            } else {
                holder.tvContent.setVisibility(View.GONE);
            }

            ImageBinder.bind(holder.ivCover, headInfo.getCoverUrl(), R.drawable.default_img);
            // Existing chips are removed first so a rebind does not duplicate them;
            // headInfo.getTemplate2Detail() and its sub-special list must be non-null here.
            holder.wllTag.removeAllViews();
            List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialListBean> tagList = headInfo.getTemplate2Detail().getSubSpecialList();
            for (int i = 0; i < headInfo.getTemplate2Detail().getSubSpecialList().size(); i++) {
                TextView tv = new TextView(mContext);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                String name = tagList.get(i).getName();
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setText(name + "");
                // The tag holds the chip's index in the sub-special list, and onTagClick receives
                // that index.
                tv.setTag(i);
                tv.setTextSize(16);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.tag_topic));
                // Padding is in pixels, while setTextSize(16) above uses scaled pixels.
                tv.setPadding(20, 6, 20, 6);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth((int) mContext.getResources().getDimension(R.dimen.dimen40));
                holder.wllTag.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDataCallBack != null) {

                            onDataCallBack.onTagClick((Integer) (tv.getTag()));
                        }

                    }
                });
            }
        } else {
            CommonListAdapter mAdapter;
            // A cached adapter is reused for this position; a new one is cached only when the
            // section has documents.
            if (mTagList == null || !mTagList.containsKey(position + "")) {
                mAdapter = new CommonListAdapter();
            } else {
                mAdapter = mTagList.get(position + "");
            }

            List<MixAreaData> list = new ArrayList<>();
            // A section without documents collapses its bottom area and its nested adapter is not
            // refilled.
            if (models.get(position).getSubSpecialDocList() == null || models.get(position).getSubSpecialDocList().size() < 1) {
                setVisibility(holder.cl_bottome, false);
            } else {
                setVisibility(holder.cl_bottome, true);
                for (int m = 0; m < models.get(position).getSubSpecialDocList().size(); m++) {
                    MixAreaData itemData = new MixAreaData();
                    itemData.setType(TypeConsts.CONTENT_LIST_TYPE);
                    itemData.setColumnDocData(models.get(position).getSubSpecialDocList().get(m));
                    list.add(itemData);
                }
                // The nested list is rebuilt from the section's documents on every bind, with each
                // document wrapped as a CONTENT_LIST_TYPE item.
                mAdapter.setCleanModels();
                mAdapter.setModels(list);
                holder.rvSub.setLayoutManager(new LinearLayoutManager(mContext));
                holder.rvSub.setHasFixedSize(true);
                holder.rvSub.setItemAnimator(new DefaultItemAnimator());
                mTagList.put(position + "", mAdapter);

            }
            holder.rvSub.setAdapter(mAdapter);
            holder.tvTag.setText(models.get(position).getName());
            // The position also serves as a 1-based section number, because the header takes
            // position 0: with 4 models the sections show 1/3, 2/3 and 3/3.
            holder.tvPos.setText(position + "");
            holder.tvPos.setTextColor(MainColorUtils.getMainColor(mContext));
            holder.tvAllNum.setText("/" + (models.size() - 1));
            if (models.get(position).isHaveMore()) {
                holder.tvMore.setText("查看更多");
                holder.tvMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvMore.setText("没有更多");
                holder.tvMore.setVisibility(View.GONE);
            }

            // The listener keeps the bound position. At tap time it checks haveMore again and
            // shows a querying label before asking the callback to load more.
            holder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (models.get(position).isHaveMore()) {
                        if (onDataCallBack != null) {
                            holder.tvMore.setText("正在查询");
                            onDataCallBack.onMoreClick(position);
                        }
                    } else {
                        ToastUtils.show("本条没有更多啦~");
                    }
                }
            });
        }


    }

    /**
     * Hiding also sets width and height to 0 besides GONE; showing restores wrap-content height
     * and match-parent width. The cast needs the view's layout params to be FrameLayout params.
     */
    public void setVisibility(ConstraintLayout mView, boolean show) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();

        if (show) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        mView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Counts the header slot, since the header takes models index 0.
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    public void setOnTapCall(OnTapCall onDataCallBack) {
        this.onDataCallBack = onDataCallBack;
    }


    /**
     * Acts only when a bind has already cached a nested adapter for pos. The documents are wrapped
     * as CONTENT_LIST_TYPE items, passed to that adapter and refreshed. models is left unchanged,
     * and a later bind of that row rebuilds the nested list from models.
     */
    public void setItemAdapterUndate(int pos, List<ColumnDocData> itemList) {
        if (mTagList != null && mTagList.containsKey(pos+"")) {
            CommonListAdapter mAdapter =mTagList.get(pos+"");
            List<MixAreaData> list = new ArrayList<>();
            for (int m = 0; m < itemList.size(); m++) {
                MixAreaData itemData = new MixAreaData();
                itemData.setType(TypeConsts.CONTENT_LIST_TYPE);
                itemData.setColumnDocData(itemList.get(m));
                list.add(itemData);
            }
            mAdapter.setModels(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnTapCall {
        void onTagClick(int tag);

        void onMoreClick(int tag);
    }

    /**
     * Only the first position is a header; every other position is a normal section.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    /**
     * An inner class, so the constructor can read HeadView; fields belonging to the other layout
     * stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ResizableImageView ivCover;
        TextView tvContent;
        WrapLinearLayout wllTag;

        TextView tvTag;
        RecyclerView rvSub;
        TextView tvMore;
        ConstraintLayout cl_bottome;
        TextView    tvPos;
        TextView    tvAllNum;


    public ViewHolder(View itemView) {
        super(itemView);

        if (itemView == HeadView) {
            tvTitle = (itemView.findViewById(R.id.head_title));
            ivCover = (itemView.findViewById(R.id.head_cover));
            tvContent = (itemView.findViewById(R.id.head_contet));
            wllTag = (itemView.findViewById(R.id.head_tag));
        } else {
            tvTag = (itemView.findViewById(R.id.tv_tag));
            rvSub = (itemView.findViewById(R.id.rv_sub));
            tvMore = (itemView.findViewById(R.id.tv_more));
            cl_bottome = (itemView.findViewById(R.id.cl_bottome));
            tvPos = (itemView.findViewById(R.id.tv_pos));
            tvAllNum = (itemView.findViewById(R.id.tv_allnum));
        }
    }
}
}
