/*
 * Shows a search page header made of two parts: a list of top news fetched from the server and a
 * flow of chips for saved search keywords. The constructor inflates the layout, hides both parts
 * and requests top news straight away. A good response fills the adapter and then rebuilds the
 * history chips; a failed or rejected response rebuilds only the history. The host hears about
 * chip taps, and whether the whole view should show, through CallBack, which is used only when
 * non-null. Every read, save and clear of keywords goes through SearchHistoryUtils under the same
 * key, so they all share one store.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.SkipData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.view.FlowLayout;
import com.evterio.base.utils.SearchHistoryUtils;
import com.evterio.news.R;
import com.evterio.news.model.SearchTopNewsItemResult;
import com.evterio.news.model.SearchTopNewsModel;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class TopHistoryView extends LinearLayout {

    private RecyclerView topRecyclerView;
    private TextView tvTopNews;
    private RelativeLayout historyRl;
    private ImageView ivDelete;
    private FlowLayout mFlowLayout;
    /**
     * Keywords read by the last setSearchData call; loadFailed reads this to decide whether the
     * view has anything to show.
     */
    private List<String> historyList;

    private SearchTopNewsAdapter mAdapter;
    private CallBack callBack;

    /**
     * Kept in a field so the button listeners made in showDeleteDialog can dismiss this same
     * dialog; each call replaces it with a new instance.
     */
    private CommonDialog commonDialog;

    /**
     * Only calls super: it neither inflates the layout nor starts the request, so the child view
     * fields stay null.
     */
    public TopHistoryView(Context context) {
        super(context);
    }

    public TopHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.top_history_search_layout, this);
        tvTopNews = (TextView) findViewById(R.id.tv_top_news);
        topRecyclerView = (RecyclerView) findViewById(R.id.top_recyclerView);
        historyRl = (RelativeLayout) findViewById(R.id.rl_histroy);
        ivDelete = (ImageView) findViewById(R.id.iv_delete_history);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);

        topRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SearchTopNewsAdapter();
        topRecyclerView.setAdapter(mAdapter);

        // Both sections start hidden and are shown only once top news or a non-empty history is
        // known.
        tvTopNews.setVisibility(GONE);
        historyRl.setVisibility(GONE);

        // The request starts inside the constructor, before any caller can reach setCallBack, so
        // if the response arrives first the showHideHistoryView notice is skipped.
        initData();
    }


    /**
     * Rebuilds the history chips from storage, each keyword becoming an inflated label whose tap
     * passes that keyword to callBack.searchContent. A null or empty list adds no chips and leaves
     * the section's visibility and any existing chips as they were. The delete icon's listener is
     * set again on every call, replacing the one before.
     */
    public void setSearchData() {

        historyList = SearchHistoryUtils.getSearchHistory("SEARCH_HISTORY_DATA");
        if (historyList != null && historyList.size() > 0) {
            historyRl.setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from appending duplicate chips.
            mFlowLayout.removeAllViews();

            for (int i = 0; i < historyList.size(); i++) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.base_flow_item_layout, null);
                TextView tvLabelName = (TextView) itemView.findViewById(R.id.tv_label_name);
                // Copied into a final local so each anonymous listener captures its own keyword.
                final String keyword = historyList.get(i);
                tvLabelName.setText(keyword);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callBack != null){
                            callBack.searchContent(keyword);
                        }
                    }
                });
                mFlowLayout.addView(itemView);
            }
        }

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {

        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要清空历史记录吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                // Hides the history and wipes storage; the whole view is reported hidden only when
                // the top news list is also empty, otherwise top news stays on screen.
                historyRl.setVisibility(GONE);
                SearchHistoryUtils.clearSearchHistory("SEARCH_HISTORY_DATA");
                if(mAdapter.getData().size() == 0 && callBack != null){
                    callBack.showHideHistoryView(false);
                }
            }
        });
        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void initData() {

        String url = Api.getTopContent();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                SearchTopNewsItemResult result = JSON.parseObject(response, SearchTopNewsItemResult.class);
                // Counts as success only when the parsed result is non-null, its code is 0 and its
                // data is non-null; anything else goes to loadFailed.
                if (result != null && result.getCode() == 0 && result.getData() != null) {

                    ArrayList<SearchTopNewsModel> searchTopNewsModels = result.getData();
                    mAdapter.setData(searchTopNewsModels);
                    mAdapter.notifyDataSetChanged();
                    tvTopNews.setVisibility(VISIBLE);
                    // History is rebuilt before the host is told to show the view, so both
                    // sections are filled by then.
                    setSearchData();

                    if(callBack != null){
                        callBack.showHideHistoryView(true);
                    }
                } else {
                    loadFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                loadFailed();
            }
        });

        mAdapter.setClickBack(new SearchTopNewsAdapter.OnItemClickBack() {
            @Override
            public void onClickItem(SearchTopNewsModel model) {

                //若外链非空，则跳转第三方；若为空，则跳转到新闻详情

                String srclink = model.getSrclink();

                if(TextUtils.isEmpty(srclink)){
                    JumpUtils.jumpDetailNew(getContext(),model.getDocId());
                }else {
                    // Carries the link together with title, company id and author for the external
                    // jump.
                    SkipData skipData = new SkipData();
                    skipData.srcLink  = srclink;
                    skipData.title = model.getTitle();
                    skipData.companyId = model.getCompanyId();
                    skipData.userName = model.getAuthor();
                    JumpUtils.jumpFormModel(getContext(),skipData,false);
                }
            }
        });
    }

    /**
     * 加载数据失败
     */
    private void loadFailed() {
        // Without top news the view is worth showing only if history exists: two saved keywords
        // report true, none reports false.
        setSearchData();
        if(callBack != null){
            callBack.showHideHistoryView(historyList != null && historyList.size() > 0);
        }
    }

    /**
     * 更新历史搜索数据
     */
    public void updateHistoryData(String keyword){
        // Saves under the shared key and redraws the chips at once, so the new keyword appears
        // without fetching top news again.
        SearchHistoryUtils.saveSearchHistory("SEARCH_HISTORY_DATA",keyword);
        setSearchData();
    }

    /**
     * Host hooks: searchContent receives a tapped history keyword, and showHideHistoryView
     * receives whether the whole view has any content.
     */
    public interface CallBack {
        void searchContent(String keyword);
        void showHideHistoryView(boolean isShow);
    }

    /**
     * 设置回调监听
     */
    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

}
