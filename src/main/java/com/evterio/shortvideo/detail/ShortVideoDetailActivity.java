/*
 * Hosts a single detail fragment inside a swipe-back activity that has no presenter, and forwards
 * the back key as an event instead of finishing directly.
 */
package com.evterio.shortvideo.detail;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.mvp.base.BaseSwipeBackActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.CloseBackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 只有小视频页(没有作者主页)的小视频详情, 由路径 /shortvideo/ShortVideoDetailActivity 打开。
 * 播放列表、起始位置和页面类型由打开方事先放进ShortVideoSession
 * (类型5: 只给docId列表, 按id批量请求; 类型8: 只播放一个地址)。
 */
@Route(path = AroutePath.SHORTVIDEO_SIMPLEDETAIL_ACTIVITY)
public class ShortVideoDetailActivity extends BaseSwipeBackActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.sv_activity_shortvideodetail_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the fragment, so adding only into an
        // empty container avoids a duplicate; commitAllowingStateLoss avoids the exception thrown
        // when state is already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ShortVideoDetailFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * super is never called, so the activity closes only if the posted event is handled.
     */
    @Override
    public void onBackPressed() {
        // 交给ShortVideoDetailFragment: 评论面板展开时先收起, 否则关闭页面
        EventBus.getDefault().post(new CloseBackEvent());
    }
}
