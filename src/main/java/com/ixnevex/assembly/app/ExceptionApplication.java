/*
 * Sets up process-wide state, either as the Application itself or through initGlobal from screens
 * when another Application class runs. onCreate records the app, runs the shared synchronized
 * initializer, then chains a crash handler in front of the previous default one. The initializer
 * fills app, the ImageLoader and fontFace only when each is still unset, so repeated calls from
 * any entry point change nothing.
 */
package com.ixnevex.assembly.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assemblyl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 本系的 Application 基类：记录全局 Application、初始化图片加载器与自定义字体，
 * 并把未捕获的异常写入缓存目录的崩溃日志。
 * 本程序的 Application 是主程序的 MaAnShanApplication，所以本系页面在第一次创建时调用
 * initGlobal 完成同样的全局初始化(只做一次)。
 */
public class ExceptionApplication extends Application {
    private static final String TAG = "ExceptionApplication";

    /**
     * 全局 Application
     */
    public static Application app;
    /**
     * 自定义字体(R.string.font_path 指定的 assets 字体)，没有配置时为 null
     */
    public static Typeface fontFace;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initGlobal so that the initializer's null check keeps this instance.
        app = this;
        initGlobal(this, getFontPath());
        // The current handler is captured before it is replaced. A crash is first written to the
        // log file and then still passed on, so the usual crash handling runs.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                FileUtil.saveCrashInfo2FileDaemon(e);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * @return assets 中自定义字体的路径，空串表示使用系统字体
     */
    protected String getFontPath() {
        return getResources().getString(R.string.font_path);
    }

    /**
     * 全局初始化(全局 Application、图片加载器、自定义字体)，多次调用只做一次
     */
    public static void initGlobal(Context context) {
        initGlobal(context, context.getResources().getString(R.string.font_path));
    }

    /**
     * synchronized so that two concurrent first callers cannot both init the ImageLoader or both
     * load the font.
     */
    private static synchronized void initGlobal(Context context, String fontPath) {
        if (app == null) {
            app = (Application) context.getApplicationContext();
        }
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);
        }
        // A font that fails to load leaves fontFace null, so a later call will try again.
        if (fontFace == null && !TextUtils.isEmpty(fontPath)) {
            try {
                fontFace = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (Exception e) {
                Log.w(TAG, "font " + fontPath + ": " + e);
            }
        }
    }
}
