/*
 * Sets up the application process: it builds a language-specific context, starts the image, push,
 * sharing, analytics and other SDKs, listens for finished push reads and installs a custom font.
 * onCreate runs these steps in a fixed order: locale wrapping before super.onCreate, then
 * third-party setup, then the local receiver, then the typeface. When a pushed article has been
 * read and no recent task is rooted in a home activity, the receiver's handler relaunches the app
 * through startApp.
 */
package com.ixnevex.appfactory.dexapplication;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.fosung.lighthouse.SDKMgr;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.ContextWrapperX;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.reslib.broadcast.AfterFinishPushNewsReciver;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.ixnevex.reslib.util.JiNanTenant;
import com.sobeymsgpush.jiguang.JingGuangPush;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng_social_sdk_res_lib.SocialShareControl;

import io.rong.toolkit.utils.RongYunUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.xutils.x;

public class MultipleDexApplication extends ExceptionApplication {

    /**
     * Set by createCustomTypeFace; stays null when no font path is configured or loading fails.
     */
    public static Typeface customTypeFace;

    AfterFinishPushNewsReciver afterFinishPushNewsReciver;

    @Override
    public void onCreate() {
        //初始化本地语言环境
        Context languageContext = initLocalLanguage();
        super.onCreate();
        // Read through the context returned by initLocalLanguage rather than through this
        // application's own resources.
        String api = languageContext.getResources().getString(R.string.apihost);
        Log.w("API", "API:" + api);
        initThirdPlatform();
        registPushReadOpen();
        createCustomTypeFace();
    }

    protected void createCustomTypeFace() {
        // An empty font_path string skips font loading entirely.
        if (!TextUtils.isEmpty(getCustomFontPath())) {
            try {
                customTypeFace = Typeface.createFromAsset(getAssets(), getCustomFontPath());
                // Reflection overwrites the static Typeface.MONOSPACE field, so later reads of
                // that field return the custom font; if the asset or the field cannot be loaded,
                // the exception is printed and MONOSPACE keeps its system value.
                Field field = Typeface.class.getDeclaredField("MONOSPACE");
                field.setAccessible(true);
                field.set(null, customTypeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送点击消息阅读完毕后页面的Reciver
     */
    protected void registPushReadOpen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_PUSHNEWS");
        afterFinishPushNewsReciver = new AfterFinishPushNewsReciver();
        LocalBroadcastManager.getInstance(this).registerReceiver(afterFinishPushNewsReciver, intentFilter);
        // When the receiver reports a finished read, the app is relaunched only if checkFrontRun
        // returns false, so a running home screen is not started again.
        afterFinishPushNewsReciver.finishReadHandle = new AfterFinishPushNewsReciver.FinishReadHandle() {
            @Override
            public void finishReadNews() {
                boolean isFront = MultipleDexApplication.this.checkFrontRun();
                if (!isFront) {
                    MultipleDexApplication.this.startApp();
                }
            }
        };
    }

    /**
     * 判断该应用是否在前台运行
     *
     * @return true：运行在前台 false：没有运行在前台
     */
    public boolean checkFrontRun() {
        boolean isFront = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 30 tasks and returns true as soon as one task's base activity class name
        // is listed in HomePageEntrance.HomeActivityClasses; with no match, or no tasks, it
        // returns false.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
            String activityName = runningTaskInfo.baseActivity.getClassName();
            if (HomePageEntrance.HomeActivityClasses.contains(activityName)) {
                isFront = true;
                break;
            }
        }
        return isFront;
    }

    protected void startApp() {
        Intent launcher;
        if (JiNanTenant.isJiNanAll(this)) {
            launcher = HomePageEntrance.getHomeActivity(this);
            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK;
            // CLEAR_TOP finishes any activities above an existing home activity in that task.
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Other tenants get the package's own launch intent, marked MAIN and LAUNCHER like a
            // tap on the home-screen icon.
            launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launcher.setAction(Intent.ACTION_MAIN);// 设置为主Activity
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        startActivity(launcher);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the locale wrapping after a configuration change; the returned context is not
        // stored here.
        initLocalLanguage();
    }

    String getCustomFontPath() {
        return getResources().getString(R.string.font_path);
    }

    @Override
    protected String getFontPath() {
        // The base class's font path hook gets an empty string; the custom font is read from
        // font_path through getCustomFontPath instead.
        return "";
    }

    /**
     * 初始化本地语言环境
     *
     * @return
     */
    protected Context initLocalLanguage() {
        // current_language must hold language and country joined by an underscore: "zh_CN" gives
        // language "zh" and country "CN"; a value without an underscore makes the [1] index throw
        // ArrayIndexOutOfBoundsException.
        String current_language = getResources().getString(R.string.current_language);
        String laugange = current_language.split("_")[0];
        String country = current_language.split("_")[1];
        Context languageContext = ContextWrapperX.wrap(this, laugange, country);
        return languageContext;
    }

    protected void initThirdPlatform() {
        String currentTenantid = getResources().getString(R.string.tenantid);
        // Fresco is initialized with FaceBookConnection as its network fetcher before any other
        // SDK.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this).setNetworkFetcher(new FaceBookConnection()).build();
        Fresco.initialize(this, config);
        // Only the tenant whose tenantid equals tenant_jiangxi gets the monospace title font.
        if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
            try {
                Typeface mHanyiTypeface = Typeface.create("monospace", Typeface.NORMAL);
                jianxiTitleFont = mHanyiTypeface;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        x.Ext.init(this);

        //初始化融云sdk
        RongYunUtils.init(this);

        // 初始化推送
        IxnevexPush.init(this);
        Intent service = new Intent(this, XGPushService.class);
        // Starts the XG push service explicitly after IxnevexPush.init.
        startService(service);

        SocialShareControl.initAppKey(this);

        //初始化极光推送
        JingGuangPush.initJGPush(this);

        //初始化Umeng analysis
        String umengChannelId = getResources().getString(R.string.umeng_anlysis_channe_name);
        // Both the Umeng app key and the channel name come from string resources.
        MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(this, getResources().getString(R.string.umengkey),
                umengChannelId, MobclickAgent.EScenarioType.E_UM_NORMAL, false);
        MobclickAgent.startWithConfigure(umAnalyticsConfig);

        //初始化 lighthouse SDK
        SDKMgr.init(this);
    }

    @Override
    public void onTerminate() {
        // Adds nothing beyond the superclass behavior.
        super.onTerminate();
    }
}
