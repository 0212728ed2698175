/*
 * Shows a topic card listing a module's content entries vertically through TopTopicAdapter, under
 * a header of module name, a "more" link, its icon and a divider. setData shows or hides the card
 * and header, copies the entries into a list held by this view, and creates the adapter on the
 * first non-empty bind or refreshes it afterwards. Tapping "more" opens a second page for the
 * module's source, and tapping a row opens that entry's detail page.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.list.items.adapter.TopTopicAdapter;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.widget.ShadowConstraintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe： 顶部话题
 */
public class ItemTopTopicView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private RecyclerView rv_rm;
    private TopTopicAdapter horPicAdapter;
    private ShadowConstraintLayout constraintLayout;
    private TopAreaModuleData topicInfoModels;
    private TextView typeName;
    private TextView tv_more;
    private ImageView iv_more;
    private View v_line;

    public ItemTopTopicView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ItemTopTopicView(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fehome_commonlist_item_top_topic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        rv_rm = findViewById(R.id.rv_rm);
        constraintLayout = findViewById(R.id.cl_zt);
        typeName = findViewById(R.id.typeName);
        tv_more = findViewById(R.id.tv_more);
        iv_more = findViewById(R.id.iv_more);
        v_line = findViewById(R.id.v_line);
        tv_more.setOnClickListener(this);
    }

    /**
     * Refilled in place on each bind rather than replaced, and row taps look up entries in it by
     * position.
     */
    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();

    /**
     * Sets a shadow with no offset on a Paint, using cornerRadius as the blur radius, and switches
     * the view to a software layer drawn with that Paint.
     */
    public static void applyShadow(View view, float cornerRadius, int shadowColor) {
        // 创建一个 Paint 对象
        Paint shadowPaint = new Paint();

        // 设置阴影属性
        float radius = cornerRadius;  // 阴影模糊半径，可以根据需要调整
        float dx = 0; // 阴影的水平偏移量，可以根据需要调整
        float dy = 0; // 阴影的垂直偏移量，可以根据需要调整

        // 应用阴影
        shadowPaint.setShadowLayer(radius, dx, dy, shadowColor);

        // 设置 View 的阴影 Paint
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
    }

    /**
     * topicInfoModels must be non-null, since it is read before any null check.
     */
    public void setData(TopAreaModuleData topicInfoModels) {
        this.topicInfoModels = topicInfoModels;
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        int screenWidth = DPUtils.getScreenWidth(getContext());
        layoutParams.width = screenWidth;

        // A null or empty content list hides the card and leaves the header and adapter as they
        // were.
        if(topicInfoModels.getModuleContentList() == null || topicInfoModels.getModuleContentList().size() < 1) {
            constraintLayout.setVisibility(View.GONE);
        }
        else {
            constraintLayout.setVisibility(View.VISIBLE);
            if(topicInfoModels != null && topicInfoModels.getModuleContentList() != null && topicInfoModels.getModuleContentList().size() > 0) {
               typeName.setVisibility(View.VISIBLE);
                // The name, the "more" text, its icon and the divider show together only when the
                // module name is non-empty; otherwise all four are removed.
                if(topicInfoModels.getModuleName() != null && topicInfoModels.getModuleName().length() > 0) {
                    typeName.setText(topicInfoModels.getModuleName());
                    typeName.setVisibility(View.VISIBLE);
                    tv_more.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                }
                else {
                    typeName.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                    iv_more.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                }

                // Names over 6 characters are cut to 6 plus an ellipsis, so "ABCDEFGHI" shows
                // "ABCDEF..."; without a name, tv_more keeps its earlier text.
                if(topicInfoModels.getLoadMoreName() != null &&  topicInfoModels.getLoadMoreName().length() > 0) {
                    String loadMoreName = topicInfoModels.getLoadMoreName();
                    if(loadMoreName.length() > 6) {
                        loadMoreName = loadMoreName.substring(0, 6) + "...";
                    }
                    tv_more.setText(loadMoreName);
                }

                moduleContentListDataList.clear();
                moduleContentListDataList.addAll(topicInfoModels.getModuleContentList());
                // The adapter is built with this view's list and the title location on the first
                // bind; later binds update only the title location and then notify the adapter.
                if (horPicAdapter == null) {
                    horPicAdapter = new TopTopicAdapter(R.layout.view_left_right_image_small,moduleContentListDataList,getContext(),
                            this.topicInfoModels.getTitleLocation());
                    rv_rm.setHasFixedSize(true);
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(RecyclerView.VERTICAL);
                    rv_rm.setLayoutManager(manager);
                    rv_rm.setItemAnimator(new DefaultItemAnimator());
                    rv_rm.setAdapter(horPicAdapter);

                    horPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The position indexes the list refilled in setData.
                            ModuleContentListData data = moduleContentListDataList.get(position);
                            JumpUtils2.jumpDetailPage(getContext(), data);
                        }
                    });
                }
                else {
                    horPicAdapter.setTitleLocation(this.topicInfoModels.getTitleLocation());
                    horPicAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Only tv_more registers this listener, in the constructor; a tap opens the module's second
     * page by source id, source type and show name.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_more){
            JumpUtils2.jumpSecondPage(v.getContext(), topicInfoModels.getSourceId(), topicInfoModels.getSourceType(), topicInfoModels.getShowName());
        }
    }
}
