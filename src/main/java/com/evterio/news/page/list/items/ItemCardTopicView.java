/*
 * Shows a topic's items as a horizontal row of cards in an AutoPollRecyclerView under the topic
 * title, with a more label that opens the whole topic. The adapter is built once over
 * moduleContentListDataList. setData refills that same list and notifies the adapter, so the rows
 * and the item click handler read the same entries. onClick uses the item stored by setData, so
 * setData must succeed before the label is tapped.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.utils.AutoPollRecyclerView;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.list.items.adapter.CardAlbumAdapter;
import com.evterio.news.utils.JumpUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemCardTopicView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ConstraintLayout constraintLayout;
    private TextView typeName;
    private TextView tv_more;
    private AutoPollRecyclerView rv_rm;
    /**
     * Backing list given to the adapter by reference; it is changed in place and never reassigned.
     */
    private List<ColumnDocData> moduleContentListDataList = new ArrayList<>();
    private View v_line;
    private String src;
    private ColumnDocData topicInfoModels;
    private CardAlbumAdapter horPicAdapter;

    public ItemCardTopicView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemCardTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        v_line = findViewById(R.id.v_line);
        rv_rm = (AutoPollRecyclerView) findViewById(R.id.rv_rm);
        constraintLayout = (ConstraintLayout) findViewById(R.id.cl_zt);
        typeName = (TextView) findViewById(R.id.typeName);
        tv_more = (TextView) findViewById(R.id.tv_more);
        // The accent line takes the app's main color.
        v_line.setBackgroundColor(MainColorUtils.getMainColor(getContext()));
        tv_more.setOnClickListener(this);
        getView();
    }

    public void setSrc(String src) {
        this.src = src;
    }

    private void getView() {
        horPicAdapter = new CardAlbumAdapter(R.layout.fehome_commonlist_card_topicitem_layout, moduleContentListDataList, getContext());
        // Fixed size tells the RecyclerView that changes to its items will not change its own
        // size.
        rv_rm.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_rm.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rv_rm.setItemAnimator(itemAnimator);
        rv_rm.setAdapter(horPicAdapter);
        horPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list, which matches the adapter's rows after
                // notifyDataSetChanged.
                ColumnDocData data = moduleContentListDataList.get(position);
                JumpUtils2.jumpNewsDetails(getContext(), data);
            }
        });
    }

    public void setData(ColumnDocData topicInfoModels) {
        // A null item, a null list or an empty list hides the whole card block and keeps the
        // previously stored item for onClick.
        if (topicInfoModels == null || topicInfoModels.getBigPictureOrCardBySpecialId() == null
                || topicInfoModels.getBigPictureOrCardBySpecialId().size() <= 0) {
            constraintLayout.setVisibility(GONE);
            return;
        } else {
            constraintLayout.setVisibility(VISIBLE);
        }
        this.topicInfoModels = topicInfoModels;
        ViewGroup.LayoutParams cl_zTLayoutParams = constraintLayout.getLayoutParams();
        // Stretches the block to the full screen width by editing its existing layout params
        // object.
        cl_zTLayoutParams.width = DPUtils.getScreenWidth(getContext());
        if (topicInfoModels != null) {
            if (topicInfoModels.getBigPictureOrCardBySpecialId() != null && topicInfoModels.getBigPictureOrCardBySpecialId().size() > 0) {
                typeName.setVisibility(View.VISIBLE);
                if (topicInfoModels.getTitle() != null && topicInfoModels.getTitle().length() > 0) {
                    typeName.setText(topicInfoModels.getTitle());
                    typeName.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the title's space when the title is missing
                    // or empty.
                    typeName.setVisibility(View.INVISIBLE);
                }
                tv_more.setText("打开此专题 >");
                // Clearing and then adding keeps the adapter's list reference valid while the
                // content is swapped.
                moduleContentListDataList.clear();
                moduleContentListDataList.addAll(topicInfoModels.getBigPictureOrCardBySpecialId());
                horPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            // Opens the topic page with the "special" type, using the stored item's source id and
            // title.
            JumpUtils2.jumpSecondPage(view.getContext(), topicInfoModels.getSourceDocProperty().getSourceId(), "special",topicInfoModels.getSourceDocProperty().getTitle());
        }
    }
}
