/*
 * Wraps an Activity's title bar views so a page can show or hide the bar, set its title and
 * background, and hook its left and second right buttons. All views are looked up once in the
 * constructor, so the object must be built after the Activity's content containing rlTitle is in
 * place. Otherwise rlTitle is null and the child lookups throw.
 */
package com.evterio.base.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * 页面标题栏的控制类
 * 绑定页面布局里 include 的 base_title_bar（根布局 id 为 rlTitle），提供显示隐藏、标题、左右按钮的设置
 */
public class TitleBarView {

    private final RelativeLayout rlTitle;
    /**
     * The child views are public, so callers can change them directly beyond the setters offered
     * here.
     */
    public final ImageButtonX ivLeft;
    public final TextView tvTitle;
    public final ImageView ivRight;
    public final TextView tvRight;
    public final ImageView ivRight2;

    public TitleBarView(Activity activity) {
        rlTitle = activity.findViewById(R.id.rlTitle);
        ivLeft = rlTitle.findViewById(R.id.leftButton);
        tvTitle = rlTitle.findViewById(R.id.title);
        ivRight = rlTitle.findViewById(R.id.rightButton);
        tvRight = rlTitle.findViewById(R.id.rightText);
        ivRight2 = rlTitle.findViewById(R.id.rightButton2);
    }

    /**
     * GONE rather than INVISIBLE, so the bar gives up its space in the layout while hidden.
     */
    public void showHideBarView(boolean isShow) {
        rlTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLeftImgListening(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setTitleBackgroundColor(int color) {
        rlTitle.setBackgroundColor(color);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * 右侧第二个按钮（朗读等）的点击
     */
    public void setRightTextView2Listening(View.OnClickListener listener) {
        ivRight2.setOnClickListener(listener);
    }
}
