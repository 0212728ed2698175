/*
 * Runs the search page, which shows either keyword chips (past searches and stored hot words) or a
 * paged result list. History and hot words are each kept in SpManager as one string joined by SS,
 * under "SEARCH_HOT" and "SEARCH_HOT_NET". They are read at startup, and history is rewritten on
 * every request. requestData records the keyword, hides both chip panels, builds the query map and
 * hands it to the presenter. loadSucceeded and loadFailed then fill or clear mSearchList; pageNo 1
 * replaces the list and later pages append to it.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.ui.view.ImageButtonX;
import com.evterio.base.ui.view.WrapLinearLayout;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseRecyclerViewFragment<SearchPresenter> implements SearchContract.ISearchView, View.OnClickListener {

    /**
     * Assigned in getLayoutId, so it stays null until that runs; the toolbar tint and every chip
     * TextView are built with it.
     */
    private Context mContext;
    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private FrameLayout mRecyclerViewFrameLayout;

    private ImageButtonX ivLeft;

    /**
     * Results shown by the adapter; the item click handler indexes this list by adapter position.
     */
    private List<ColumnDocData> mSearchList = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * Current trimmed keyword, set by the search label, the keyboard search action or a chip tap,
     * and reused unchanged when later pages are requested.
     */
    private String content;

    private LinearLayout llHis;
    private ImageView ivHisClear;
    private WrapLinearLayout wllHis;

    private LinearLayout llHot;
    private WrapLinearLayout wllHot;

    /**
     * History keywords in stored order, newest first, as reloaded by initSearchHistory.
     */
    private List<String> mSList = new ArrayList<>();
    //SP，存放热门的数据
    private List<String> mHotSearchList = new ArrayList<>();

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Kept in a field because initFresh attaches the item click listener to this instance and
        // the load callbacks read its data size.
        adapter = new SearchAdapter(R.layout.item_search_layout, mSearchList);
        return adapter;
    }

    @Override
    protected void getDataFromBundle() {
    }

    @Override
    protected int getLayoutId() {
        mContext = getContext();
        return R.layout.fehome_fragment_search_layout;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        mRecyclerViewFrameLayout = view.findViewById(R.id.baseRecyclerViewFrameLayout);
        ivLeft = (ImageButtonX)view.findViewById(com.evterio.base.R.id.leftButton);
        ivLeft.setTint(MainColorUtils.getMainTextColor(mContext), MainColorUtils.getTabSelectedColor(mContext));
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the hosting activity rather than returning to the chip
                // view.
                getActivity().finish();
            }
        });
        // Must follow the lookups above, because initHisData starts by hiding
        // mRecyclerViewFrameLayout.
        initHisData(view);
    }

    private void initHisData(View view) {
        // Results stay hidden until a search runs, so only the chip panels can show.
        mRecyclerViewFrameLayout.setVisibility(View.GONE);
        llHis = view.findViewById(R.id.tab_search_history);
        ivHisClear = view.findViewById(R.id.clearIcon);
        wllHis = view.findViewById(R.id.search_list_wrapper);
        llHot = view.findViewById(R.id.hot_words_tab);
        wllHot = view.findViewById(R.id.search_hot_wrapper);
        // On a new fragment mSList is still empty here, so the history panel starts hidden;
        // getHisSearchData shows it again if stored history exists.
        if (mSList != null && mSList.size() >= 1) {
            llHis.setVisibility(View.VISIBLE);
            wllHis.setVisibility(View.VISIBLE);
        } else {
            llHis.setVisibility(View.GONE);
            wllHis.setVisibility(View.GONE);
        }
        // Runs after llHis and wllHis are found, because getHisSearchData changes their
        // visibility.
        initSearchHistory();

        // A null result means nothing is stored; getHotList has already hidden the hot panel, so
        // initSearchHot is skipped.
        List<String> hotList = getHotList();
        if(hotList != null){
            mHotSearchList.addAll(hotList);
            initSearchHot();
        }
    }

    /**
     * Separator for lists kept as a single SpManager string; for example ["a","b"] is stored as
     * "a&&&&&&b". A keyword that itself contains the separator comes back as several entries.
     */
    private static final String SS = "&&&&&&";
    private List<String> getHotList() {
        SpManager spManager = SpManager.getInstance();
        String hists = spManager.get("SEARCH_HOT_NET");
        List<String> list = new ArrayList<String>();
        // A missing or empty value hides the hot panel here, so llHot and wllHot must already be
        // found before this is called.
        if (hists != null && hists.length() > 0) {
            // A value without the separator is a single keyword; otherwise it splits into one
            // entry per keyword, e.g. "a&&&&&&b" gives two.
            if (hists.contains(SS)) {
                list.addAll(Arrays.asList(hists.split(SS)));
            } else {
                list.add(hists);
            }
        } else {
            llHot.setVisibility(View.GONE);
            wllHot.setVisibility(View.GONE);
            return null;
        }
        return list;
    }

    private void saveHotSearchData(List<String> hots){
        if(hots != null && hots.size() > 0){
            String value = null;
            for(int i = 0; i < hots.size(); i++){
                if(i == 0){
                    value = hots.get(i);
                }else{
                    value = value + SS + hots.get(i);
                }
            }
            SpManager spManager = SpManager.getInstance();
            spManager.set("SEARCH_HOT_NET", value);
        }
    }

    /**
     * Returns stored history in stored order, newest first as addSearchHis writes it, and shows
     * the history panel when anything is stored; a missing or empty value gives an empty list and
     * leaves visibility unchanged.
     */
    private List<String> getHisSearchData() {
        SpManager spManager = SpManager.getInstance();
        String hists = spManager.get("SEARCH_HOT");
        List<String> list = new ArrayList<String>();
        if (hists != null && hists.length() > 0) {
            if (hists.contains(SS)) {
                String[] ss = hists.split(SS);
                // Copied into an ArrayList because Arrays.asList is fixed-size, and addSearchHis
                // inserts and removes entries on the returned list.
                list = new ArrayList<>(Arrays.asList(ss));
            } else {
                list.add(hists);
            }
            llHis.setVisibility(View.VISIBLE);
            wllHis.setVisibility(View.VISIBLE);
        }
        return list;
    }


    private void clearSearchHistory() {
        //清除搜索历史数据
        SpManager spManager = SpManager.getInstance();
        // Overwriting with an empty string is enough, since getHisSearchData reads an empty value
        // as no history.
        spManager.set("SEARCH_HOT", "");
    }

    /**
     * 搜索历史
     */
    protected void initSearchHistory() {
        //搜索历史
        mSList.clear();
        // Reloads from storage on each call, so the chips follow whatever addSearchHis or
        // clearSearchHistory last wrote.
        mSList.addAll(getHisSearchData());
        // Old chips are removed first so that repeated calls do not stack duplicates.
        wllHis.removeAllViews();
        for (int i = 0; i < mSList.size(); i++) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp2);
            String tName = mSList.get(i);
            if(!TextUtils.isEmpty(tName)){
                // Labels longer than five characters are cut and get an ellipsis, e.g.
                // "breakingnews" shows as "break...".
                if(tName.length() > 5){
                    tName = tName.substring(0,5) + "...";
                }
            }
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText("" + tName);
            // The tag keeps the full keyword, and onClick searches with the tag rather than the
            // shortened label.
            textView.setTag(mSList.get(i));
            textView.setTextSize(16);
            textView.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
            wllHis.addView(textView);
            // Chip taps go to this fragment's onClick, which tells them apart from the clear icon
            // by identity and by their String tag.
            textView.setOnClickListener(this);
            // The clear icon gets its listener only inside this loop, so it is wired only when at
            // least one history chip exists.
            ivHisClear.setOnClickListener(this);
        }
    }

    /**
     * 热搜列表
     */
    protected void initSearchHot() {
        // Hot chips use the same truncation and tag scheme as history chips, so onClick treats
        // both kinds alike.
        wllHot.removeAllViews();
        for (int i = 0; i < mHotSearchList.size(); i++) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp2);
            String tName = mHotSearchList.get(i);
            if(!TextUtils.isEmpty(tName)){
                if(tName.length() > 5){
                    tName = tName.substring(0,5) + "...";
                }
            }
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText("" + tName);
            textView.setTag(mHotSearchList.get(i));
            textView.setTextSize(16);
            textView.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
            wllHot.addView(textView);
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void requestData() {
        // Stays null on page 1; for later pages it takes the timestamp of the last item already
        // shown and is sent as "timeStamp".
        String timeStamp = null;
        if (pageNo == 1) {
            // Only the first page reveals the results container and shows the loading state.
            mRecyclerViewFrameLayout.setVisibility(View.VISIBLE);
            showLoadingDataView();
        } else {
            // A later page with an empty list sends no timestamp at all.
            if (mSearchList != null && mSearchList.size() > 0) {
                ColumnDocData columnDocData = mSearchList.get(mSearchList.size() - 1);
                timeStamp = columnDocData.getTimestamp();
            }
        }
        // Runs for every page, including load-more, and moves the same keyword to the front again.
        // It also shows the history panel, so the hiding below must come after it.
        addSearchHis(content);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", content);
        // SearchPresenter compares the number of returned items with this size to decide whether
        // more pages exist.
        params.put("size", String.valueOf(pageCount));
        if(timeStamp != null){
            params.put("timeStamp",timeStamp);
        }
        llHis.setVisibility(View.GONE);
        wllHis.setVisibility(View.GONE);
        llHot.setVisibility(View.GONE);
        wllHot.setVisibility(View.GONE);
        mPresenter.loadDataList(params);
    }

    /**
     * Puts the keyword at the front of history, then rewrites storage and rebuilds the chips. For
     * example, stored "x,y,z" with keyword "y" becomes "y,x,z", and keyword "w" gives "w,x,y,z". A
     * null keyword is ignored.
     */
    private void addSearchHis(String searchContent){
        if(searchContent == null){
            return;
        }
        List<String> his = getHisSearchData();
        if(his != null && his.size() >= 0){
            if(his.contains(searchContent)){
                for(int i = 0; i < his.size(); i++){
                    String s = his.get(i);
                    // Matches by equals and moves only the first match; the break is needed
                    // because the list has just changed under the loop index.
                    if(s.equals(searchContent)){
                        his.remove(i);
                        his.add(0,searchContent);
                        break;
                    }
                }
            }else{
                his.add(0,searchContent);
            }
        }else{
            his = new ArrayList<>();
            his.add(searchContent);
        }
        // Joins with SS, the inverse of the split in getHisSearchData; his holds at least the
        // keyword here, so value is non-null when stored.
        String value = null;
        for (int i = 0; i < his.size(); i++) {
            if(i == 0){
                value = his.get(i);
            }else{
                value = value + SS + his.get(i);
            }
        }
        llHis.setVisibility(View.VISIBLE);
        wllHis.setVisibility(View.VISIBLE);
        SpManager spManager = SpManager.getInstance();
        spManager.set("SEARCH_HOT", value);
        this.initSearchHistory();
    }

    @Override
    protected void initFresh() {
        super.initFresh();
        // The right-hand label also serves as the mode: it reads the search text when the box has
        // non-blank input and the cancel text otherwise, and the click handler below checks that
        // label.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //在输入字符后, 看搜索框输入的内容是否有内容和是否为空来设置搜索图标
                String input = editText.getText().toString().trim();

                if (!TextUtils.isEmpty(input)) {
                    searchText.setText("搜索");
                } else {
                    searchText.setText("取消");
                }
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchString = searchText.getText().toString();
                content = editText.getText().toString().trim();
                // A search runs only when the label is the search text and the trimmed input is
                // non-empty; any other tap closes the activity, so blank input acts as cancel.
                if ("搜索".equals(searchString) && !TextUtils.isEmpty(content)) {
                    //搜索框有内容,并且用户点击确定搜索
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    // Reset to page 1 so that the new results replace the current list.
                    pageNo = 1;
                    requestData();
                } else {
                    getActivity().finish();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query, yet true is returned for every
                // editor action, so all of them are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击软键盘确定
                    content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        //搜索内容不能为空
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        pageNo = 1;
                        requestData();
                    }
                }
                return true;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the results and empties the box, and the watcher then switches
                // the label to cancel; the chip panels stay hidden.
                mRecyclerViewFrameLayout.setVisibility(View.GONE);
                editText.setText("");
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped result, with position used directly as an index into
                // mSearchList.
                ColumnDocData columnDocData = mSearchList.get(position);
                JumpUtils2.jumpNewsDetails(mContext, columnDocData);
            }
        });
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void loadSucceeded(ArrayList<ColumnDocData> columnDocModels, boolean hasMore) {
        // The keyboard is hidden here as well, which covers chip-tap searches that never hide it
        // earlier.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        // hasMore is true when the presenter got a full page; otherwise load-more is ended in the
        // no-more-data state.
        if (hasMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // A non-empty page 1 replaces the list and later pages append. An empty page 1 clears the
        // list and sets the no-content text, while an empty later page leaves the list as it is.
        if (columnDocModels != null && columnDocModels.size() > 0) {
            if (pageNo == 1) {
                mSearchList.clear();
            }
            mSearchList.addAll(columnDocModels);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {
                mSearchList.clear();
                adapter.notifyDataSetChanged();
                stateFrameLayout.setTvContent(this.getString(R.string.no_content));
            }
        }
        llHis.setVisibility(View.GONE);
        wllHis.setVisibility(View.GONE);
        llHot.setVisibility(View.GONE);
        wllHot.setVisibility(View.GONE);
        // Passes the total number of shown items to the base class along with the success flag.
        showFinish(true, adapter.getData().size());
    }

    @Override
    public void loadFailed() {
        // Only a failed first page clears the list; a failed later page keeps what was already
        // loaded.
        if (pageNo == 1) {
            mSearchList.clear();
            adapter.notifyDataSetChanged();
        }

        llHis.setVisibility(View.GONE);
        wllHis.setVisibility(View.GONE);
        llHot.setVisibility(View.GONE);
        wllHot.setVisibility(View.GONE);
        showFinish(false, adapter.getData().size());
    }

    @Override
    protected void onPageInit() {

    }

    @Override
    public void onClick(View view) {
        // The clear icon is checked first by identity. Any other TextView with a String tag is
        // treated as a chip; the search label is a TextView too, but it has its own listener.
        if(view == ivHisClear){
            clearSearchHistory();
            llHis.setVisibility(View.GONE);
            wllHis.setVisibility(View.GONE);
        }else if(view instanceof TextView){
            Object tag = view.getTag();
            if(tag instanceof String){
                String keyStr = (String)tag;
                // Setting the text fires afterTextChanged, which also updates the button label.
                editText.setText(keyStr);
                // Searches with the full keyword from the tag, from page 1; requestData also
                // records it in history.
                content = keyStr;
                pageNo = 1;
                requestData();
            }
        }
    }
}
