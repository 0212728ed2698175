/*
 * Shows the user's points: the total, today's points in a list header, and one row per daily task.
 * initData asks the presenter for the tasks by the user's nickname. The reply arrives in
 * queryDailyTaskDetailSuccess, which writes into the views built by initView, stores the total and
 * replaces the task rows. Clicks open the ranking, description or details screens. A sign-in flag
 * in the intent first shows a confirmation dialog.
 */
package com.evterio.usercenter.myintegral;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.view.TitleBarView;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.IntegralTask;
import com.evterio.usercenter.myintegral.subpage.integraldesc.IntegralDescActivity;
import com.evterio.usercenter.myintegral.subpage.integraldetails.IntegralDetailsActivity;
import com.evterio.usercenter.myintegral.subpage.rankinglist.RankingListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity<MyIntegralPresenter> implements MyIntegralConstant.MyIntegralView, View.OnClickListener {

    private TextView totalIntegral;
    private TextView integralDesc;
    private TextView todayTotalIntegral;
    private ImageView integralHypermarket;
    private TextView integralRanking;
    private RecyclerView mRecyclerView;
    private List<IntegralTask.DailyTasksBean> integralTasks;
    private MyIntegralAdapter mAdapter;
    /**
     * Read from the IsSignIn intent extra and false when the extra is absent.
     */
    private boolean mIsSignIn;
    /**
     * Latest total from the server, kept so integralDetail can pass it on; it stays 0 until the
     * first successful reply.
     */
    protected int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSignIn = getIntent().getBooleanExtra("IsSignIn",false);
        if (mIsSignIn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("签到成功")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    });
            builder.show();
        }
    }

    @Override
    protected MyIntegralPresenter createPresenter() {
        return new MyIntegralPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_activity_myintegral_layout;
    }

    @Override
    protected void initView() {

        initTitle();

        totalIntegral = (TextView) findViewById(R.id.totalIntegral);
        integralDesc = (TextView) findViewById(R.id.integralDesc);
        integralHypermarket = (ImageView) findViewById(R.id.integralHypermarket);
        integralRanking = (TextView) findViewById(R.id.integralRanking);

        integralHypermarket.setImageResource(R.drawable.uc_integral_hypermarket_icon);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        integralTasks = new ArrayList<>();
        // The adapter keeps this list instance, so the callback refills it in place instead of
        // replacing it.
        mAdapter = new MyIntegralAdapter(R.layout.uc_myintegral_list_item_layout, integralTasks);
        mRecyclerView.setAdapter(mAdapter);

        // 添加headerview
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.uc_myintegral_headerview_layout, null);
        // This view is looked up on the inflated header because it lives in the header layout.
        todayTotalIntegral = (TextView) headerView.findViewById(R.id.todayTotalIntegral);
        // The header sits above the task rows in the adapter.
        mAdapter.addHeaderView(headerView);

        // 添加点击监听
        integralRanking.setOnClickListener(this);
        integralDesc.setOnClickListener(this);

    }

    private void initTitle() {
        TitleBarView titleBarView = new TitleBarView(this);

        titleBarView.showHideBarView(true);

        titleBarView.setLeftImgListening(view -> {
            finish();
        });

        titleBarView.setTitleBackgroundColor(MainColorUtils.getPageBarBackgroundColor
                (this));
        titleBarView.setTitleText("我的积分");

        //title填充到状态栏
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    protected void initData() {

        Map<String, String> params = new HashMap<>();
        // The task query is keyed by the nickname under userName.
        params.put("userName", IService.getService(IUserData.class).getNickName());
        mPresenter.queryDailyTask(params);

    }

    /**
     * Takes a View so it can act as a click handler, and passes the cached total under the
     * totailIntegral key.
     */
    public void integralDetail(View view){

        Intent intent = new Intent(this, IntegralDetailsActivity.class);
        intent.putExtra("totailIntegral",total);
        startActivity(intent);

    }


    @Override
    public void onClick(View view) {

        // Compares references to the two views registered in initView; any other view is ignored.
        if (view == integralRanking) {

            Intent intent = new Intent(this, RankingListActivity.class);
            startActivity(intent);
            
        } else if (view == integralDesc) {

            Intent intent = new Intent(this, IntegralDescActivity.class);
            startActivity(intent);

        }

    }

    @Override
    public void queryDailyTaskDetailSuccess(IntegralTask integralTask) {

        // A failed or empty reply arrives as null and leaves the last shown values in place.
        if (integralTask == null) {
            return;
        }

        total = integralTask.getTotal();
        totalIntegral.setText(total+"");

        int sum = integralTask.getSum();
        todayTotalIntegral.setText(sum + "积分");

        // integralTasks is the list the adapter holds, so it is cleared and refilled rather than
        // reassigned.
        if (integralTasks == null) {
            integralTasks = new ArrayList<>();
        } else {
            integralTasks.clear();
            mAdapter.notifyDataSetChanged();
        }

        integralTasks.addAll(integralTask.getDailyTasks());
        mAdapter.notifyDataSetChanged();

    }
}
