/*
 * Shows the points leaderboard: the first three entries go into fixed podium views and the rest
 * into a RecyclerView list. initView looks up the views and wires an adapter to the
 * rankingFansInfos list. initData asks RankingListPresenter for the ranking, passing the user's
 * nickname, and the presenter answers through queryTopIntegralFansSuccess. That callback needs
 * initView to have run, because it writes to the podium views and to mAdapter. A null answer,
 * which the presenter also sends on failure, leaves the screen as it was.
 */
package com.evterio.usercenter.myintegral.subpage.rankinglist;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.TitleBarView;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.RankingFansInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListActivity extends BaseActivity<RankingListPresenter> implements RankingListConstant.RankingListView{

    private ImageView secondPlaceHead, championHead, thirdPlaceHead;

    private TextView secondPlaceName, championName, thirdPlaceName;

    private TextView secondPlaceIntegralCount, championIntegralCount, thirdPlaceIntegralCount;

    private RankingListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Holds only the ranking entries from fourth place on; the three leaders go to the podium
     * views instead.
     */
    private List<RankingFansInfo> rankingFansInfos;


    @Override
    protected RankingListPresenter createPresenter() {
        return new RankingListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_activity_rankinglist_layout;
    }

    @Override
    protected void initView() {
        initTitle();
        secondPlaceHead = findViewById(R.id.secondPlaceHead);
        secondPlaceName = findViewById(R.id.secondPlaceName);
        secondPlaceIntegralCount = findViewById(R.id.secondPlaceIntegralCount);
        championHead = findViewById(R.id.championHead);
        championName = findViewById(R.id.championName);
        championIntegralCount = findViewById(R.id.championIntegralCount);
        thirdPlaceHead = findViewById(R.id.thirdPlaceHead);
        thirdPlaceName = findViewById(R.id.thirdPlaceName);
        thirdPlaceIntegralCount = findViewById(R.id.thirdPlaceIntegralCount);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(RankingListActivity.this));
        rankingFansInfos = new ArrayList<>();
        // The adapter is given rankingFansInfos itself, starting empty, and later results are
        // written into this same list before notifyDataSetChanged is called.
        mAdapter = new RankingListAdapter(R.layout.uc_ranking_list_item_layout, rankingFansInfos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        TitleBarView titleBarView = new TitleBarView(RankingListActivity.this);
        titleBarView.showHideBarView(true);
        titleBarView.setLeftImgListening(v -> finish());
        titleBarView.setTitleBackgroundColor(MainColorUtils.getPageBarBackgroundColor(RankingListActivity.this));
        titleBarView.setTitleText("积分排行榜");
        // The light status bar flag set below exists only from API 23 (M), so older devices keep
        // their default status bar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // 代表绘制了状态栏，必须也要设置顶部要显示的颜色，或者透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 顶部颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏字体暗色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void initData() {
        // The request carries one parameter, userName, filled with the nickname that the IUserData
        // service returns.
        Map<String,String> map = new HashMap<>();
        map.put("userName", IService.getService(IUserData.class).getNickName());
        mPresenter.queryTopIntegralFans(map);
    }

    @Override
    public void queryTopIntegralFansSuccess(ArrayList<RankingFansInfo> topFans) {
        // A null list means the request failed or the server answered with a non-zero code;
        // returning here keeps whatever podium and list entries are already on screen.
        if (topFans == null) {
            return;
        }
        if (rankingFansInfos == null) {
            rankingFansInfos = new ArrayList<>();
        } else {
            // Clearing rather than reassigning keeps the list the adapter holds, so a repeated
            // result replaces the earlier entries instead of being appended to them.
            rankingFansInfos.clear();
        }
        // Index 0 is the champion, 1 is second and 2 is third. A list of fewer than three entries
        // fills only the podium places it has entries for.
        if (topFans.size() > 0) {
            RankingFansInfo champion = topFans.get(0);
            ImageBinder.bind(championHead, champion.getThumbnail(), R.drawable.tx);
            championName.setText(champion.getName());
            // Appending an empty string turns the score into text before it reaches setText.
            championIntegralCount.setText(champion.getIntegralScore() + "");
        }

        if (topFans.size() > 1) {
            RankingFansInfo secondPlace = topFans.get(1);
            ImageBinder.bind(secondPlaceHead, secondPlace.getThumbnail(), R.drawable.tx);
            secondPlaceName.setText(secondPlace.getName());
            secondPlaceIntegralCount.setText(secondPlace.getIntegralScore() + "");
        }

        if (topFans.size() > 2) {
            RankingFansInfo thirdPlace = topFans.get(2);
            ImageBinder.bind(thirdPlaceHead, thirdPlace.getThumbnail(), R.drawable.tx);
            thirdPlaceName.setText(thirdPlace.getName());
            thirdPlaceIntegralCount.setText(thirdPlace.getIntegralScore() + "");
        }

        // Everything past the podium goes to the list. For example, ten entries put indices 3 to
        // 9, seven fans, into rankingFansInfos, and the adapter numbers them 4 to 10.
        if (topFans.size() > 3) {
            rankingFansInfos.addAll(topFans.subList(3, topFans.size()));
        }
        mAdapter.notifyDataSetChanged();
    }


}
