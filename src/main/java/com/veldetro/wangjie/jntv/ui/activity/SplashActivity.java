/*
 * Runs the app's launch screen: on a first open it asks for privacy consent, then starts the SDKs,
 * fetches the remote app configuration and decides what to show before handing over to
 * HomeActivity. The config response is copied piece by piece into SpManager keys that later
 * screens read, and its menu list is kept in bottomMenuInfoList for the hand-off. Display runs as
 * a chain: configWelcome shows the welcome pager on a first open, or showScreenPage shows a boot
 * image, which after its delay leads to startupPageConfig and its optional clickable ad. Each path
 * shown ends in finishSelf, driven by the skip button, the pager callback, a timer or a failed
 * request, and onDestroy cancels both pending timers.
 */
package com.veldetro.wangjie.jntv.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ScreenUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.configmodel.BootScreenConfig;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.BottomMenusResult;
import com.evterio.news.model.configmodel.ConfigBean;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.ShareConfig;
import com.evterio.news.model.configmodel.StartupPageConfig;
import com.evterio.news.model.configmodel.WelcomePageConfig;
import com.evterio.news.page.baoliao.thirdlibrary.NineGridVidew;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.push.UMPushHelper;
import com.evterio.share.umeng.UMengShareApi;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.ui.widget.WelcomePageView;
import com.veldetro.wangjie.jntv.wxapi.AppStateDetector;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {
    private TextView skip;
    private ImageView adImage;
    /**
     * Push payload copied from the launching intent; it starts as an empty string so the hand-off
     * bundle gets an empty value when the intent has no extras.
     */
    private String clickPushStr = "";
    /**
     * Stays null until a config response succeeds; held as an ArrayList because finishSelf passes
     * it with putParcelableArrayList.
     */
    private ArrayList<BottomMenuInfo> bottomMenuInfoList;
    private WelcomePageView mPageView;
    /**
     * Startup page settings stored by configWelcome and read later by startupPageConfig, which
     * ends the splash at once when this is null.
     */
    private StartupPageConfig pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fecore_activity_splash_layout);

        getPushData();
        hideBottomUIMenu();

        // setSystemUiVisibility replaces the whole flag set rather than adding to it, so the flags
        // just chosen by hideBottomUIMenu are superseded by these two.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // From Android 9 the window may draw into a display cutout on the short edges, so the
        // splash image can fill the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        // FIRST_OPEN is cleared only at the end of configWelcome, which runs only after a
        // successful config response, so the consent dialog shows again on later starts until one
        // such response has arrived.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            UserPrivacyPolicyDialog userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.show();
            // Declining closes the splash without initialising any SDK or requesting the config.
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    finish();
                }
            });
            // Accepting continues on the same path a returning user takes.
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    continueUse();
                }
            });
        } else {
            continueUse();
        }

    }

    /**
     * SDK setup and the config request start first; the response callbacks use adImage, mPageView
     * and skip, so these lookups have to be done before any callback runs.
     */
    private void continueUse() {
        initSomeSDK();
        queryConfig();
        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        mPageView = findViewById(R.id.welcomeViewPager);
        // The saved title font size, 16 when none was stored, is handed to RippleApi.
        int titleFontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 16);
        RippleApi.getInstance().setCurrentFontSize(titleFontSize);
        addListener();
        checkAllPermission();
    }

    /**
     * Only the PUSH_MODEL string extra is read; a missing key keeps the empty default.
     */
    private void getPushData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            clickPushStr = getIntent().getExtras().getString("PUSH_MODEL","");
        }
    }

    private void addListener(){
        // The skip button and the welcome pager's callback end the splash the same way, launching
        // HomeActivity and finishing.
        skip.setOnClickListener(v -> finishSelf());
        mPageView.setmCallback(() -> finishSelf());
    }

    private String phoneType;
    /**
     * phoneType has to be set before the response is handled, because saveBootScreenConfig,
     * configWelcome and startupPageConfig match config entries against it with equals.
     */
    private void queryConfig(){
        try {
            phoneType = ScreenUtils.isAllScreenDevice(this);
        }catch (Exception e) {
            phoneType = "fullScreen";
        }
        Log.d("qqqq", "==mPhoneWhat==" + phoneType);
        // Fires a separate request for the IS_AI_KEY flag; it neither waits for nor affects the
        // config request below.
        getIsAI();
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfigNew(), null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                Logger.e("TAG", e.getMessage());
                e.printStackTrace();
                adImage.setImageResource(R.drawable.icon_welcome_splash_test_bg);
                HandlerUtils.postDelay(runnable, 2000);
            }

            @Override
            public void handleResponse(String result) {
                ConfigResult configResult = JSON.parseObject(result, ConfigResult.class);
                // A null parse, a non-zero code, or a missing data or config block all count as
                // failure; this path waits only 500 ms and leaves config and the saved keys
                // unchanged.
                if (configResult == null || configResult.getCode() != 0 || configResult.getData() == null
                        || configResult.getData().getConfig() == null) {
                    adImage.setImageResource(R.drawable.icon_welcome_splash_test_bg);
                    HandlerUtils.postDelay(runnable,500);
                    return;
                }else {
                    config = configResult.getData().getConfig();
                    // Each value below falls back to a fixed default when its sub-config is
                    // absent; for example, with no page bar config the selected font colour
                    // follows the dominant colour and the default font colour becomes #222222.
                    SpManager.getInstance().set("APP_MAIN_COLOR_KEY",config.getDominantColor());
                    SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY",config.getPageBarConfig() != null ? config.getPageBarConfig().getBackgroundColor() : "#ffffff");
                    SpManager.getInstance().set("PAGE_BAR_SELECTED_FONT_COLOR_KEY",config.getPageBarConfig() != null ? config.getPageBarConfig().getSelectedFontColor() : config.getDominantColor());
                    SpManager.getInstance().set("PAGE_BAR_DEFAULT_FONT_COLOR_KEY",config.getPageBarConfig() != null ? config.getPageBarConfig().getDefaultFontColor() : "#222222");

                    // The head logo URL goes through ImageSizeUtils with a 0.5 factor before
                    // saving; with no top menu config each home_ key is stored as empty or false,
                    // overwriting the earlier value.
                    SpManager.getInstance().set("home_headLogo",config.getTopMenuConfig()!= null? ImageSizeUtils.loadedImageSize(config.getTopMenuConfig().getHeadLogo(),0.5):"");
                    SpManager.getInstance().set("home_isShowHeadBar",config.getTopMenuConfig()!= null ? config.getTopMenuConfig().isIsShowHeadBar() : false);
                    SpManager.getInstance().set("home_isShowSearchBar",config.getTopMenuConfig()!= null ? config.getTopMenuConfig().isIsShowSearchBar() : false);
                    SpManager.getInstance().set("home_isShowSearchButton",config.getTopMenuConfig()!= null ? config.getTopMenuConfig().isIsShowSearchButton() : false);
                    SpManager.getInstance().set("home_searchButton", config.getTopMenuConfig()!= null ? config.getTopMenuConfig().getSearchButton() : "");
                    SpManager.getInstance().set("home_topBackground",config.getTopMenuConfig()!= null ? config.getTopMenuConfig().getTopBackground() : "");


                    // Comments count as allowed when there is no share config at all; only an
                    // explicit disallow yields no.
                    RippleApi.getInstance().setCommentType(config.getShareConfig() == null || config.getShareConfig().isAllowComment() ? "yes" : "no");
                    bottomMenuInfoList = (ArrayList<BottomMenuInfo>) configResult.getData().getMenu();
                    saveHotSearchData(config.getDocSearchHotWords());

                    if (bottomMenuInfoList != null) {
                        // Each menu item gets the bottom bar colours and style copied in, so the
                        // list passed to HomeActivity carries them; the defaults are a white
                        // background, black selected text, #999999 default text and hump style.
                        for (int i = 0; i < bottomMenuInfoList.size(); i ++) {
                            BottomMenuInfo bottomMenuInfo = bottomMenuInfoList.get(i);
                            bottomMenuInfo.setBackgroundColor(config.getBottomMenuConfig() != null ? config.getBottomMenuConfig().getBackgroundColor() : "#ffffff");
                            bottomMenuInfo.setSelectedFontColor(config.getBottomMenuConfig()!= null ? config.getBottomMenuConfig().getSelectedFontColor() : "#000000");
                            bottomMenuInfo.setDefaultFontColor(config.getBottomMenuConfig()!= null ? config.getBottomMenuConfig().getDefaultFontColor() : "#999999");
                            bottomMenuInfo.setBottomeStyle(config.getBottomMenuConfig() != null ? config.getBottomMenuConfig().getStyle() : "hump");
                        }
                        // The menus of the last config that arrived, colours included, are what
                        // HomeActivity falls back on when a later start brings none.
                        BottomMenusResult menusResult = new BottomMenusResult();
                        menusResult.setCode(0);
                        menusResult.setData(bottomMenuInfoList);
                        SpManager.getInstance().set("BOTTOM_MENU_DATA", JSON.toJSONString(menusResult));
                    }
                    // Unlike the menu items, the saved style changes only when the config names
                    // one; otherwise the previous value stays.
                    if (config.getBottomMenuConfig() != null && config.getBottomMenuConfig().getStyle() != null) {
                        SpManager.getInstance().set("SHOW_BOTTOME_STYLE",config.getBottomMenuConfig().getStyle());
                    }

                    //save Head img
                    SpManager.getInstance().set("SHOW_HEAD_IMG", config.getHeadLogo());
                    SpManager.getInstance().set("IMG_LOAD_DEFAULT", config.getNoInfoImg());
                    // Without a doc detail config the two WG_ flags keep whatever was stored
                    // before.
                    if (config.getDocDetailConfig() != null) {
                        SpManager.getInstance().set("WG_IS_SHOW_REM", config.getDocDetailConfig().isIsShowRecommend());
                        SpManager.getInstance().set("WG_IS_SHOW_PV", config.getDocDetailConfig().isIsShowPv());
                    }

                    // Relies on phoneType, set in queryConfig, to pick the boot image.
                    saveBootScreenConfig(config.getBootScreenConfig());

                    // placeImg is saved as SHARE_URL first; when a share config exists its
                    // thumbnail overwrites it below, so placeImg remains only without one.
                    SpManager.getInstance().setCommit("SHARE_URL",config.getPlaceImg());

                    if (config.getShareConfig() != null) {
                        ShareConfig shareConfig = config.getShareConfig();
                        if (shareConfig != null) {
                            SpManager.getInstance().set("SHARE_TITLE_SWITCH",shareConfig.getTitleType());
                            SpManager.getInstance().set("SHARE_TITLE",shareConfig.getShareTitle());
                            SpManager.getInstance().set("SHARE_DESC_SWITCH",shareConfig.getDescType());
                            SpManager.getInstance().set("SHARE_DESC",shareConfig.getShareDesc());
                            SpManager.getInstance().set("SHARE_URL_SWITCH",shareConfig.getThumbnailType());
                            SpManager.getInstance().set("SHARE_URL",shareConfig.getThumbnail());
                        }
                    }

                    if (!TextUtils.isEmpty(config.getNoInfoImg())) {
                        ImageBinder.loadGetDrawable(adImage.getContext(), config.getNoInfoImg());
                    }
                    // Saved before onIsGrayApp, which reads PUT_GRAY back from SpManager rather
                    // than taking the value directly.
                    SpManager.getInstance().setCommit("PUT_GRAY", config.isSetGray());
                    onIsGrayApp();
                }

                //Configure the welcome and startup pages
                if (config != null) {
                    // Either page config may be null; configWelcome then falls to showScreenPage,
                    // and startupPageConfig ends the splash when its config is missing.
                    configWelcome(config.getWelcomePageConfig(), config.getStartupPageConfig());
                } else {
                    adImage.setImageResource(R.drawable.icon_welcome_splash_test_bg);
                    HandlerUtils.postDelay(runnable,500);
                }
            }
        });
    }

    private void getIsAI() {
        DefaultHttpManager.getInstance().callForStringData(1, OnAirConsts.isAiUrl, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                // A failed request stores false for IS_AI_KEY.
                Logger.e("TAG", e.getMessage());

                try {
                    SpManager.getInstance().setCommit("IS_AI_KEY", false);
                } catch (Exception ex) {
                    // Ignore
                }

            }

            @Override
            public void handleResponse(String result) {
                Logger.e("TAG---------isAI----------", result);
                try {
                    // parseBoolean yields true only for the text true in any letter case; any
                    // other body, including an empty one, is stored as false.
                    boolean isAi = Boolean.parseBoolean(result);
                    Logger.e("TAG---------bool----------" + isAi);
                    SpManager.getInstance().setCommit("IS_AI_KEY", isAi);
                } catch (Exception ex) {
                    // Ignore
                }
            }
        });
    }
    private ConfigBean config = null;

    /**
     * Joins the hot words with six ampersands, so [news, weather] becomes news&&&&&&weather; a
     * null or empty list leaves the previous SEARCH_HOT_NET value untouched.
     */
    private void saveHotSearchData(List<String> searchData) {
        String params = null;
        if (searchData != null && searchData.size() > 0) {
            for (int i = 0; i < searchData.size(); i++) {
                if (i == 0) {
                    params = searchData.get(i);
                } else {
                    params = params + "&&&&&&" + searchData.get(i);
                }
            }
            SpManager.getInstance().set("SEARCH_HOT_NET", params);
        }
    }

    private void saveBootScreenConfig(BootScreenConfig mBootScreenConfig) {
        if (mBootScreenConfig != null) {
            // The display time is stored as given; showScreenPage multiplies it by 1000, so it is
            // read as seconds.
            SpManager.getInstance().set("BOOT_SCREEN_TIME", mBootScreenConfig.getDisplayTime());
            List<BootScreenConfig.PhoneAdapt> phoneAdaptList = mBootScreenConfig.getPhoneAdapt();
            List<String> resultImgArray = new ArrayList<>();
            if (phoneAdaptList != null) {
                // Only the first entry whose phone type matches is used, and there is no common
                // fallback here, unlike configWelcome.
                for (int i = 0; i < phoneAdaptList.size(); i++) {
                    if (phoneType.equals(phoneAdaptList.get(i).getPhoneType())) {
                        resultImgArray.addAll(phoneAdaptList.get(i).getImgUrl());
                        break;
                    }
                }
            }

            if (resultImgArray.size() > 0) {
                // Math.random is in [0, 1), so the index lies in 0..size-1; with three URLs and a
                // draw of 0.7 it picks index 2.
                int random = (int) (Math.random() * resultImgArray.size());
                SpManager.getInstance().set("BOOT_SCREEN_IMG", resultImgArray.get(random));
            } else {
                // Storing null clears the previous image, so showScreenPage then goes straight to
                // the startup page. A null boot config leaves both keys as they were.
                SpManager.getInstance().set("BOOT_SCREEN_IMG", null);
            }
        }
    }

    /**
     * Gray mode draws the whole window through a hardware layer whose paint has saturation 0,
     * turning every view grayscale; when the flag is false nothing is applied.
     */
    private void onIsGrayApp() {
        boolean putGray = SpManager.getInstance().get("PUT_GRAY", false);
        if (putGray) {
            View decorView = this.getWindow().getDecorView();
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    private void configWelcome(WelcomePageConfig configModel, StartupPageConfig splashModel) {
        pageConfig = splashModel;
        // Still true on the very first start because it is cleared only at the end of this method.
        boolean first = SpManager.getInstance().get("FIRST_OPEN", true);
        // The welcome pager needs a config, its show flag and a first open; anything else goes to
        // the boot image.
        if (configModel != null && configModel.isShow() && first) {
            List<WelcomePageConfig.PhoneAdapt> bootList = configModel.getPhoneAdapt();
            List<String> resultBootArray = new ArrayList<>();
            if (bootList != null) {
                for (int i = 0; i < bootList.size(); i++) {
                    if (phoneType.equals(bootList.get(i).getPhoneType())) {
                        resultBootArray.addAll(bootList.get(i).getImgUrl());
                        break;
                    }
                }
            }
            // Fall back to the common images when nothing matches this phone type
            if (resultBootArray.size() < 1 && bootList != null) {
                for (int i = 0; i < bootList.size(); i++) {
                    if ("common".equals(bootList.get(i).getPhoneType())) {
                        resultBootArray.addAll(bootList.get(i).getImgUrl());
                        break;
                    }
                }
            }

            // An empty result after both passes drops to the boot image instead of showing an
            // empty pager.
            if (resultBootArray.size() > 0) {
                mPageView.setVisibility(View.VISIBLE);
                mPageView.setImgUrl(resultBootArray);
            } else {
                showScreenPage();
            }

        } else {
            showScreenPage();
        }

        // Read again before the clear so AppStateDetector is queued only on a start where the flag
        // was still set.
        boolean isFirst = SpManager.getInstance().get("FIRST_OPEN", true);
        if (isFirst) {
            AppStateDetector.addToQueue(0);
        }
        SpManager.getInstance().set("FIRST_OPEN", false);

    }
    /**
     * Kept in a field so onDestroy can remove this same instance from adImage.
     */
    private final Runnable startupRunnable = () -> startupPageConfig();

    private void showScreenPage(){
        mPageView.setVisibility(View.GONE);

        // The boot image and time come from an earlier saveBootScreenConfig; the time is in
        // seconds, so 3 becomes a 3000 ms delay before startupPageConfig.
        int splashTime = SpManager.getInstance().get("BOOT_SCREEN_TIME",1000);
        String bootImg = SpManager.getInstance().get("BOOT_SCREEN_IMG");

        // Without a boot image the startup page is tried at once, with no delay.
        if (TextUtils.isEmpty(bootImg)) {
            startupPageConfig();
        } else {
            ImageBinder.bind(adImage,bootImg);
            adImage.postDelayed(startupRunnable,splashTime * 1000);
        }
    }

    private void startupPageConfig(){
        // With no phone entries there is nothing to show, so the splash ends immediately.
        if (pageConfig == null
                || pageConfig.getPhoneAdapt() == null
                || pageConfig.getPhoneAdapt().size() < 1) {
            finishSelf();
            return;
        }
        List<StartupPageConfig.PhoneAdapt> phoneAdaptList = pageConfig.getPhoneAdapt();
        List<StartupPageConfig.PhoneAdapt.Resources> resourcesList = new ArrayList<>();
        if (phoneAdaptList != null) {
            for (int i = 0 ; i < phoneAdaptList.size(); i++) {
                // Only the first entry matching phoneType is read, and resources with an empty
                // image URL are dropped; with no matching entry the list stays empty and the
                // splash ends.
                if (phoneType.equals(phoneAdaptList.get(i).getPhoneType())) {
                    List<StartupPageConfig.PhoneAdapt.Resources> result = phoneAdaptList.get(i).getResources();
                    for (int j = 0 ; j < result.size(); j++) {
                        String imgUrl = result.get(j).getImgUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            resourcesList.add(result.get(j));
                        }
                    }
                    break;
                }
            }
        }
        List<StartupPageConfig.PhoneAdapt.Resources> finalResources = new ArrayList<>();
        for (int k = 0 ; k < resourcesList.size(); k ++) {
            if (resourcesList.get(k).getImgUrl() != null && resourcesList.get(k).getImgUrl().length() > 0) {
                finalResources.add(resourcesList.get(k));
            }
        }

        // One resource is chosen at random the same way as in saveBootScreenConfig, and its link,
        // when present, makes the image clickable.
        if (finalResources.size() > 0) {
            skip.setVisibility(View.VISIBLE);
            int random = (int) (Math.random() * finalResources.size());
            String screenImgPath = finalResources.get(random).getImgUrl();
            String finalLinkUrl = finalResources.get(random).getLink();
            ImageBinder.bind(adImage, screenImgPath);

            if (!TextUtils.isEmpty(finalLinkUrl)) {// When there is a link jump
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // HomeActivity is launched but the splash is not finished, and the linked
                        // screen is then opened above both.
                        finishSelf(false);
                        if (!TextUtils.isEmpty(finalLinkUrl)) {
                            // The topic check comes first, so a topic URL that also contains
                            // docid= still opens as a topic; the id is taken from the text after
                            // _id=.
                            if (finalLinkUrl.contains("special/special.html")) {// 跳转到专题
                                String topicId = UtilsTools.decodeUrlInfo(finalLinkUrl, "_id=");
                                Bundle bundle = new Bundle();
                                bundle.putString("TOPIC_ID",topicId);
                                Router.launchTopicDetailsActivity(SplashActivity.this, bundle,true);
                            } else if (finalLinkUrl.contains("docid=")) {// 跳转到内容详情
                                String contentId = UtilsTools.decodeUrlInfo(finalLinkUrl, "docid=");
                                JumpUtils.jumpDetailNew(SplashActivity.this,contentId,true);
                            }  else {// 跳转到WebView
                                WebViewActivity.launch(SplashActivity.this, finalLinkUrl, "", "");
                            }
                        }
                        // Cancels the timed finishSelf so HomeActivity is not launched a second
                        // time after the click.
                        HandlerUtils.clearRunnable(runnable);
                    }
                });
            }

            // The startup page's own display time, in seconds, sets this delay; 5 posts runnable
            // after 5000 ms.
            int splashTime = pageConfig.getDisplayTime();
            HandlerUtils.postDelay(runnable, splashTime * 1000);
        } else {
            finishSelf();
        }
    }

    /**
     * Timer end shared by the failure paths and the startup page; posted through HandlerUtils and
     * cleared by onDestroy and by an ad click.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finishSelf();
        }
    };


    private void finishSelf(){
        finishSelf(true);
    }

    /**
     * Passes the menu list, null when no config arrived, and the push string to HomeActivity;
     * isAndSelf false keeps the splash open, which only the ad click uses.
     */
    private void finishSelf(boolean isAndSelf){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menu",bottomMenuInfoList);
        bundle.putString("PUSH_MODEL", clickPushStr);
        HomeActivity.launch(this, bundle);
        if(isAndSelf){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backWebView) {
            finishSelf();
        }
    }

    private boolean backWebView = false;
    @Override
    protected void onDestroy() {
        // Removes both pending timers so neither launches HomeActivity after the splash is gone.
        super.onDestroy();
        HandlerUtils.clearRunnable(runnable);
        if (adImage != null) {
            adImage.removeCallbacks(startupRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission results to EasyPermissions with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void checkAllPermission() {
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideBottomUIMenu() {
        // Flags are picked by API level; from Android 9 only the layout-hide-navigation flag is
        // set, which lays the content out as if the bar were hidden without hiding it.
        View v = this.getWindow().getDecorView();
        int uiOptions;
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            uiOptions = 8;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }else {
            uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        }
        v.setSystemUiVisibility(uiOptions);
    }


    /**
     * Reached only through continueUse, so no SDK starts before the privacy dialog has been
     * accepted or on a start after the first.
     */
    private void initSomeSDK(){
        RippleApi.getInstance().init(this, "SPRING");
        UMConfigure.setLogEnabled(false);
        UMPushHelper.preInit(this);

        initPushSDK();
        //初始化UMengShare
        UMengShareApi.getInstance();

        NineGridVidew.getInstance().init();

        initX5();

        IService.getService(IPush.class).init();

        initYiGuanSDK();

        // From Android 9 each non-main process that uses WebView needs its own data directory
        // suffix, set before any WebView is created in that process; the main process keeps the
        // default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"com.veldetro.wangjie.jntv".equals(processName)) {
                WebView.setDataDirectorySuffix(processName + ".webview");
            }
        }
    }

    private void initYiGuanSDK() {
        // Turns on automatic profile, install, page view, fragment page view and click tracking,
        // then sets the upload server and tags each event with a product super property.
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey("YOUR_ANALYSYS_APP_KEY");
        config.setChannel("天下泉城-安卓");
        config.setAutoProfile(true);
        config.setAutoInstallation(true);
        config.setAutoTrackPageView(true);
        config.setAutoTrackFragmentPageView(true);
        config.setAutoTrackClick(true);
        AnalysysAgent.init(this, config);
        AnalysysAgent.setUploadURL(this, "https://analytics.example:5443");
        AnalysysAgent.registerSuperProperty(this, "product", "天下泉城");
    }

    private void initPushSDK() {
        // Uses the application context, whereas preInit receives the activity.
        UMPushHelper.init(getApplicationContext());
    }

    private void initX5() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调，true表示x5内核加载成功
                Log.d("TAG", "onViewInitFinished: x5内核初始化:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("TAG", "onCoreInitFinished: x5内核初始化");
            }
        };
        //x5內核初始化接口
        if(QbSdk.isTbsCoreInited()) {
            Log.d("TAG", "QbSdk.isTbsCoreInited: true 已经加载x5内核");
        }else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: false 还没加载x5内核");
            QbSdk.setDownloadWithoutWifi(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(this, callback);
        }
    }

    /**
     * Returns the name of the current process, used to give WebView's data directory
     * a per-process suffix on Android 9 and above.
     *
     * @param context
     * @return the process name, or null if it cannot be determined
     */
    public String getProcessName(Context context) {
        // Matches this process's pid against the running app processes; the result is null when
        // the context is null or no entry matches.
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
