/*
 * A BaseFragment page inside a navigation host that keeps its own index, whether it is the chosen
 * page, whether its title bar shows, and an optional floating button group. The title bar flag can
 * be set before or after the view exists, because it is applied both in the setter and right after
 * inflation. The float buttons are created lazily on the root view and follow the fragment's
 * hidden state.
 */
package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.model.R;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;

import org.json.JSONObject;

/**
 * 首页导航(底部/顶部栏目)中的一页：navigateIndex 是它在导航中的位置，宿主切换到它时调用 choosed、
 * 离开时调用 unChosoed(第 0 页一开始就是选中的)；setNeedTitileBar 决定是否显示页面自己的标题栏
 * (布局中的 mTitileBar)；栏目数据带浮动按钮时用 initFloatWin 显示在页面上。
 */
public abstract class BaseNavigateFragment extends BaseFragment {

    /**
     * 在导航中的位置
     */
    public int navigateIndex;
    /**
     * 当前是否被选中
     */
    public boolean hadChoosed;
    /**
     * Shows the title bar unless a caller turns it off.
     */
    protected boolean needTitileBar = true;
    protected FloatButtonGroup floatButtonGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Checked before super.onCreate so initArgs already sees page 0 as chosen; the host must
        // set navigateIndex before onCreate.
        if (navigateIndex == 0) {
            hadChoosed = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Applied after inflation so a flag set before the view existed still takes effect.
        showTitileBar();
        return view;
    }

    /**
     * 是否显示页面自己的标题栏
     */
    public void setNeedTitileBar(boolean needTitileBar) {
        this.needTitileBar = needTitileBar;
        showTitileBar();
    }

    private void showTitileBar() {
        // Before the view exists only the flag is stored; layouts without mTitileBar are left
        // alone.
        if (mRootView != null) {
            View titleBar = mRootView.findViewById(R.id.mTitileBar);
            if (titleBar != null) {
                titleBar.setVisibility(needTitileBar ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 切换到本页
     */
    public void choosed() {
        hadChoosed = true;
    }

    /**
     * 离开本页
     */
    public void unChosoed() {
        hadChoosed = false;
    }

    /**
     * 按栏目数据显示浮动按钮
     */
    protected void initFloatWin(JSONObject data) {
        // The buttons need a ViewGroup root to attach to; with any other root the data is ignored.
        if (!(mRootView instanceof ViewGroup)) {
            return;
        }
        // Created once and reused, so repeated calls only replace the data.
        if (floatButtonGroup == null) {
            floatButtonGroup = new FloatButtonGroup(getActivity());
            floatButtonGroup.attachTo((ViewGroup) mRootView);
        }
        floatButtonGroup.setData(data);
        // On a hidden page the buttons stay gone until onHiddenChanged shows them.
        floatButtonGroup.setVisibility(isHidden() ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏浮动按钮
     */
    protected void hideFloatWin() {
        if (floatButtonGroup != null) {
            floatButtonGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is only changed when the group reports buttons, so an empty group is left as
        // it is.
        if (floatButtonGroup != null && floatButtonGroup.hasButtons()) {
            floatButtonGroup.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
