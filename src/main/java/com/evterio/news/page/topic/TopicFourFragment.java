/*
 * Shows template-4 topic documents in a vertical RecyclerViewPager. Tapping an item either opens
 * full-screen video playback or a news detail page. Documents arrive only through setInitData, and
 * initData loads nothing. initViews passes columnDocDataList to the adapter, and setInitData
 * clears and refills that same list object, then notifies the adapter if one has been created.
 */
package com.evterio.news.page.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.Video;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.model.ZhuanTiInfoBean;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.widget.RecyclerViewPager;
import com.evterio.news.widget.RecyclerViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicFourFragment extends BaseFragment {
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String TAB_POSITION = "tab_position";


    /**
     * Backing list for the adapter. Tap positions index into this list, so it must stay in step
     * with what the adapter shows.
     */
    private List<ColumnDocData> columnDocDataList = new ArrayList<>();
    protected RecyclerViewPager mRecyclerView;
    private RecyclerViewPagerAdapter.LayoutAdapter mAdapter;

    /**
     * Stores the topic id, topic flag and tab position as arguments under keys private to this
     * class.
     */
    public static TopicFourFragment newInstance(String topicId,boolean isTopic,int tabPosition){
        TopicFourFragment fragment = new TopicFourFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID,topicId);
        bundle.putBoolean(IS_TOPIC,isTopic);
        bundle.putInt(TAB_POSITION,tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.viewpager);
        initRecyclerView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_four;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setTriggerOffset(0);
        mRecyclerView.setFlingFactor(0);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewPagerAdapter.LayoutAdapter(getContext(), columnDocDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Tells RecyclerView that changes to the adapter's content do not change its own size, so
        // it can skip a full re-layout on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // These values are computed but never used. getChildAt(0) returns null with no
                // children, so the width is only read when there is a child.
                int childCount = mRecyclerView.getChildCount();

                View itemView = mRecyclerView.getChildAt(0);
                if (itemView != null) {
                    int width = itemView.getWidth();
                    int padding = (mRecyclerView.getWidth() - width) / 2;
                }
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        mAdapter.setOnClickCallBack(new RecyclerViewPagerAdapter.LayoutAdapter.OnClickCallBack() {
            @Override
            public void tapVideo(int position) {
                Intent intent = new Intent();
                intent.putExtra("title", columnDocDataList.get(position).getTitle());
                intent.putExtra("url", columnDocDataList.get(position).getSourceDocProperty().getVideos().get(0).getPlayUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Router.launchVideoFullActivity(getContext(), intent);
            }

            @Override
            public void tapNews(int position) {
                // Hands the whole document at this position to JumpUtils2 to open its detail page.
                JumpUtils2.jumpNewsDetails(getContext(), columnDocDataList.get(position));
            }
        });


    }

    /**
     * Acts only for template 4 with a non-null detail and document list; any other bean leaves the
     * current list unchanged. For example, if document 0 has one video with a play URL and
     * document 1 has an empty video list, only document 0 is marked as video, and document 1 keeps
     * whatever flag it had.
     */
    public void setInitData(ZhuanTiInfoBean bean){
        if(bean != null && bean.getTemplate() == 4 && bean.getTemplate4Detail() != null&& bean.getTemplate4Detail().getDocList() != null ){
            columnDocDataList.clear();

            // mark docs whose first video has a play url as video items
            for (int i = 0; i < bean.getTemplate4Detail().getDocList().size(); i++) {
                List<Video> videos = bean.getTemplate4Detail().getDocList().get(i).getSourceDocProperty().getVideos();
                if (videos != null && videos.size() > 0 && videos.get(0).getPlayUrl() != null) {
                    bean.getTemplate4Detail().getDocList().get(i).setVideo(true);
                }
            }
            columnDocDataList.addAll(bean.getTemplate4Detail().getDocList());
            // mAdapter is still null when the host calls this right after committing the fragment.
            // The filled list is then picked up when initRecyclerView creates the adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showToast(String message) {

    }


}
