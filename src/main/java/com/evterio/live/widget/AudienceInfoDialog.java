/*
 * Shows a viewer's profile card at the bottom-right of the screen, fills it through a
 * LiveDetailPresenter, and lets the user follow or unfollow that viewer. The constructor attaches
 * the dialog as the presenter's view. getFansInfo then stores the viewer id and starts two
 * presenter requests, whose results come back through getFansInfoSuccess and updateFocus. Those
 * callbacks set the fields volumeOfFollowed and focused, and the focus button's click handler
 * reads focused to choose between creating and cancelling a follow. A ForbiddenListener receives
 * taps on an entry that is visible only when getFansInfo is called with isAnchor true.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.model.AboutInfoBean;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.NumFormatUtil;

public class AudienceInfoDialog extends Dialog implements LiveDetailConst.LiveDetailView, View.OnClickListener {

    private View dialogView;
    private CircleImageView userHeadImg;
    private TextView userName;
    private TextView fansCount;
    private TextView fansTxt;
    private TextView focusCount;
    private TextView focusTxt;
    private TextView rewardCount;
    private TextView rewardTxt;
    private TextView focus;
    private View bottomLine;
    private RelativeLayout forbiddenStatusLayout;

    /**
     * This is the fan count last shown. getFansInfoSuccess sets it, and updateFocus moves it by
     * one after a follow or unfollow.
     */
    private int volumeOfFollowed;
    /**
     * This is the viewer id from getFansInfo. The follow, unfollow and forbidden actions all use
     * it, so it stays null until getFansInfo has run.
     */
    private String fansId;
    /**
     * This is the last follow state reported through updateFocus. It is false until then, so a tap
     * before any status arrives requests a follow.
     */
    private boolean focused;
    private boolean isAnchor = true; //是否为主播
    private boolean isLand = false;
    private Context context;

    private LiveDetailPresenter mPresenter;
    private ForbiddenListener forbiddenListener;
    private boolean hasForbiddened = false;

    public interface ForbiddenListener {
        public void onForbidden(boolean hasForbidden, String audienceId);
    }

    public void setForbiddenListener(ForbiddenListener listener) {
        this.forbiddenListener = listener;
    }

    public AudienceInfoDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_audience_info_dialog, null, false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        lp.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(layout);
        // Tapping the emptyView area closes the dialog.
        findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudienceInfoDialog.this.dismiss();
            }
        });

        dialogView = findViewById(R.id.dialog_view);
        userHeadImg = findViewById(R.id.userHeadImg);
        userName = findViewById(R.id.userName);
        fansCount = findViewById(R.id.fansCount);
        fansTxt = findViewById(R.id.fansTxt);
        focusCount = findViewById(R.id.focusCount);
        focusTxt = findViewById(R.id.focusTxt);
        rewardCount = findViewById(R.id.rewardCount);
        rewardTxt = findViewById(R.id.rewardTxt);
        focus = findViewById(R.id.focus);
        bottomLine = findViewById(R.id.bottomLine);
        forbiddenStatusLayout = findViewById(R.id.forbiddenStatusLayout);
        forbiddenStatusLayout.setOnClickListener(this);


        // The presenter is attached here so it can call back into this dialog as soon as
        // getFansInfo starts its requests.
        mPresenter = new LiveDetailPresenter();
        mPresenter.attachView(this);

        focus.setOnClickListener(this);
        // Skin colours are applied once, after all views have been looked up.
        setSkinStatus();
    }

    public void setLand(boolean land) {
        isLand = land;
    }

    private void setSkinStatus() {
        SkinUtils.setViewBackgroud(dialogView, R.drawable.live_top_round_view_bg, R.drawable.live_top_round_view_white_bg);
        if(SkinUtils.isBlack()) {
            userHeadImg.setBorderColorResource(R.color.color_f52d2931);
        }else {
            userHeadImg.setBorderColorResource(R.color.color_ccffffff);
        }
        SkinUtils.setTextColor(userName, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(fansTxt, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(fansCount, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(focusCount, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(focusTxt, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(rewardCount, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(rewardTxt, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setTextColor(focus, R.color.color_FFFFFF, R.color.color_2D2931);
    }

    /**
     * 获取用户信息及关注状态，主播可见禁言入口
     */
    public void getFansInfo(boolean isAnchor, String fansId) {
        this.fansId = fansId;
        this.isAnchor = isAnchor;
        // The entry and its divider line are switched together, so non-anchors see neither.
        if(isAnchor) {
            forbiddenStatusLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }else {
            forbiddenStatusLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
        // These are two separate requests, and their callbacks may arrive in either order. If the
        // status arrives first, updateFocus shows volumeOfFollowed while it still holds 0, or the
        // previous viewer's count if the dialog is reused; getFansInfoSuccess then overwrites that
        // text.
        mPresenter.getFansInfo(fansId);
        mPresenter.queryColorfulFansAttentionStatus(fansId);
    }


    @Override
    public void show() {
        super.show();
        //设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();  //为获取屏幕宽、高
        // isLand must be set before show(), because the width is chosen only here: the full
        // display width in portrait, and 357 dp passed through DPUtils.dp2px in landscape.
        if(!isLand) {
            wlp.width = d.getWidth();   //宽度按照屏幕大小
        }else {
            wlp.width = DPUtils.dp2px(context, 357f);
        }
        getWindow().setAttributes(wlp);
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {

    }

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        // A null result leaves the earlier or layout-default contents in place.
        if(fansInfo == null) {
            return;
        }
        ImageBinder.bind(userHeadImg, fansInfo.getThumbnail(), R.drawable.base_head_default_icon);
        userName.setText(fansInfo.getName());
        // The count is kept so that updateFocus can adjust it locally without another request.
        volumeOfFollowed = fansInfo.getVolumeOfFollowed();
        fansCount.setText(NumFormatUtil.formatNum(volumeOfFollowed));
        focusCount.setText(NumFormatUtil.formatNum(fansInfo.getVolumeOfAttention()));




    }

    @Override
    public void getSupportNumSuccess(Integer num) {

    }

    @Override
    public void createSupportSuccess() {

    }

    /**
     * Called after a follow or unfollow (isRefreshMsg true), and after the status query (false).
     * Only a follow or unfollow adjusts the shown fan count, locally by one instead of fetching it
     * again, based on the count last received in getFansInfoSuccess.
     */
    @Override
    public void updateFocus(boolean focused, boolean isRefreshMsg) {
        this.focused = focused;
        if(focused) {
            focus.setText("已关注");
            // For example, 10 fans and a follow give 11, and a later unfollow brings the count
            // back to 10. A status query only rewrites the same number.
            if(isRefreshMsg) {
                volumeOfFollowed++;
            }
            fansCount.setText(NumFormatUtil.formatNum(volumeOfFollowed));
        }else {
            focus.setText("关注");
            if(isRefreshMsg) {
                volumeOfFollowed--;
            }
            fansCount.setText(NumFormatUtil.formatNum(volumeOfFollowed));

        }
        // The selected state lets any state-dependent drawables on the button match the follow
        // state, alongside the text.
        focus.setSelected(focused);

    }

    @Override
    public void enableFocus() {
        focus.setEnabled(true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(context, msg);
    }

    @Override
    public void getAboutInfo(AboutInfoBean bean) {

    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo roomInfo) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onClick(View v) {
        // This passes hasForbiddened and the current fansId; what happens next is up to the
        // listener.
        if(v == forbiddenStatusLayout) {
            if(forbiddenListener != null) {
                forbiddenListener.onForbidden(hasForbiddened, fansId);
            }
        }else if(v == focus) {
            // The action is chosen from the last reported state. The displayed text and count
            // change only once the presenter calls updateFocus.
            if(!focused) {
                mPresenter.createFollow(fansId);
            }else {
                mPresenter.cancelFollow(fansId);
            }
        }
    }
}
