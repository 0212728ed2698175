/*
 * Application entry point that sets up shared libraries at process start. attachBaseContext
 * installs MultiDex and the LitePal database first. onCreate then initializes preferences, the
 * service registry and routing. It initializes the analytics and push SDKs only when the stored
 * first-open flag is false.
 */
package com.veldetro.wangjie.jntv;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.push.UMPushHelper;
import com.veldetro.wangjie.jntv.service.ServiceImp;
import com.veldetro.wangjie.jntv.wxapi.AppStateDetector;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class MaAnShanApplication extends Application {
    public static boolean isDeBug = false;
    public static final String APP_NAME = "SPRING";
    public static final String MAIN_PROCESS = "com.veldetro.wangjie.jntv";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from secondary dex files load, so it comes
        // before LitePal and before onCreate runs.
        MultiDex.install(this);
        LitePal.initialize(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // SpManager must be initialized before its getInstance call below reads FIRST_OPEN.
        SpManager.init(this);
        ServiceImp.getInstance();
        ARouter.init(this);
        // The flag defaults to true when nothing is stored, so a first launch skips the Ripple,
        // Umeng push and ARouter debug setup.
        boolean isFirstOpen = SpManager.getInstance().get("FIRST_OPEN", true);
        if (isFirstOpen == false){
            RippleApi.getInstance().init(this, "SPRING");
            //初始化
            UMConfigure.setLogEnabled(false);
            UMPushHelper.preInit(this);
            // A failure in push init is caught and printed so that startup still continues.
            try {
                UMPushHelper.init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDeBug) {
                // 打印日志
                ARouter.openLog();
                // 开启调试模式
                ARouter.openDebug();
            }
        }
        AppStateDetector.init(this);
    }

    /**
     * Runs push init on a new background thread, and only in the main process.
     */
    public void initPushSDK() {
        if (UMPushHelper.isMainProcess(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UMPushHelper.init(getApplicationContext());
                }
            }).start();
        }
    }

}
