/*
 * Shows a module as an optional title row above a horizontally scrolling row of images. Each image
 * is sized so that a chosen number of them fit across the screen width. The constructor inflates
 * the layout and sets up the RecyclerView with a horizontal LinearLayoutManager, a StartSnapHelper
 * and one CustomPicViewAdapter. setData then gives that adapter the module's name, column count
 * and content list, and refreshes it. Each bound image loads as a GIF or as a still image
 * depending on its URL, and a tap opens the detail page for that item.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.utils.StartSnapHelper;

import java.util.List;

/**
 * 多个图片平铺三个、四个、一个view
 */

public class ItemCustomPicView extends FrameLayout {

    private RecyclerView mRecyclerView;

    /**
     * Created once in initView and kept for the view's lifetime. setData only swaps its list and
     * column count, so the same adapter serves every rebind.
     */
    private CustomPicViewAdapter mAdapter;

    private LinearLayout ll_curtompic_module_name;
    private TextView tv_curstompic_module_name;

    public ItemCustomPicView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCustomPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // MATCH_PARENT width with WRAP_CONTENT height lets the row span its parent while its
        // height follows the images inside it.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_custompic_view_holder, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        ll_curtompic_module_name = findViewById(R.id.ll_curtompic_module_name);
        tv_curstompic_module_name = findViewById(R.id.tv_curstompic_module_name);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the items scroll sideways instead of stacking vertically.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        StartSnapHelper startSnapHelper = new StartSnapHelper();
        //绑定RecyclerView
        startSnapHelper.attachToRecyclerView(mRecyclerView);

        // When this runs from the constructor, mAdapter is still null, so exactly one adapter is
        // created here and attached.
        if (mAdapter == null) {
            mAdapter = new CustomPicViewAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(TopAreaModuleData data) {

        // A null or empty module name hides the whole title row with GONE, so an unnamed module
        // shows only its images.
        ll_curtompic_module_name.setVisibility(TextUtils.isEmpty(data.getModuleName()) ? View.GONE : View.VISIBLE);
        String moduleName = data.getModuleName();
        tv_curstompic_module_name.setText(moduleName);

        int singleLineSize = data.getSingleLineSize();
        // A column count of 0 falls back to 1, which keeps the width division in onBindViewHolder
        // from dividing by zero. For example, 0 becomes 1 and each image gets the full usable
        // width.
        singleLineSize = singleLineSize == 0 ? 1 : singleLineSize;
        mAdapter.setLineSize(singleLineSize);

        // The list is stored by reference, and notifyDataSetChanged rebinds every visible image
        // because the adapter gets no finer-grained change events.
        mAdapter.setDataList(data.getModuleContentList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 多个宫格
     */
    class CustomPicViewAdapter extends RecyclerView.Adapter<CustomPicViewAdapter.CustomPicViewHolder> {
        private List<ModuleContentListData> dataList;
        private int singleLineSize = 1;//多图显示时，一行显示多少列

        public void setDataList(List<ModuleContentListData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public CustomPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_custompic_layout, null);
            CustomPicViewHolder holder = new CustomPicViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CustomPicViewHolder holder, int position) {
            // customPic's parent in item_custompic_layout must be a FrameLayout, because its
            // params are cast to FrameLayout.LayoutParams. The width is the screen width minus
            // dp2px(30), split across singleLineSize columns with integer division. On a 1080 px
            // screen where dp2px(30) is 90, with 3 columns, each image gets (1080 - 90) / 3 = 330
            // px.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) holder.customPic.getLayoutParams();
            layoutParams.width = (DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(30)) / singleLineSize;
            holder.customPic.setLayoutParams(layoutParams);
            ModuleContentListData data = dataList.get(position);
            String imageUrl = data.getImageUrl();

            // GIF URLs go through the GIF binder; every other URL goes through the plain binder,
            // both at size factor 1.
            if (UrlUtils.isGif(imageUrl)) {
                ImageBinder.bindGifFromNet(holder.customPic, ImageSizeUtils.loadedImageSize(imageUrl, 1));
            } else {
                ImageBinder.bind(holder.customPic, ImageSizeUtils.loadedImageSize(imageUrl, 1));
            }

            // A new listener is set on each bind, so a tap opens the item bound at this position,
            // not one from an earlier use of the holder.
            holder.customPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils2.jumpDetailPage(getContext(), data);//跳转详情页
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setData, reports zero items.
            return dataList == null ? 0 : dataList.size();
        }

        class CustomPicViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView customPic;

            public CustomPicViewHolder(@NonNull View view) {
                super(view);
                customPic = view.findViewById(R.id.customPic);
            }
        }

        public void setLineSize(int singleLineSize) {
            this.singleLineSize = singleLineSize;
        }
    }

}
