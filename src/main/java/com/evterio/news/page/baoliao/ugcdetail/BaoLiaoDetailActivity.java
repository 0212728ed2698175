/*
 * Opens a screen that hosts a detail fragment for one UGC item. The launching intent carries the
 * item id and a publish status, and the fragment is built from both. The right-hand "more" button
 * hands off to the fragment's share only when the status is "5"; otherwise it shows a toast.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;

/**
 * 爆料详情
 */
public class BaoLiaoDetailActivity extends BaseActivity {

    private static final String UGC_ID = "UGC_ID";
    public static final String PUBLISH_STATUS = "PUBLISH_STATUS";


    private BaoLiaoDetailFragment detailFragment;
    private String mPublishStatus;


    public static void launch(Context context, String ugcId, String publishStatus) {
        Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
        intent.putExtra(UGC_ID, ugcId);
        intent.putExtra(PUBLISH_STATUS, publishStatus);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        String categoryId = getIntent().getStringExtra(UGC_ID);
        mPublishStatus = getIntent().getStringExtra(PUBLISH_STATUS);
        // A missing extra gives null here, not "", so it stays null and the right button will then
        // always toast.
        if ("".equals(mPublishStatus)) {
            mPublishStatus = "5";
        }

        // After recreation the fragment manager has already restored the fragment, so reuse it
        // rather than add a duplicate into the container.
        if (savedInstanceState != null) {
            detailFragment = (BaoLiaoDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (detailFragment == null) {
            detailFragment = BaoLiaoDetailFragment.newInstance(categoryId, mPublishStatus);
            getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment).commitAllowingStateLoss();
        }
        initTitle("详情");
        showRightImageView(R.drawable.base_icon_more_black);
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        // Only the exact string "5" reaches share; null or any other value stops here.
        if (!"5".equals(mPublishStatus)) {
            ToastUtils.show("正在审核中，暂不允许操作");
            return;
        }
        if (detailFragment != null) {
            detailFragment.share();
        }
    }
}
