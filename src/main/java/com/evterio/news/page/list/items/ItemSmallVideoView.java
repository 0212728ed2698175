/*
 * A module block with a title, a "more" link and a horizontal RecyclerView of small video cards.
 * setData sets the title, keeps the column id for the "more" link and passes the module's list to
 * the adapter. Tapping a card loads ShortVideoSession with the ids in the list and the tapped
 * position, then routes to the short video detail screen. The "more" link instead passes the
 * stored column id in a Bundle under "lanmuId".
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;

import java.util.ArrayList;
import java.util.List;

public class ItemSmallVideoView extends LinearLayout {
    private TextView tvModuleTitle;
    private TextView tvMore;
    private RecyclerView mRecyclerView;
    private SmallVideoAdapter mAdapter;
    /**
     * Column id for the "more" link: empty until setData runs, and reset to empty when the module
     * has none.
     */
    private String lanMuId = "";

    public ItemSmallVideoView(Context context) {
        this(context, null);
    }

    public ItemSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_small_video_recyclerview, this);
        tvModuleTitle = (TextView) findViewById(R.id.tv_module_name);
        tvMore = (TextView) findViewById(R.id.tv_more_video);

        mRecyclerView = findViewById(R.id.recyclerView);

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置为水平布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // One adapter is created per view; later setData calls only swap its list and refresh it.
        if (mAdapter == null) {
            mAdapter = new SmallVideoAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every card except the first gets a 10 dp left gap, so the first card lines up
                // with the list's start.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = DPUtils.dp2px(10);
                }
            }
        });
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("qqqqqq===lanMuId==", lanMuId);
                Bundle bundle = new Bundle();
                // The column id is read when the link is tapped, so it follows the latest setData.
                bundle.putString("lanmuId", lanMuId);
                Router.launchShortVideoActivity(getContext(), bundle);
            }
        });
    }

    /**
     * Expects a non-null module. The title is replaced only when non-empty, so a reused view keeps
     * its previous title otherwise.
     */
    public void setData(TopAreaModuleData moduleData) {
        if (!TextUtils.isEmpty(moduleData.getModuleName())) {
            tvModuleTitle.setText(moduleData.getModuleName());
        }
        if (!TextUtils.isEmpty(moduleData.getSmallVideoWordMarkId())) {

            lanMuId = moduleData.getSmallVideoWordMarkId();
            Log.d("qqqqqqq", "小视频栏目ID===" + lanMuId);
        } else {
            Log.d("qqqqqqq", "小视频栏目ID null");
            lanMuId = "";
        }
        // The adapter holds the module's list itself, not a copy; a null list gives zero cards.
        mAdapter.setDataList(moduleData.getModuleContentList());
        mAdapter.notifyDataSetChanged();


    }

    class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoAdapter.SmallVideoViewHolder> {
        private List<ModuleContentListData> dataList;

        /**
         * Does not refresh the list; callers must call notifyDataSetChanged afterwards, as setData
         * does.
         */
        public void setDataList(List<ModuleContentListData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public SmallVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_smallvideo, null);
            SmallVideoViewHolder smallVideoViewHolder = new SmallVideoViewHolder(view);
            return smallVideoViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SmallVideoViewHolder holder, final int position) {
            final ModuleContentListData itemData = dataList.get(position);
            String title = itemData.getSourceTitle();
            holder.tvTitle.setText(title);
            TypeConsts.setTextSizeSystemMoreSmall(holder.tvTitle);
            String imageUrl = itemData.getImageUrl();
            // GIFs bind animated from the full URL; other images load through a URL scaled by 0.5
            // with rounded corners.
            if (UrlUtils.isGif(imageUrl)) {
                ImageBinder.bindGifFromNet(holder.ivThumbnail, imageUrl, R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImageForWhere(holder.ivThumbnail,
                        ImageSizeUtils.loadedImageSize(imageUrl, 0.5),
                        R.drawable.default_img, 10, 3);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ids are gathered from the whole list when the card is tapped, and items with
                    // a null id are skipped.
                    List<String> idList = new ArrayList<>();
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getSourceId() != null) {
                                idList.add(dataList.get(i).getSourceId());
                            }
                        }
                    }

                    ShortVideoSession.getInstance().setPage(5);
                    // The session's play list is replaced with an empty list and gets the tapped
                    // adapter position, captured at bind, plus the id list.
                    ShortVideoSession.getInstance().setPlayList(new ArrayList<>());
                    ShortVideoSession.getInstance().setCurrentPosition(position);
                    ShortVideoSession.getInstance().setPageNum(1);
                    ShortVideoSession.getInstance().setDocIdList(idList);
                    // No bundle is passed; the detail screen gets its state from the
                    // ShortVideoSession singleton set just above.
                    com.evterio.base.arouter.Router.startActivity("/shortvideo/ShortVideoDetailActivity", null);

                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        class SmallVideoViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivThumbnail;
            private TextView tvTitle;
            private ConstraintLayout flVideo;

            public SmallVideoViewHolder(@NonNull View itemView) {
                super(itemView);
                ivThumbnail = itemView.findViewById(R.id.thumbnail);
                tvTitle = itemView.findViewById(R.id.small_video_title);
                flVideo = itemView.findViewById(R.id.fl_video);
                LayoutParams params = (LayoutParams) flVideo.getLayoutParams();
                // Card width is the screen width minus 36 dp, divided by 2.4, so about 2.4 cards
                // fit. On a 1080 px screen at 3x density: (1080 − 108) / 2.4 = 405 px.
                int itemWidth = (int) ((DPUtils.getScreenWidth(itemView.getContext()) - DPUtils.dp2px(36)) / 2.4);
                params.width = itemWidth;
                flVideo.setLayoutParams(params);
            }
        }
    }
}
