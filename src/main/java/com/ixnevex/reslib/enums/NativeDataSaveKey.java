/*
 * Holds preference key names in mutable static fields, which generatePkgValue prefixes once with
 * the package name. Code that reads a key before that call gets the bare name. A value saved under
 * one form is then not found under the other, so the call has to happen before any key is used.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;

/**
 * 本地保存(AppSharePreference)用的键。generatePkgValue 之后各键带上包名，同一设备上的多个应用互不干扰。
 */
public class NativeDataSaveKey {
    /**
     * 启动图是否已缓存完成(boolean)
     */
    public static String SplashImage = "SplashImage";
    /**
     * 缓存的启动图地址
     */
    public static String SplashImageURL = "SplashImageURL";
    /**
     * 是否看过引导页(boolean)
     */
    public static String GuideImageLooked = "GuideImageLooked";
    /**
     * 启动广告图地址
     */
    public static String AdvertImageURL = "AdvertImageURL";
    /**
     * 已下载的广告声音文件名(地址的 md5 + ".mp3")
     */
    public static String AdvertAudioMD5Name = "AdvertAudioMD5Name";

    private static boolean generated = false;

    /**
     * 各键加上包名前缀(只做一次)
     */
    public static synchronized void generatePkgValue(Context context) {
        // The flag keeps a second call from prefixing again, which would otherwise give names like
        // pkg_pkg_SplashImage.
        if (generated) {
            return;
        }
        generated = true;
        String pkg = context.getPackageName() + "_";
        SplashImage = pkg + SplashImage;
        SplashImageURL = pkg + SplashImageURL;
        GuideImageLooked = pkg + GuideImageLooked;
        AdvertImageURL = pkg + AdvertImageURL;
        AdvertAudioMD5Name = pkg + AdvertAudioMD5Name;
    }
}
