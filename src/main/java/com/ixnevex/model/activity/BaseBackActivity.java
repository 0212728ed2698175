/*
 * Lets a detail page's title bar follow the navigate bar style returned by
 * getNewsDetailNavigateBarStyle. onCreate first lets the parent find the bar and paint the main
 * color. It then repaints the bar with the style's or the config's color. When
 * needLoadTopSecondBgSkin says so, it also loads the style's background image over that color. The
 * title helpers only report which title source the style selects. With the default null style,
 * each helper answers false or empty and the bar keeps the config color.
 */
package com.ixnevex.model.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 详情页的基类：标题栏按服务端给该类详情配置的导航栏样式(getNewsDetailNavigateBarStyle)显示——
 * 样式的标题类型决定标题取配置的文字、栏目名或新闻标题；样式带背景图(第二套皮肤)时标题栏显示背景图、不显示标题；
 * 标题栏颜色取 getContent_show_top_color。
 */
public abstract class BaseBackActivity extends BaseBackActivity4NoDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because it finds mTitileBar and paints the main color that the steps
        // below overwrite.
        super.onCreate(savedInstanceState);
        String topColor = getContent_show_top_color();
        if (!TextUtils.isEmpty(topColor)) {
            try {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                // The exception is caught here, so the bar keeps the main color the parent already
                // applied.
                applyTitleBarColor(Color.parseColor(topColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Runs last so that the image, once loaded, replaces the color background set above.
        if (needLoadTopSecondBgSkin()) {
            loadTopSecondBgSkin();
        }
    }

    /**
     * @return 本详情页的导航栏样式，没有配置时为 null
     */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // The default null means there is no style. The helpers below then fall back: no image, an
        // empty config title, and the config color.
        return null;
    }

    /**
     * 标题栏是否显示第二套皮肤(背景图)，默认不显示；子类可用 subClassgetNeedTopSecondBgSkin 按样式决定
     */
    protected boolean needLoadTopSecondBgSkin() {
        return false;
    }

    /**
     * @return 导航栏样式是否带背景图
     */
    protected final boolean subClassgetNeedTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        // True only when a style exists and its bg_img is non-empty. An empty string counts as no
        // image.
        return style != null && !TextUtils.isEmpty(style.getBg_img());
    }

    /**
     * @return 样式指定由配置给出标题时的标题文字，否则为空串
     */
    protected String getServerConfigTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        if (style != null && style.getTitle_type() == AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle.TITLE_SERVER) {
            // Never returns null. A TITLE_SERVER style with no title gives an empty string, the
            // same as any other title type.
            return style.getTitle() == null ? "" : style.getTitle();
        }
        return "";
    }

    /**
     * @return 标题是否显示栏目名
     */
    protected boolean isNavigateTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && style.getTitle_type() == AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle.TITLE_NAVIGATE;
    }

    /**
     * @return 标题是否显示新闻标题
     */
    protected boolean isNewsTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style != null && style.getTitle_type() == AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle.TITLE_NEWS;
    }

    /**
     * @return 标题栏颜色("#rrggbb")：样式的颜色，没有时用配置的主色
     */
    protected String getContent_show_top_color() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        // The style's color is used only when it is non-empty. Otherwise the config's getColor
        // string is returned, which onCreate then parses.
        if (style != null && !TextUtils.isEmpty(style.getBg_color())) {
            return style.getBg_color();
        }
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getColor();
    }

    /**
     * 标题栏显示样式的背景图
     */
    protected void loadTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        // Without a style or a title bar there is nothing to load or paint, so it returns before
        // any image request.
        if (style == null || mTitileBar == null) {
            return;
        }
        ImageLoader.getInstance().loadImage(style.getBg_img(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image arrives asynchronously. It is applied only if the page has not
                // finished and the bar is still present.
                if (loadedImage != null && mTitileBar != null && !isFinish) {
                    mTitileBar.setBackground(new BitmapDrawable(getResources(), loadedImage));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }
}
