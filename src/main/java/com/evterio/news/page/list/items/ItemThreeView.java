/*
 * Shows a module card whose content entries are grouped into rows by each entry's ordinal row word
 * and listed vertically through ThreeAdapter. setData first rebuilds the model's mcList from its
 * content list in merageData, then shows or hides the card and title, and setMyAdapter trims
 * mcList to the model's line count and each row to its single-line count before handing it to the
 * adapter. The model is changed in place, since mcList is replaced on every bind. The adapter is
 * created on the first non-empty bind and given new rows after that.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.list.items.adapter.ThreeAdapter;
import com.evterio.news.utils.JumpUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemThreeView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private RecyclerView rv_rm;
    private ThreeAdapter horPicAdapter;
    private ConstraintLayout constraintLayout;
    private TopAreaModuleData topicInfoModels;
    private TextView typeName;
    private Map<String, ThreeAdapter> adapters;

    public ItemThreeView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ItemThreeView(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
        adapters = new HashMap<>();
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fehome_commonlist_item_three, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        rv_rm = findViewById(R.id.rv_rm);
        constraintLayout = findViewById(R.id.cl_zt);
        typeName = findViewById(R.id.typeName);
    }


    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();
    /**
     * Maps lowercase English ordinal words to zero-based row indexes, "first" to 0 through "tenth"
     * to 9; the wrapper makes it read-only once built.
     */
    private static final Map<String, Integer> ordinalMap =Collections.unmodifiableMap(new HashMap<String, Integer>() {{
            put("first", 0);
            put("second", 1);
            put("third", 2);
            put("fourth", 3);
            put("fifth", 4);
            put("sixth", 5);
            put("seventh", 6);
            put("eighth", 7);
            put("ninth", 8);
            put("tenth", 9);
    }});

    /**
     * Trims rows in two passes: the row list is cut to getLineSize() rows, then each row to
     * getSingleLineSize() entries. For example, with a line size of 2, a single-line size of 3 and
     * rows [[a,b,c,d],[e],[f]], the result is [[a,b,c],[e]].
     */
    private void setMyAdapter() {
        try {
            int singleLineSize = topicInfoModels.getSingleLineSize();
            // A line size of zero or less leaves no rows, since the copy loop then never runs.
            if( topicInfoModels.getMcList() != null && topicInfoModels.getLineSize() < topicInfoModels.getMcList().size()) {
                List homeModuleListResponses = new ArrayList();
                for(int i = 0; i < topicInfoModels.getLineSize(); i++) {
                    homeModuleListResponses.add(topicInfoModels.getMcList().get(i));
                }
                topicInfoModels.setMcList(homeModuleListResponses);
            }
            if( topicInfoModels.getMcList() != null) {
                for(int i = 0; i < topicInfoModels.getMcList().size(); i++) {
                    // Each element of mcList is itself a row list, hence the raw cast.
                    List homeModuleListResponses = (List) topicInfoModels.getMcList().get(i);
                    if(homeModuleListResponses != null) {
                        if(singleLineSize < homeModuleListResponses.size()) {
                            List curSingleLineModuleListResponses = new ArrayList();
                            for (int j = 0; j < singleLineSize; j++) {
                                curSingleLineModuleListResponses.add(homeModuleListResponses.get(j));
                            }
                            topicInfoModels.getMcList().set(i, curSingleLineModuleListResponses);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // A failure while trimming is only logged; the rows, trimmed up to the point of
            // failure, still go to the adapter below.
            Log.d("54321", "=====行==解析报错：" + JSON.toJSONString(ex));
        }
        // The adapter, layout manager and click listener are set up once; later binds pass the new
        // rows with setNewData.
        if (horPicAdapter == null) {
            horPicAdapter = new ThreeAdapter(R.layout.item_three,topicInfoModels.getMcList(),getContext());
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            rv_rm.setLayoutManager(manager);
            rv_rm.setItemAnimator(new DefaultItemAnimator());
            rv_rm.setAdapter(horPicAdapter);

            horPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is a row of the grouped list; a tap on the row opens its first item.
                    ModuleContentListData data = horPicAdapter.getItem(position).get(0);
                    JumpUtils2.jumpDetailPage(getContext(), data);
                }
            });
        } else {
            horPicAdapter.setNewData(topicInfoModels.getMcList());
            horPicAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Groups entries into rows: a fresh empty row list replaces mcList, then each entry is
     * appended to the row named by getWhichRow(). The list grows by at most one row per entry, so
     * an entry's row must already exist or be the next one: entries in the order first, first,
     * second work, while a first entry of "third" gets an index error, as does a word the map does
     * not know, which gives -1, or a null word. Such errors are not caught here and leave setData.
     */
    private void merageData() {
        List<List<ModuleContentListData>> curSingleLineModuleListResponses = new ArrayList<>();
        topicInfoModels.setMcList(curSingleLineModuleListResponses);
        if(topicInfoModels.getModuleContentList() == null) {
            return;
        }
        for(int i = 0; i < topicInfoModels.getModuleContentList().size(); i++) {
            ModuleContentListData homeModuleListResponse = topicInfoModels.getModuleContentList().get(i);
            int index = convertOrdinalToNumber(homeModuleListResponse.getWhichRow());
            if(topicInfoModels.getMcList().size() <= index) {
                List mcList = topicInfoModels.getMcList();
                mcList.add(new ArrayList());
                topicInfoModels.setMcList(mcList);
            }

            topicInfoModels.getMcList().get(index).add(homeModuleListResponse);
        }
    }
    public void setData(TopAreaModuleData topicInfoModels) {
        this.topicInfoModels = topicInfoModels;
        // Grouping runs before the empty check and leaves no rows when getModuleContentList() is null.
        merageData();
        // The card is stretched to the full screen width on every bind.
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        int screenWidth = DPUtils.getScreenWidth(getContext());
        layoutParams.width = screenWidth;

        // A null or empty content list hides the card and skips setMyAdapter, so the adapter keeps
        // the rows from the previous bind.
        if(topicInfoModels.getModuleContentList() == null || topicInfoModels.getModuleContentList().size() < 1) {
            constraintLayout.setVisibility(View.GONE);
        }
        else {
            constraintLayout.setVisibility(View.VISIBLE);
            if(topicInfoModels != null && topicInfoModels.getModuleContentList() != null && topicInfoModels.getModuleContentList().size() > 0) {
                typeName.setVisibility(View.VISIBLE);
                // An empty or missing module name keeps the title's space with INVISIBLE instead
                // of removing it.
                if(topicInfoModels.getModuleName() != null && topicInfoModels.getModuleName().length() > 0) {
                    typeName.setText(topicInfoModels.getModuleName());
                    typeName.setVisibility(View.VISIBLE);
                }
                else {
                    typeName.setVisibility(View.INVISIBLE);
                }

                if(topicInfoModels.getLoadMoreName() != null &&  topicInfoModels.getLoadMoreName().length() > 0) {
                    String loadMoreName = topicInfoModels.getLoadMoreName();
                    if(loadMoreName.length() > 6) {
                        loadMoreName = loadMoreName.substring(0, 6) + "...";
                    }
                }

                moduleContentListDataList.clear();
                moduleContentListDataList.addAll(topicInfoModels.getModuleContentList());
            }
            setMyAdapter();
        }
    }

    /**
     * Reacts only to the view with the tv_more id and opens the module's second page from its
     * source id, source type and show name, so setData must have run first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_more){
            JumpUtils2.jumpSecondPage(v.getContext(), topicInfoModels.getSourceId(), topicInfoModels.getSourceType(), topicInfoModels.getShowName());
        }
    }

    /**
     * Matches case-insensitively by lowercasing, so "Third" gives 2; an unknown word gives -1, and
     * a null word throws.
     */
    public int convertOrdinalToNumber(String str) {
        Integer result = ordinalMap.get(str.toLowerCase());
        return result != null ? result : -1;
    }
}
