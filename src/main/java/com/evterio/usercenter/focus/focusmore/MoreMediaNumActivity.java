/*
 * Loads the labels once in initData and turns each one into a tab; selecting a tab asks
 * FocusMorePresenter for that label's accounts, and the search button asks by name instead. Both
 * kinds of result end up in one shared list shown by the inner adapter. The isSearching flag
 * decides which callbacks may still change that list, so a late reply for the mode the user has
 * left is dropped. Follow taps go through the presenter one at a time, tracked by pendingItem, and
 * a confirmed result updates that item in place.
 */
package com.evterio.usercenter.focus.focusmore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.TitleBarView;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.MediaNumLabelResult;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多自媒体号（Router.launchMoreMediaNumActivity）：按标签分类浏览自媒体号，或按名称搜索，列表里可以关注、取消关注
 */
public class MoreMediaNumActivity extends BaseActivity<FocusMorePresenter> implements FocusMoreConstant.IFocusMoreView {

    private TabLayout tabLayout;
    private EditText etSearch;
    private TextView tvEmpty;
    private MediaNumAdapter adapter;
    /**
     * Backing list for MediaNumAdapter. Only showList changes it, always by clearing and
     * refilling, so it holds either one label's accounts or one search result, never a mix of
     * both.
     */
    private final List<MediaNumFocusInfo> mediaNumList = new ArrayList<>();
    /**
     * Kept parallel to the tabs: tab position i maps to labelList.get(i), which queryByLabel
     * relies on.
     */
    private final List<MediaNumLabelResult.LabelInfo> labelList = new ArrayList<>();
    /**
     * 正在显示搜索结果（true）还是标签下的账号（false）
     */
    private boolean isSearching;
    /**
     * 等待关注 / 取消关注结果的那一项
     */
    private MediaNumFocusInfo pendingItem;

    @Override
    protected FocusMorePresenter createPresenter() {
        return new FocusMorePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_activity_more_medianum;
    }

    @Override
    protected void initView() {
        TitleBarView titleBarView = new TitleBarView(this);
        titleBarView.showHideBarView(true);
        titleBarView.setLeftImgListening(v -> finish());
        titleBarView.setTitleBackgroundColor(MainColorUtils.getPageBarBackgroundColor(this));
        titleBarView.setTitleText("更多媒体号");

        tabLayout = findViewById(R.id.medianum_label_tabs);
        etSearch = findViewById(R.id.et_medianum_search);
        tvEmpty = findViewById(R.id.tv_medianum_empty);
        RecyclerView recyclerView = findViewById(R.id.medianum_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MediaNumAdapter();
        recyclerView.setAdapter(adapter);

        // A search runs only when this button is clicked; typing in etSearch does not start one.
        findViewById(R.id.tv_medianum_search).setOnClickListener(v -> search());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                queryByLabel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab queries it again, which lets the user return from search
            // results by tapping the tab that is already selected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                queryByLabel(tab.getPosition());
            }
        });
    }

    @Override
    protected void initData() {
        // Only the labels are requested here; the first account list is requested when
        // getMediaTypeSuccess selects a tab.
        mPresenter.getMediaNumberType(new HashMap<String, String>());
    }

    private void search() {
        // Trimmed, so input made only of spaces counts as empty and goes back to the label list.
        String name = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // 搜索框清空后回到当前标签的列表
            queryByLabel(tabLayout.getSelectedTabPosition());
            return;
        }
        // Set before the request so the search callbacks accept the reply and any label reply
        // still in flight is ignored.
        isSearching = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        mPresenter.searchMediaNumberList(params);
    }

    /**
     * isSearching is cleared before the bounds check, so an out-of-range position also leaves
     * search mode and shows an empty list. For example, getSelectedTabPosition returns -1 when no
     * tab is selected.
     */
    private void queryByLabel(int position) {
        isSearching = false;
        if (position < 0 || position >= labelList.size()) {
            showList(null);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("labelId", labelList.get(position).getId());
        mPresenter.getMediaNumberListByType(params);
    }

    /**
     * A null list is treated as empty; the empty label is shown exactly when no rows remain.
     */
    private void showList(List<MediaNumFocusInfo> list) {
        mediaNumList.clear();
        if (list != null) {
            mediaNumList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mediaNumList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getMediaTypeSuccess(List<MediaNumLabelResult.LabelInfo> labels) {
        labelList.clear();
        // Tabs are rebuilt from scratch, so a repeated label response does not duplicate them.
        tabLayout.removeAllTabs();
        if (labels != null) {
            labelList.addAll(labels);
        }
        for (MediaNumLabelResult.LabelInfo label : labelList) {
            // Added unselected so that building the tabs fires no query; only the single select
            // call below starts one.
            tabLayout.addTab(tabLayout.newTab().setText(label.getName()), false);
        }
        if (labelList.isEmpty()) {
            showList(null);
        } else {
            // 选中第一个标签时由 onTabSelected 查询
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void getMediaNumberListSuccessByType(List<MediaNumFocusInfo> list) {
        // Dropped while in search mode, so a label reply arriving after a search has started
        // cannot overwrite the search results.
        if (!isSearching) {
            showList(list);
        }
    }

    @Override
    public void getMediaNumberListFail() {
        if (!isSearching) {
            showList(null);
        }
    }

    @Override
    public void searchMediaNumberListSuccess(List<MediaNumFocusInfo> list) {
        // Dropped once the user has gone back to a label, so a late search reply cannot replace
        // that label's accounts.
        if (isSearching) {
            showList(list);
        }
    }

    @Override
    public void searchMediaNumberListFail() {
        if (isSearching) {
            showList(null);
        }
    }

    @Override
    public void addOrCancelSuccess(boolean focusType, boolean isFollow) {
        // Stores the confirmed state on the item that was tapped and clears pendingItem so the
        // buttons accept taps again; focusType is not read here.
        if (pendingItem != null) {
            pendingItem.setAttention(isFollow);
            pendingItem = null;
            adapter.notifyDataSetChanged();
        }
        // 我的关注列表回来时要刷新
        FocusChangeApi.getInstance().setRefreshItem(true);
    }

    @Override
    public void addOrCancelFail(String message) {
        // Clearing pendingItem re-enables the follow buttons; the item keeps its old attention
        // state, so its row is unchanged.
        pendingItem = null;
        ToastUtils.show(TextUtils.isEmpty(message) ? "操作失败" : message);
    }

    /**
     * Binds rows from mediaNumList in the outer activity and reads isSearching and pendingItem
     * from it too, so every change to the list is followed by notifyDataSetChanged.
     */
    private class MediaNumAdapter extends RecyclerView.Adapter<MediaNumAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 行布局是 <merge>，放进一个横向的 LinearLayout（与 MediaNumItemView 相同）
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // RecyclerView.LayoutParams are set because this LinearLayout is the item's root view,
            // with full width and its content's height.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // attachToRoot must be true because a <merge> layout can only be inflated into an
            // existing parent.
            LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_myfocus_list_item_layout, row, true);
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Captured by both click lambdas; binding again replaces the listeners, so a recycled
            // row always acts on the item it currently shows.
            final MediaNumFocusInfo item = mediaNumList.get(position);
            ImageBinder.bindCircleImage(holder.imageView, item.getThumbnail(), R.drawable.tx);
            holder.name.setText(item.getName());
            holder.desc.setText(item.getUserDesc());
            holder.fansCount.setText("粉丝量: " + item.getAttentionNum());
            // 选中状态表示未关注，与我的关注列表一致
            holder.focusBtn.setSelected(!item.isAttention());
            holder.focusBtn.setText(item.isAttention() ? "已关注" : "关注");
            holder.focusBtn.setOnClickListener(v -> {
                // Ignores taps in every row while any follow request is still waiting for its
                // result.
                if (pendingItem != null) {
                    return;
                }
                pendingItem = item;
                // isSearching is sent as focusType, and the requested state is the reverse of the
                // current one: a row showing 已关注 sends false to unfollow.
                mPresenter.addOrCancelFollow(isSearching, !item.isAttention(), item.getUserId());
            });
            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("FANS_ID", item.getUserId());
                // Opens the account's detail page with its user id stored under FANS_ID.
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            });
        }

        @Override
        public int getItemCount() {
            return mediaNumList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView name;
            TextView desc;
            TextView fansCount;
            TextView focusBtn;

            Holder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                name = itemView.findViewById(R.id.mediaNumName);
                desc = itemView.findViewById(R.id.mediaNumDesc);
                fansCount = itemView.findViewById(R.id.fansCount);
                focusBtn = itemView.findViewById(R.id.focusBtn);
                // The shared row layout also has admin and time views, which this page hides.
                itemView.findViewById(R.id.adminImage).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_myfocus_ctimeStamp).setVisibility(View.GONE);
            }
        }
    }
}
