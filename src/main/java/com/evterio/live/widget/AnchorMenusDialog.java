/*
 * Bottom-right dialog that shows the streamer's menu as a five-column grid. showAllMenus builds
 * one Setting per action from DefaultSettings into the list bound to the adapter. A tap looks the
 * item up by position. Toggle items are flipped in place and their new value goes to the
 * OnMenuOnclickListener; other items fire a plain callback. setLand must be called before show,
 * which sets the window width: full display width in portrait, 357 dp in landscape.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.AnchorSettingsAdpater;
import com.evterio.live.model.DefaultSettings;
import com.evterio.live.model.Setting;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnchorMenusDialog extends Dialog {
    private RecyclerView mSettins;
    private AnchorSettingsAdpater mAdapter;
    /**
     * The same list object the adapter displays. Toggle state lives on these items, so it lasts as
     * long as this dialog instance.
     */
    private List<Setting> settings;
    private OnMenuOnclickListener onMenuOnclickListener;
    /**
     * Read only in show, and false by default, which gives a full-width window.
     */
    private boolean isLand = false;
    /**
     * Kept for the dp-to-pixel conversion in show.
     */
    private Context context;
    public AnchorMenusDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // Window features must be requested before setContentView below adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_anchor_menus_dialog, null, false);
        // These edits to the window's attribute object take full effect when show passes it to
        // setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity  = Gravity.BOTTOM | Gravity.RIGHT;
        lp.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);

        // Together with the zero dimAmount, this leaves the screen behind the dialog undimmed.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(rootView);

        mSettins = findViewById(R.id.mSettins);
        // Five columns, so the nine items from showAllMenus fill two rows: five, then four.
        GridLayoutManager layout = new GridLayoutManager(context, 5);
        layout.setOrientation(RecyclerView.VERTICAL);
        mSettins.setLayoutManager(layout);
        settings = new ArrayList<>();
        mAdapter = new AnchorSettingsAdpater(R.layout.live_anchor_settings_item, settings);
        mSettins.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own list, so item order follows showAllMenus.
                Setting setting = settings.get(position);

                // Types CAMERA_TURN to PAUSE match the builders below; an unknown type does nothing
                // when tapped.
                if(setting.type == Setting.CAMERA_TURN) {//反转
                    // The flag is flipped before the callback, and even when no listener is set.
                    // For example, isBack false becomes true and onCameraTurn(true) is called.
                    setting.isBack = !setting.isBack;
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onCameraTurn(setting.isBack);
                    }
                } else if(setting.type == Setting.CAMERA_BEAUTY) {//美颜
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onBeauty();
                    }
                } else if(setting.type == Setting.CAMERA_FLASHLAMP) {//闪光灯
                    setting.flashlampOpen = !setting.flashlampOpen;
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onFlashlampOpen(setting.flashlampOpen);
                    }
                } else if(setting.type == Setting.FORBIDDEN_MANAGER) {//禁言管理
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onForbiddenShow();
                    }
                } else if(setting.type == Setting.FONTSIZE) {//大字体
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onFontSize();
                    }
                } else if(setting.type == Setting.MUTE) {//静音
                    // Mute flips from whatever value the item was built with, since getMuteSetting
                    // copies no starting state.
                    setting.isMute = !setting.isMute;
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onMute(setting.isMute);
                    }
                } else if(setting.type == Setting.CAMERA_MIRROR) {//镜像
                    setting.isMirror = !setting.isMirror;
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onMirror(setting.isMirror);
                    }
                } else if(setting.type == Setting.PAUSE) {//暂停直播
                    setting.isPause = !setting.isPause;
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onPause(setting.isPause);
                    }
                } else if(setting.type == Setting.CAMERA_FILTER) {//滤镜
                    if(onMenuOnclickListener != null) {
                        onMenuOnclickListener.onFilter();
                    }
                }
            }
        });

    }

    public void setLand(boolean land) {
        isLand = land;
    }

    /**
     * Items are appended without clearing the list, so a second call shows eighteen items.
     * defaultSettings must not be null.
     */
    public void showAllMenus(DefaultSettings defaultSettings) {
        Setting cameraSetting = getCameraSetting(defaultSettings.isBack);//1
        settings.add(cameraSetting);
        Setting beautySetting = getBeautySetting();//2
        settings.add(beautySetting);
        Setting filterSetting = getFilterSetting();//3
        settings.add(filterSetting);
        Setting flashSetting = getFlashLampSetting(defaultSettings.isOpenFlashLamp);//4
        settings.add(flashSetting);
        Setting forbiddenSetting = getForbiddenSetting();//5
        settings.add(forbiddenSetting);
        Setting fontSizeSetting = getTextSizeSetting(defaultSettings) ;//6
        settings.add(fontSizeSetting);
        Setting muteSetting = getMuteSetting(defaultSettings);//7
        settings.add(muteSetting);
        Setting mirrorSetting = getMirrorSetting(defaultSettings);//8
        settings.add(mirrorSetting);
        Setting stopLiveSetting = getPauseStreamingSetting(defaultSettings);//9
        settings.add(stopLiveSetting);
        // One refresh after all nine adds redraws the grid once.
        mAdapter.notifyDataSetChanged();
    }

    private Setting getPauseStreamingSetting(DefaultSettings defaultSettings) {
        Setting pauseStreamingSetting = new Setting();
        pauseStreamingSetting.type = Setting.PAUSE;
        pauseStreamingSetting.menuName = "暂停直播";
        pauseStreamingSetting.imageSource = R.drawable.live_camera_pausestreaming_icon;
        pauseStreamingSetting.isPause = defaultSettings.isPause;
        return pauseStreamingSetting;
    }

    private Setting getMirrorSetting(DefaultSettings defaultSettings) {
        Setting mirrorSetting = new Setting();
        mirrorSetting.type = Setting.CAMERA_MIRROR;
        mirrorSetting.menuName = "镜像";
        mirrorSetting.imageSource = R.drawable.live_camera_mirror_icon;
        mirrorSetting.isMirror = defaultSettings.isMirror;
        return mirrorSetting;
    }

    /**
     * Unlike the mirror and pause items, this one takes no starting state from defaultSettings.
     */
    private Setting getMuteSetting(DefaultSettings defaultSettings) {
        Setting muteSetting = new Setting();
        muteSetting.type = Setting.MUTE;
        muteSetting.menuName = "静音";
        muteSetting.imageSource = R.drawable.live_camera_mute_icon;
        return muteSetting;
    }

    private Setting getTextSizeSetting(DefaultSettings defaultSettings) {
        Setting fontSizeSetting = new Setting();
        fontSizeSetting.type = Setting.FONTSIZE;
        fontSizeSetting.imageSource = R.drawable.live_camera_fontsize_icon;
        fontSizeSetting.menuName = "大字体";
        // The font size is copied onto the item, but a tap on it only calls onFontSize with no
        // value.
        fontSizeSetting.fontSize = defaultSettings.fontSize;
        return fontSizeSetting;
    }

    private Setting getForbiddenSetting() {
        Setting forbiddenSetting = new Setting();
        forbiddenSetting.type = Setting.FORBIDDEN_MANAGER;
        forbiddenSetting.imageSource = R.drawable.live_camera_forbidden_icon;
        forbiddenSetting.menuName = "禁言管理";
        return forbiddenSetting;
    }

    /**
     * The flash item starts in the state passed in as isOpen.
     */
    private Setting getFlashLampSetting(boolean isOpen) {
        Setting flashSetting = new Setting();
        flashSetting.type = Setting.CAMERA_FLASHLAMP;
        flashSetting.flashlampOpen = isOpen;
        flashSetting.imageSource = R.drawable.live_camera_flashlamp_icon;
        flashSetting.menuName = "闪光灯";
        return flashSetting;
    }

    private Setting getBeautySetting() {
        Setting beautySetting = new Setting();
        beautySetting.type = Setting.CAMERA_BEAUTY;
        beautySetting.imageSource = R.drawable.live_camera_beauty_icon;
        beautySetting.menuName = "美颜";
        return beautySetting;
    }


    private Setting getFilterSetting() {
        Setting filterSetting = new Setting();
        filterSetting.type = Setting.CAMERA_FILTER;
        filterSetting.imageSource = R.drawable.live_camera_filter_icon;
        filterSetting.menuName = "滤镜";
        return filterSetting;
    }

    private Setting getCameraSetting(boolean isBack) {
        Setting cameraSetting = new Setting();
        cameraSetting.isBack = isBack;
        cameraSetting.type = Setting.CAMERA_TURN;
        cameraSetting.imageSource = R.drawable.live_camera_turn_icon;
        cameraSetting.menuName = "反转";
        return cameraSetting;
    }

    @Override
    public void show() {
        // Width is set after super.show, once the window is showing, and it is recalculated on
        // every show.
        super.show();


        WindowManager.LayoutParams wlp = getWindow().getAttributes();

        Display display = getWindow().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        if(!isLand) {
            wlp.width = width;

        } else {
            // In landscape the width is a fixed 357 dp, converted to pixels by DPUtils.
            wlp.width = DPUtils.dp2px(context, 357);

        }
        // This call also applies the gravity and dimAmount set in the constructor.
        getWindow().setAttributes(wlp);
    }

    /**
     * The tap handler reads this field at tap time. With no listener, toggles still flip but
     * nothing is reported.
     */
    public void setOnMenuOnclickListener(OnMenuOnclickListener onMenuOnclickListener) {
        this.onMenuOnclickListener = onMenuOnclickListener;
    }

    /**
     * Toggle callbacks receive the item's state after it was flipped; the others carry no value.
     */
    public interface OnMenuOnclickListener {
        void onCameraTurn(boolean isBack);

        void onBeauty();

        void onFilter();

        void onFlashlampOpen(boolean open);

        void onForbiddenShow();

        void onFontSize();

        void onMute(boolean isMute);

        void onMirror(boolean isMirror);

        void onPause(boolean isPause);
    }
}
