/*
 * Hosts MineFragment in the shared container layout with isShowTitleBar returning false. The
 * fragment is added only when there is no saved state, so a recreated activity keeps the restored
 * instance and does not add a duplicate.
 */
package com.evterio.usercenter.mine;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 个人中心（Router.launchMineActivity），页面内容是 MineFragment，它自己处理状态栏和头部
 */
public class MineActivity extends BaseActivity {

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MineFragment.newInstance())
                    .commit();
        }
    }
}
