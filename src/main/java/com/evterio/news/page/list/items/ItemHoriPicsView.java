/*
 * Shows a titled horizontal strip of item cards in an AutoPollRecyclerView, plus a "more" link
 * that opens a second-level page for the module. The constructor builds a HorPicAdapter around
 * moduleContentListDataList, which this view owns and refills in place on each setData, so the
 * adapter always reads the current items. setData also passes the module's image proportion and
 * title position to the adapter before refreshing it. A tap on a card maps the adapter position
 * back into that list and opens the item's detail page. setData must run before either click path
 * is used, since both read the module data.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.utils.AutoPollRecyclerView;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.list.items.adapter.HorPicAdapter;
import com.evterio.news.utils.JumpUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TopAreaModuleData topicInfoModels;
    /**
     * Backing list handed to HorPicAdapter at construction. It is cleared and refilled rather than
     * replaced, because a new list object would not be seen by the adapter.
     */
    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();

    private View v_line;
    private AutoPollRecyclerView rv_rm;
    private ConstraintLayout constraintLayout;
    private TextView typeName;
    private TextView tv_more;
    private HorPicAdapter horPicAdapter;
    private String src;

    public ItemHoriPicsView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        v_line = findViewById(R.id.v_line);
        rv_rm = (AutoPollRecyclerView) findViewById(R.id.rv_rm);
        constraintLayout = findViewById(R.id.cl_zt);
        typeName = findViewById(R.id.typeName);
        tv_more = findViewById(R.id.tv_more);
        // The divider takes the app's main color, read once at construction.
        v_line.setBackgroundColor(MainColorUtils.getMainColor(getContext()));
        tv_more.setOnClickListener(this);
        horPicAdapter = new HorPicAdapter(R.layout.fehome_commonlist_horipic_topicitem_layout, moduleContentListDataList, getContext());
        // The strip's own size does not depend on its items, so setHasFixedSize(true) lets the
        // RecyclerView skip remeasuring itself when the adapter content changes.
        rv_rm.setHasFixedSize(true);
        LinearLayoutManager hotMessageLayoutManager = new LinearLayoutManager(getContext());
        hotMessageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_rm.setLayoutManager(hotMessageLayoutManager);
        rv_rm.setItemAnimator(new DefaultItemAnimator());
        rv_rm.setAdapter(horPicAdapter);
        horPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions at or past the list size wrap around by modulo. With 4 items, position
                // 9 maps to 9 % 4 = 1.
                int newPosition = position;
                if (position >= moduleContentListDataList.size()) {
                    newPosition = position % moduleContentListDataList.size();
                }

                ModuleContentListData data = moduleContentListDataList.get(newPosition);
                JumpUtils2.jumpDetailPage(getContext(), data);//跳转详情页
            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setData(TopAreaModuleData topicInfoModels) {
        this.topicInfoModels = topicInfoModels;
        // The strip container is set to the full screen width on every bind, before the emptiness
        // check.
        constraintLayout.getLayoutParams().width = DPUtils.getScreenWidth(getContext());
        // A null or empty content list hides the whole strip and returns early, leaving the
        // previous items and texts as they were.
        if (topicInfoModels.getModuleContentList() != null && topicInfoModels.getModuleContentList().size() >= 1) {
            constraintLayout.setVisibility(VISIBLE);
        } else {
            constraintLayout.setVisibility(GONE);
            return;
        }
        if (topicInfoModels != null && topicInfoModels.getModuleContentList() != null && topicInfoModels.getModuleContentList().size() > 0) {
            typeName.setVisibility(VISIBLE);
            // An empty module name makes typeName INVISIBLE rather than GONE, so the header keeps
            // its space in the layout.
            if (topicInfoModels.getModuleName() != null && topicInfoModels.getModuleName().length() > 0) {
                typeName.setText(topicInfoModels.getModuleName());
                typeName.setVisibility(VISIBLE);
            } else {
                typeName.setVisibility(INVISIBLE);
            }
            if (topicInfoModels.getLoadMoreName() != null && topicInfoModels.getLoadMoreName().length() > 0) {
                String loadMoreName = topicInfoModels.getLoadMoreName();
                // Labels longer than 6 characters are cut to 6 characters plus "...", so a
                // 9-character label shows its first 6 characters followed by "...". A null or
                // empty label leaves tv_more's text unchanged.
                if (loadMoreName.length() > 6) {
                    loadMoreName = loadMoreName.substring(0, 6) + "...";
                }
                tv_more.setText(loadMoreName);
            }


            // The adapter's list is refilled in place, so the adapter sees the new items without
            // being replaced.
            this.moduleContentListDataList.clear();
            this.moduleContentListDataList.addAll(topicInfoModels.getModuleContentList());
            // Proportion and title location are set before notifyDataSetChanged, so the refreshed
            // cards use this module's settings.
            horPicAdapter.setImgPix(topicInfoModels.getProportion());
            horPicAdapter.setTitlePos(topicInfoModels.getTitleLocation());
            horPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The id check limits this handler to the "more" link. It opens the page using the source
        // id, source type and show name of the last module passed to setData.
        if (id == R.id.tv_more) {
            JumpUtils2.jumpSecondPage(view.getContext(), topicInfoModels.getSourceId(), topicInfoModels.getSourceType(), topicInfoModels.getShowName());
        }
    }
}
