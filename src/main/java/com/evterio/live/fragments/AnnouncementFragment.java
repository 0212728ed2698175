/*
 * Shows a live room's announcement as HTML in a web view, with a list of recommended documents
 * below it. initData reads the company, room and column ids from the arguments and asks the
 * presenter for the room notice. getRoomNoticeSuccess loads the notice into the web view and then
 * asks for recommended documents for the column. queryRecommendLiveRoomDocSuccess fills or hides
 * the list. A tap on an item opens a detail screen chosen by the item's article type. A
 * WebviewHeightEvent received on the main thread resizes the web view to the content height it
 * reports.
 */
package com.evterio.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.SourceDocPropertyInfo;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.utils.Utility;
import com.evterio.base.utils.webview.NewDetailWebView;
import com.evterio.live.R;
import com.evterio.live.model.AnnouncementResult;
import com.evterio.live.mvp.AnnouncementConst;
import com.evterio.live.mvp.AnnouncementPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：公告
 */

public class AnnouncementFragment extends BaseFragment<AnnouncementPresenter> implements AnnouncementConst.AnnouncementView {

    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private static final String HIDE_EMPTY = "HIDE_EMPTY";
    private static final String COLUMN_ID = "COLUMN_ID";
    String js = "<script type=\"text/javascript\">" +
            "var imgs = document.getElementsByTagName('img');" +
            "for(var i = 0; i<imgs.length; i++){" +
            "imgs[i].style.width = '100%';" +
            "imgs[i].style.height = 'auto';" +
            "}" +
            "</script>";
    private NewDetailWebView mWebView;
    private String companyId, columnId;
    private String roomId;
    private LinearLayout webViewLayout;
    private RecommendDocAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<ColumnDocData> docDataList;
    private RelativeLayout rlRecommend;


    /**
     * Puts the ids into the arguments that initData reads back. If the arguments are missing, the
     * fields fall back to empty strings instead.
     */
    public static AnnouncementFragment newInstance(String companyId, String roomId, boolean hideEmpty, String columnId) {
        Bundle args = new Bundle();
        args.putCharSequence(COMPANY_ID, companyId);
        args.putCharSequence(ROOM_ID, roomId);
        args.putBoolean(HIDE_EMPTY, hideEmpty);
        args.putString(COLUMN_ID, columnId);
        AnnouncementFragment fragment = new AnnouncementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenter();
    }

    @Override
    protected void initData() {
        // When no arguments were set, each id becomes an empty string rather than null, so the
        // presenter calls never receive null ids.
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        columnId = getArguments() != null ? getArguments().getString(COLUMN_ID) : "";
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // The result comes back in getRoomNoticeSuccess, which then starts the
        // recommended-document query. The two requests therefore always run in that order.
        mPresenter.getRoomNotice(companyId, roomId);
    }

    @Override
    protected void initViews(View view) {
        // Pure scroll mode gives the refresh layout only the over-scroll bounce and drag set
        // below, with no refresh or load action.
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnablePureScrollMode(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mWebView = view.findViewById(R.id.mWebView);
        webViewLayout = view.findViewById(R.id.webViewLayout);

        mWebView.setBackgroundColor(getResources().getColor(R.color.color_EDEDED));
        rlRecommend = view.findViewById(R.id.rl_recommend);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        docDataList = new ArrayList<>();
        // The adapter and the fields share the same docDataList instance. Later updates clear and
        // refill that list in place, so it must never be reassigned.
        mAdapter = new RecommendDocAdapter(R.layout.item_live_recommend_layout, docDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // position indexes the shared list that backs the adapter, so it matches the row that
            // was tapped.
            ColumnDocData columnDocData = docDataList.get(position);
            jumpNewsDetails(view1.getContext(), columnDocData);
        });
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this turns on hardware acceleration for the host window.
        // It needs the fragment to be attached, because getActivity() is dereferenced here.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return R.layout.live_fragment_announcement_layout;
    }

    @Override
    public void showToast(String s) {
        LiveToastUtil.showToast(getActivity(), s);
    }


    @Override
    public void getRoomNoticeSuccess(String noticeStr) {
        // A null notice leaves the web view section untouched, but recommendations are still
        // requested below.
        if (noticeStr != null) {
            AnnouncementResult announcementResult = JSON.parseObject(noticeStr, AnnouncementResult.class);
            // The notice content is copied into the HTML-content field before the whole result is
            // serialized back to JSON for the web view.
            announcementResult.getData().setHtmlContent(announcementResult.getData().getContent());

            // 高度自适应内容
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            // WRAP_CONTENT is used until getHeight receives the height the page reports and
            // replaces it with a fixed pixel value.
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mWebView.setLayoutParams(layoutParams);
            mWebView.loadData(JSON.toJSONString(announcementResult), announcementResult.getData().getLiveRoomId());
            webViewLayout.setVisibility(View.VISIBLE);
        }
        mPresenter.queryRecommendLiveRoomDoc(columnId);

    }

    @Override
    public void queryRecommendLiveRoomDocSuccess(List<ColumnDocData> action) {
        // A null or empty result hides the recommendation section. Otherwise the list is cleared
        // before refilling, so each result replaces the previous one instead of being appended.
        if (action != null && action.size() > 0) {
            rlRecommend.setVisibility(View.VISIBLE);
            docDataList.clear();
            docDataList.addAll(action);
            mAdapter.notifyDataSetChanged();
        } else {
            rlRecommend.setVisibility(View.GONE);
        }
    }

    private void jumpNewsDetails(Context mContext, ColumnDocData docDataItem) {
        // Types 1, 2 and 3 open their screens from the document id alone. Types 5, 6 and 7 also
        // need a non-null source property. Any other type, or a missing source property, opens
        // nothing.
        int articleType = Utility.strToInt(docDataItem.getArticleType());

        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docDataItem.getDocId());
        bundle.putString("DOC_TYPE", docDataItem.getArticleType());
        bundle.putString("TITLE_NAME", docDataItem.getArticleType());
        if (1 == articleType) {//纯图文
            Router.launchMediaNumNewsActivity(mContext, bundle, false);
        } else if (2 == articleType) {//图集
            Router.launchPicsCollectionActivity(mContext, bundle, false);
        } else if (3 == articleType) {//视频
            Router.launchVideodetailActivity(mContext, bundle, false);
        } else {
            if (docDataItem.getSourceDocProperty() != null) {
                SourceDocPropertyInfo sourceDocPropertyBean = docDataItem.getSourceDocProperty();
                if (6 == articleType) {//链接
                    bundle.putString("WEB_URL", sourceDocPropertyBean.getActivityLink());
                    bundle.putString("WEB_TITLE", docDataItem.getTitle());
                    bundle.putString("WEB_IMGURL", docDataItem.getThumbnail());
                    Router.launchWebViewActivity(mContext, bundle, false);
                } else if (5 == articleType) {//直播
                    String liveRoomType = sourceDocPropertyBean.getLiveRoomType();
                    // Only an "H5" room type opens in the web view with the room's H5 link. Every
                    // other type, including null, opens the native live detail screen and passes
                    // the type through.
                    if ("H5".equals(liveRoomType)) {//H5直播
                        bundle.putString("WEB_URL", sourceDocPropertyBean.getLiveRoomH5Link());
                        bundle.putString("WEB_TITLE", docDataItem.getTitle());
                        Router.launchWebViewActivity(mContext, bundle, false);
                    } else {
                        bundle.putString("roomId", sourceDocPropertyBean.getSourceId());
                        bundle.putString("roomName", docDataItem.getTitle());
                        bundle.putString("type", liveRoomType);
                        bundle.putString("docId", docDataItem.getDocId());
                        Router.launchLiveDetalActivity(mContext, bundle, false);
                    }

                } else if (7 == articleType) {//专题
                    bundle.putString("TOPIC_ID", sourceDocPropertyBean.getSourceId());
                    bundle.putString("SOURCE_TYPE", "special");
                    Router.launchTopicDetailsActivity(mContext, bundle, false);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first, and then the web view is destroyed.
        mWebView.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        // The reported height is multiplied by the screen density and truncated to whole pixels.
        // For example, 300 × 2.75 gives 825 px.
        layoutParams.height = (int) (event.height * getResources().getDisplayMetrics().density);
        mWebView.setLayoutParams(layoutParams);
    }
}
