/*
 * Album block that shows up to two entries of a module as a large and a small title, each with its
 * author, plus a more button. setData fills the views from the first two content items and keeps
 * the module and its list. onClick reads them to open an item's detail page. The more button
 * instead records the module's source as scanned and opens its second-level page.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.TypeConsts;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.utils.JumpUtils2;

import java.util.List;

//一个专辑
public class ItemOneAlbumView extends LinearLayout implements View.OnClickListener  {

    private Context mContext;
    private TextView tv_tag_big;
    private TextView text_big_title;
    private TextView tv_adress_big;
    private TextView tv_tag_small;
    private TextView text_small_title;
    private TextView tv_adress_small;
    private TextView tv_more_button;
    private ImageView moreButton;
    private ConstraintLayout layout_content;

    /**
     * Set by setData; onClick indexes into it by position 0 or 1.
     */
    private List<ModuleContentListData> moduleContentListDataList;
    private TopAreaModuleData mTopAreaModuleData;

    public ItemOneAlbumView(Context context) {
        this(context,null);
        mContext = context;
    }

    /**
     * The more button is wired here, while the title click listeners are attached only in setData.
     */
    public ItemOneAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.item_one_project, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        text_big_title = findViewById(R.id.text_big_title);
        layout_content = findViewById(R.id.layout_content);
        text_small_title = findViewById(R.id.text_small_title);
        moreButton = findViewById(R.id.moreButton);
        tv_adress_big = findViewById(R.id.tv_adress_big);
        tv_adress_small = findViewById(R.id.tv_adress_small);
        tv_tag_big = findViewById(R.id.tv_tag_big);
        tv_tag_small = findViewById(R.id.tv_tag_small);
        tv_more_button = findViewById(R.id.tv_more_button);
        tv_more_button.setOnClickListener(this);
    }

    public void setData(TopAreaModuleData mTopAreaModuleData) {
        // A null module, a null list or an empty list hides the whole content area and keeps the
        // previously bound list and module.
        if (mTopAreaModuleData == null || mTopAreaModuleData.getModuleContentList() == null || mTopAreaModuleData.getModuleContentList().size() < 1) {
            layout_content.setVisibility(View.GONE);
            return;
        }
        TypeConsts.setTextSizeSystem(text_big_title);
        TypeConsts.setTextSizeSystem(text_small_title);
        // Every view is made visible again first, because a reused view may have hidden the small
        // row during an earlier single-item bind.
        layout_content.setVisibility(View.VISIBLE);
        text_big_title.setVisibility(View.VISIBLE);
        text_small_title.setVisibility(View.VISIBLE);
        tv_adress_small.setVisibility(View.VISIBLE);
        tv_tag_small.setVisibility(View.VISIBLE);
        this.mTopAreaModuleData = mTopAreaModuleData;
        moduleContentListDataList = mTopAreaModuleData.getModuleContentList();
        if (moduleContentListDataList != null && moduleContentListDataList.size() > 0) {
            text_big_title.setText(moduleContentListDataList.get(0).getSourceTitle());
            tv_adress_big.setText(moduleContentListDataList.get(0).getDocProperty().getAuthor());
            // Example: a one-item list shows only the big title and hides the small title, its
            // author and its tag; with two or more items both rows show, and items after the
            // second are ignored.
            if(moduleContentListDataList.size() > 1){
                text_small_title.setText(moduleContentListDataList.get(1).getSourceTitle());
                tv_adress_small.setText(moduleContentListDataList.get(1).getDocProperty().getAuthor());
            }else {
                text_small_title.setVisibility(View.GONE);
                tv_adress_small.setVisibility(View.GONE);
                tv_tag_small.setVisibility(View.GONE);
            }
        } else {
            text_big_title.setVisibility(View.GONE);
            text_small_title.setVisibility(View.GONE);
        }
        // Title listeners are set only after a non-empty bind, so before that title taps do not
        // reach onClick.
        text_big_title.setOnClickListener(this);
        text_small_title.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The view id picks the target: the big title opens item 0, the small title opens item 1,
        // and the more button opens the module's source.
        if (v.getId() == text_big_title.getId()) {
            JumpUtils2.jumpDetailPage(mContext,moduleContentListDataList.get(0));

        } else if (v.getId() == text_small_title.getId()) {
            JumpUtils2.jumpDetailPage(mContext,moduleContentListDataList.get(1));

        }else if(v.getId() == tv_more_button.getId()){
            // The source is recorded as scanned before navigating.
            ScanUtils.getInstance().addScan(mTopAreaModuleData.getSourceId());
            JumpUtils2.jumpSecondPage(getContext(),mTopAreaModuleData.getSourceId(),mTopAreaModuleData.getSourceType(),mTopAreaModuleData.getShowName());
        }

    }
}
