/*
 * Drives the app's launch screen: it starts analytics and background services, shows a cached or
 * bundled launch image, resolves the app configuration, and then routes to an optional start
 * advert, a guide screen or the home screen. Configuration comes from the server after a location
 * attempt. If that fails it falls back to the cached configuration.json and then to the packaged
 * asset, and each path reaches loadDefaultLoadingImg, which calls goHome. goHome keeps the launch
 * image up for at least MaxDelayTime before initAdImageView picks an advert source. The advert
 * paths share isAdLoadFinish, timeOut, timer, countDownTimer and player, and every exit goes
 * through decideLauncher, which starts the next activity and finishes this one.
 */
package com.ixnevex.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.bumptech.glidelibx.load.resource.gif.FrameProgressListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.appfactory.utils.UpdateConfigs;
import com.ixnevex.appfactory.view.FaceBookImage;
import com.ixnevex.appfactory.view.FaceBookImgLoadingListener;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.AppfactoryPermissionUtils;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.CountDownTimerUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RoundProgressBar;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.fragment.AbstractPermissionFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.OtherConfigReciver;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.service.global.AppGlobalService;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.tingyun.sdk.TingYunUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch work starts in initView. The overridden permission getters and someOnePermissionDenied
 * are the hooks this fragment provides to its permission-aware parent.
 */
public class SplashFragment extends AbstractPermissionFragment {
    protected RoundProgressBar splash_adv_ship;
    protected NetImageView splash_imageView;
    FaceBookImage splash_imageView1;
    protected MusicPlayer player;
    /**
     * Wall-clock time in milliseconds, taken in initApp right after the configuration text is
     * read. goHome measures elapsed launch time against it.
     */
    protected long CreateTime;
    protected CountDown countDownTimer;
    /**
     * Set by AdImgLoadComplete when the advert image either loads or fails. The eight-second
     * timeout task only acts while this is still false.
     */
    protected boolean isAdLoadFinish = false;
    /**
     * Set by the timeout task once it has moved on. It stops a late image load from starting the
     * countdown or navigating a second time.
     */
    protected boolean timeOut = false;
    /**
     * Holds the one-shot advert timeout. It is cancelled on image load, on load failure, or in
     * onDestroy.
     */
    protected Timer timer;
    protected String SplashImagePath;
    /**
     * The delayed launch step and the hiding of the transition image are posted here, and
     * onDestroy removes all of its pending callbacks.
     */
    protected Handler handler = new Handler();
    /**
     * Minimum time in milliseconds the launch image stays on screen before advert handling begins.
     */
    protected long MaxDelayTime = 3000;
    /**
     * Configuration text as it was on disk, or in the assets, before this launch's server request.
     * compareGuideImageIsNew compares its guide images with the freshly loaded ones.
     */
    String configCache;
    /**
     * Stored under FileUtil.CACHE. loadServerConfig writes it; initApp and
     * loadNativeServerCacheConfig read it.
     */
    protected final String ConfigFileName = "configuration.json";
    public boolean flag = true;
    boolean isPgy = true;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }

    @Override
    public void initView() {
        initApp();
    }

    /**
     * 初始化app
     */
    protected void initApp() {
        //初始化第三方
        intiThirdPlatform();
        //读取app全局配置缓存文件
        configCache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        // A missing or empty cache file falls back to the packaged default, so on a first run
        // configCache holds the asset text.
        if (TextUtils.isEmpty(configCache)) {
            //读取程序包内部默认配置文件
            configCache = AssetsManager.getTextFromAssetsFile(getActivity(), getString(R.string.app_global_configpath));
        }
		/**获取启动时间*/
        CreateTime = System.currentTimeMillis();
		/**获取公共变量值*/
        DataInvokeUtil.initVariable(getActivity());
		/**启动全局服务*/
        startGlobalService();
		/*初始化广告*/
        splash_adv_ship = (RoundProgressBar) Utility.findViewById(mRootView, R.id.splash_adv_ship);
        // splash_imageView shows the transition image behind the advert; splash_imageView1 shows
        // the advert itself.
        splash_imageView = (NetImageView) Utility.findViewById(mRootView, R.id.splash_imageView);
        splash_imageView1 = (FaceBookImage) Utility.findViewById(mRootView,R.id.splash_imageView1);
        Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, getActivity());
        boolean isCacheCompele = false;
        // The SplashImage flag records whether the launch image cache was completed. A missing
        // entry counts as false.
        if (sharedData != null && sharedData.containsKey(NativeDataSaveKey.SplashImage)) {
            isCacheCompele = (Boolean) sharedData.get(NativeDataSaveKey.SplashImage);
        }
        // The URL of the launch image saved by an earlier run. An empty string means none has been
        // stored.
        Map<String, ? extends Object> sharedData1 = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, getActivity());
        String nativeSaveUrl = "";
        if (sharedData1 != null && sharedData1.containsKey(NativeDataSaveKey.SplashImageURL)) {
            nativeSaveUrl = sharedData1.get(NativeDataSaveKey.SplashImageURL).toString();
        }

		/* **设置过渡页面*/
        boolean uilCached = FileUtil.isFileEnable(ImageLoader.getInstance().getDiskCache().get(nativeSaveUrl));
        // The image counts as cached when either image loader's disk cache holds a usable file for
        // the saved URL.
        boolean glideCached = FileUtil.isFileEnable(Utility.getGlideCacheFilePath(getActivity(),nativeSaveUrl));
        // All three conditions must hold: completed flag, non-empty URL and a cached file.
        // Otherwise the bundled splash_image drawable is shown.
        if (isCacheCompele && !TextUtils.isEmpty(nativeSaveUrl) && (uilCached||glideCached)) {
			//加载过渡图到view中
            loadSplashImageFromCache();
        } else {
            // defaultRes is assigned before setDefaultRes, which applies it to the view.
            splash_imageView.defaultRes = R.drawable.splash_image;
            splash_imageView.setDefaultRes();
        }
        /*app参数接口请求成功后将参数中的接口保存，数据加载时需要*/
        getOtherConfig();

		/*定位，完成后请求app配置*/
        getNativeLocation();
        //初始化 下载器
        iniDownLoadService();

    }

    /**
     * Starts DownloadManagers through the application context rather than through this fragment's
     * activity.
     */
    private void iniDownLoadService() {
        Log.i("test","onProcess:iniDownLoadService");
        Intent it=new Intent(getActivity().getApplicationContext(),DownloadManagers.class);
        getActivity().getApplicationContext().startService(it);


    }

    /**
     * 原生地图定位
     */
    protected void getNativeLocation() {
        // Both success and failure dispose the helper and then call loadServerConfig. The
        // configuration request therefore always follows the location attempt, whether or not a
        // position was found.
        BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(getActivity(), new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                baiduLocationUtils.dispose();
                // Address and coordinates go into AppFactoryGlobalConfig before loadServerConfig
                // runs.
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                //最后再执行app接口
                loadServerConfig();
            }

            @Override
            public void getLocationFailed() {
				/*原生地图定位失败 还是继续请求接口*/
                baiduLocationUtils.dispose();
                loadServerConfig();
            }
        });
    }

    /**
     * 第三方工具包初始化
     */
    protected void intiThirdPlatform() {
        // Runs first in the launch, before initApp reads any preference keyed by
        // NativeDataSaveKey.
        NativeDataSaveKey.generatePkgValue(getActivity().getApplicationContext());
		/*初始化听云*/
        String tingyunKey = getString(R.string.tingyun_appkey);
        // Each SDK is started only when its key string resource is non-empty, so a build without a
        // key skips it.
        if (!TextUtils.isEmpty(tingyunKey)) {
            TingYunUtils.regist(getActivity().getApplicationContext(), tingyunKey);  //初始化听云
        }
		/*初始化百度统计*/
        String baiduKey = getString(R.string.baidutongjikey);
        String baiduChannel = getString(R.string.baidutongji_channel_name);
        // The channel is set only together with a non-empty key. An empty channel resource is
        // still passed if the key exists.
        if (!TextUtils.isEmpty(baiduKey)) {
            StatService.setDebugOn(true);//正式上线时可禁止百度统计打印日志
            StatService.setAppKey(baiduKey);//在百度统计创建应用生成的key
            StatService.setAppChannel(baiduChannel);//软件被下载到哪个应用商店
            StatService.start(getActivity().getApplicationContext());//初始化统计
        }

    }


    /**
     * 请求服务端的app配置信息，并对全局配置进行初始化
     */
    protected void loadServerConfig() {
        // There are three outcomes. If state is true, the raw response is saved and the global
        // config is initialised from its data object. If state is false, or Failure or otherData
        // is called, loadNativeServerCacheConfig is used instead.
        DataInvokeUtil.getServerAppConfig(getActivity(), new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver BaseMessageReciver) {
                if (BaseMessageReciver.state) {
					/*保存app配置文件到本地*/
                    FileUtil.saveData(BaseMessageReciver.orginData.toString(), FileUtil.CACHE, ConfigFileName);
                    JSONObject jsonObject = BaseMessageReciver.orginData.optJSONObject("data");
					/*初始化全局配置信息*/
                    AppFactoryGlobalConfig.initServerConfig(jsonObject, false, getActivity());
                    // Asks for the launch image cache to be refreshed with the starting_img just
                    // received.
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getStarting_img());
                    Log.w(TAG, "getServerAppConfig Success");
					/*默认loading图片做处理*/
                    loadDefaultLoadingImg();
                } else {
					/*读取app配置文件缓存*/
                    loadNativeServerCacheConfig();
                    Log.w(TAG, "getServerAppConfig Failure");
                }
            }

            @Override
            public void Failure(Object o) {
                Log.w(TAG, "getServerAppConfig Failure" + o);
				/*读取app配置文件缓存*/
                loadNativeServerCacheConfig();
            }

            @Override
            public void otherData(String data) {
                Log.w(TAG, data);
				/*读取app配置文件缓存*/
                loadNativeServerCacheConfig();
                Log.w(TAG, "getServerAppConfig Failure" + data);
            }
        }, new BaseMessageReciver());
    }

    /**
     * 读取原生服务端的缓存配置信息，并对全局配置进行初始化
     */
    protected void loadNativeServerCacheConfig() {
        // The file is read again instead of using configCache, because configCache may hold the
        // packaged asset text rather than a saved server response.
        String serverCacheConfig = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        // With no usable cache, the packaged configuration becomes the last source.
        if (TextUtils.isEmpty(serverCacheConfig)) {
            loadNativePackageConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(serverCacheConfig).optJSONObject("data");
                AppFactoryGlobalConfig.initServerConfig(jsonObject, false, getActivity());
				/*默认loading图片做处理*/
                Log.w("sb", "app配置初始化成功");
                // loadDefaultLoadingImg itself starts loadServerDefaultLoadingImage and goHome
                // before it returns true.
                if (!loadDefaultLoadingImg()) {
                    loadServerDefaultLoadingImage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    /**
     * 读取apk安装包内部的配置文件
     */
    protected void loadNativePackageConfig() {
        // 从包内读取配置文件
        String json = AssetsManager.getTextFromAssetsFile(getActivity(), getString(R.string.app_global_configpath));
        try {
            // The second argument to initServerConfig is true only for the packaged asset; server
            // and cached text pass false.
            JSONObject data = new JSONObject(json).optJSONObject("data");
            AppFactoryGlobalConfig.initServerConfig(data, true, getActivity());
			/*默认loading图片做处理*/
            if (!loadDefaultLoadingImg()) {
                loadServerDefaultLoadingImage();
            }
            Log.w("sb", "app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(getActivity(), R.string.getappconfig_error);
            //程序进程结束
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 更新启动页图片缓存
     */
    protected void updateSplashService(String splashImageURL) {
        // Sends the "AppGlobalBroadcast" action with code 1, the package name and the new launch
        // image URL. updateAdvertAudioService uses the same action with code 3.
        Intent BootImage_Intent = new Intent();
        BootImage_Intent.setAction("AppGlobalBroadcast");
        BootImage_Intent.putExtra("pkg", getActivity().getPackageName());
        BootImage_Intent.putExtra("code", 1);
        BootImage_Intent.putExtra("url", splashImageURL);
        getActivity().sendBroadcast(BootImage_Intent);
    }

    /**
     * 更新音频缓存
     */
    protected void updateAdvertAudioService(String advertAudioURL) {
        // Same broadcast shape as updateSplashService, but with code 3 and the advert audio URL.
        Intent AdvertAudio_Intent = new Intent();
        AdvertAudio_Intent.putExtra("pkg", getActivity().getPackageName());
        AdvertAudio_Intent.setAction("AppGlobalBroadcast");
        AdvertAudio_Intent.putExtra("code", 3);
        AdvertAudio_Intent.putExtra("url", advertAudioURL);
        getActivity().sendBroadcast(AdvertAudio_Intent);
    }

    /**
     * 启动全局服务
     */
    protected void startGlobalService() {
        // A failure to start AppGlobalService is only logged, so the launch continues without it.
        Intent mIntent = new Intent();
        try {
            mIntent.setClass(getActivity(), AppGlobalService.class);
            getActivity().getApplicationContext().startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 从缓存中加载过渡页面
     */
    protected void loadSplashImageFromCache() {
        // Reads the saved launch image URL again and hands it to NetImageView. initApp only
        // reaches this when that URL is non-empty and a cached file exists.
        Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, getActivity());
        String url = "";
        if (sharedData.containsKey(NativeDataSaveKey.SplashImageURL)) {
            url = sharedData.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        splash_imageView.load(url);
    }

    /**
     * 加载loading图
     */
    protected boolean loadDefaultLoadingImg() {
        // Sets the advert host in DataInvokeUtil before goHome, so advert requests made later in
        // this launch use the configured host.
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getAd_host();
		/*loading图片*/
        String imagename = FileUtil.getFileNameNoSuffix(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getLoading_img());
        int imgid = Utility.getResId(getActivity(), imagename, "drawable");
        if (imgid <= 0) {
            imgid = R.drawable.default_loading;
        }
        Drawable drawable = getResources().getDrawable(imgid);
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.default_loading);
        }
        // This packaged drawable is the global placeholder until loadServerDefaultLoadingImage
        // delivers the server copy and replaces it.
        AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable;
        loadServerDefaultLoadingImage();
        // goHome runs here, so every configuration path that reaches this method continues the
        // launch flow.
        goHome();
        return true;
    }

    protected void loadServerDefaultLoadingImage() {
        // Fire-and-forget: the launch flow does not wait for this load. A loaded bitmap replaces
        // the global placeholder and is built with the application's resources. Cancel or failure
        // leaves the packaged drawable in place.
        ImageLoader.getInstance().loadImage(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getLoading_img(), new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String s, View view) {
                onLoadingFailed(null, null, null);
            }

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    AppFactoryGlobalConfig.defaultImageLoadDrawable = new BitmapDrawable(ExceptionApplication.app.getResources(), bitmap);
                }
            }
        });
    }

    protected void goHome() {
        // A forced update stops the flow here. Otherwise the launch image stays up for at least
        // MaxDelayTime. If the configuration finished 1200 ms after CreateTime, initAdImageView is
        // posted 1800 ms later. If it finished at 3500 ms, initAdImageView runs at once.
        if (!checkVersion()){
            flag = true;
            long delay = System.currentTimeMillis() - CreateTime;
            if (delay >= MaxDelayTime) {
                initAdImageView();
            } else {
                delay = MaxDelayTime - delay;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAdImageView();
                    }
                }, delay);
            }
        }
    }

    private boolean checkVersion() {
        if (isPgy){
        }
        // Returns true only when is_force equals 1, after forceUpdate has been started with
        // update_url. The optional-update check does not affect the result, so the launch
        // continues alongside any update dialog.
        UpdateConfigs updateconfig = new UpdateConfigs(getActivity());
        //获取最新版本信息
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity());
        //判断是否需要强制更新
        if (configInfo.getIs_force() == 1) {
            //强制更新
            updateconfig.forceUpdate(configInfo.getUpdate_url());
            return true;
        } else {
            //判断是否需要更新 需要更新的话 updateconfig自己会展示更新dialog
            //用户可以选择更新 也可以取消更新
            if (updateconfig.isNeedUpdate(configInfo.getAndroid_update_versio())) {
            }
        }
        return false;
    }

    /**
     * 判断是否需要导航页，进入导航页或首页
     */
    protected void decideLauncher() {
        // An empty value or "1" turns on guide handling. Any other value goes straight to the home
        // screen.
        String need_guideimg = getResources().getString(R.string.need_guideimg);
        if (TextUtils.isEmpty(need_guideimg) || "1".equals(need_guideimg)) {
            Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, getActivity());
            boolean guideImageLooked = false;
            if (sharedData != null && sharedData.containsKey(NativeDataSaveKey.GuideImageLooked)) {
                guideImageLooked = (Boolean) sharedData.get(NativeDataSaveKey.GuideImageLooked);
            }
            // An empty guide_img list means there are no guide pages to show.
            boolean isNoGuideImage = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getGuide_img().size() == 0;
			/* * 如果之前看过引导页 并且引导页图片没有改变 就进首页
			 * 否则 有引导页 就显示引导页 否则显示主界面*/
            if (guideImageLooked && !compareGuideImageIsNew()) {
                initHomeActivity();
            } else {
                if (!isNoGuideImage) {
					/*有引导页跳入引导页*/
                    initGuideActivity();
                } else {
					/*无引导页 直接进入*/
                    initHomeActivity();
                }
            }
        } else {
            initHomeActivity();
        }
    }

    /**
     * 判断引导页图片是否有更新
     */
    protected boolean compareGuideImageIsNew() {
        // Starts true, so an empty configCache or any parse exception counts as changed. It
        // returns false only when GuideActivity.compareGuideImage returns true for the cached and
        // current guide JSON.
        boolean flag = true;
        if (!TextUtils.isEmpty(configCache)) {
            try {
                JSONObject jsonObject = new JSONObject(configCache).optJSONObject("data");
                // A separate ServerAppConfigInfo is built from the cached text, so the global
                // config, which already holds this launch's data, is left untouched.
                AppFactoryGlobalConfig.ServerAppConfigInfo cacheConfigInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                cacheConfigInfo.initServerConfig(jsonObject, true, getActivity());
                String json_A = cacheConfigInfo.getGuide_img_json().toString(); //之前缓存中的导航页json数据
                String json_B = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getGuide_img_json().toString(); //最新的导航页json数据
                if (GuideActivity.compareGuideImage(json_A, json_B)) {
                    flag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 跳转到导航页
     */
    protected void initGuideActivity() {
		/*获取app启动图url与之前获取到的进行比较，更新url*/
        Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, getActivity());
        // Like initHomeActivity, this exit requests a launch image update when starting_img
        // differs from the saved URL. An empty new URL keeps the old one.
        String oldUrl = "";
        if (sharedData != null && sharedData.containsKey(NativeDataSaveKey.SplashImageURL)) {
            oldUrl = sharedData.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String newUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getStarting_img();
		/**启动图地址有变化时更新*/
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(oldUrl)) {
            updateSplashService(newUrl);
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), GuideActivity.class);
        startActivity(intent);
        // The splash activity is finished right after the guide starts, so back navigation does
        // not return to it.
        getActivity().finish();
    }


    /**
     * 请求启动广告
     */
    protected void initAdImageView() {
        // An is_ad value other than 1 skips adverts entirely. ad_type 1 forces the older advert
        // request. ad_type 2 uses the position-based request when position_id is positive. Any
        // other type lets DataInvokeUtil.OpenAfpAdv choose between the two, with the same
        // position_id check.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_ad() == 1) {
            //显示广告
            int adtype = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getAd_type();

            if (adtype == 1) {
                //使用旧的请求
                invokeOldAppfactoryStartAd();
            } else if (adtype == 2) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getPosition_id() > 0) {
                    Log.w(TAG, "有广告配置");
                    invokeAfpStartAd();
                } else {
                    decideLauncher();
                }
            } else {
                //进一步判断
                if (DataInvokeUtil.OpenAfpAdv) {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getPosition_id() > 0) {
                        Log.w(TAG, "有广告配置");
                        invokeAfpStartAd();
                    } else {
                        decideLauncher();
                    }
                } else {
                    //使用旧的请求
                    invokeOldAppfactoryStartAd();
                }
            }
        } else {
            decideLauncher();
        }

    }

    protected void invokeAfpStartAd() {
        // The numeric position id is sent as a string.
        String adposition = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getPosition_id() + "";
        DataInvokeUtil.getAdByPositionId(adposition, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Only the first creative of the first ad is used. An empty list or a missing
                    // field throws, and the outer catch sends the user on through decideLauncher.
                    AfpAdvResult afpAdvResult = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result, AfpAdvResult.class);
                    if ("ok".equals(afpAdvResult.getStatus())) {
                        AfpAdvResult.Media media = afpAdvResult.getAd().get(0).getCreative().get(0).getMedia();
                        String url = media.getClickUrl();
                        String advertImg = media.getImgUrl();
                        Log.e("", "=sadv=" + advertImg);
                        String advertAudio = "";
                        // The display time defaults to 1 second when any part of the setting chain
                        // is missing.
                        int count = 1;
                        try {
                            count = afpAdvResult.getAd().get(0).getSet().getSetting().getDisplay_time();
                        } catch (Exception e) {
                        }
                        if (!TextUtils.isEmpty(advertAudio)) {
                            updateAdvertAudioService(advertAudio);
                        }
                        if (!TextUtils.isEmpty(advertImg)) {
                        /*广告图片缓存*/
                            Map<String, String> mData = new HashMap<String, String>();
                            // The advert image URL is saved to preferences before the image is
                            // loaded.
                            mData.put(NativeDataSaveKey.AdvertImageURL, advertImg);
                            AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, mData, getActivity());
                        /*设置广告控件信息*/
                            String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
                            // Color.parseColor throws on a malformed colour string, and the outer
                            // catch turns that into decideLauncher.
                            splash_adv_ship.setCricleColor(Color.parseColor(colorString));
                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                            AdImgLoadComplete mAdImgLoadComplete = new AdImgLoadComplete(count, url, advertAudio, afpAdvResult);
                        /*加载结束 显示倒计时*/
                            splash_imageView1.setLoadingListener(mAdImgLoadComplete);
                            splash_imageView1.load(advertImg);
                            TimerTask task = new TimerTask() {
                                public void run() {
                                /*超时任务取消广告*/
                                    if (!isAdLoadFinish) {
                                        Log.w("sb", "广告图片加载超时 进首页");
                                        timeOut = true;
                                        decideLauncher();
                                    }
                                }
                            };
                            // Eight-second guard that runs on the Timer's own thread. If neither
                            // onComplete nor loadFailed has set isAdLoadFinish by then, timeOut is
                            // set and the launch moves on.
                            timer = new Timer();
                            timer.schedule(task, 8 * 1000);
                        } else {
                        /*广告为空的话 直接进首页*/
                            Log.w("sb", "广告为空 进首页");
                            decideLauncher();
                        }
                    } else {
                        decideLauncher();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "广告处理异常");
                    decideLauncher();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure skips the advert and continues to guide or home.
                decideLauncher();
            }
        });
    }

    protected void invokeOldAppfactoryStartAd() {
        DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver BaseMessageReciver) {
                if (BaseMessageReciver.state) {
                    try {
                        // url, img, audio and seconds fall back to empty strings and 1 second when
                        // absent. A missing data object throws, and the catch turns that into
                        // decideLauncher.
                        JSONObject jsonObject = BaseMessageReciver.orginData.optJSONObject("data");
                        String url = jsonObject.optString("url", "");
                        String advertImg = jsonObject.optString("img", "");
                        Log.e("", "=sadv=" + advertImg);
                        String advertAudio = jsonObject.optString("audio", "");
                        int count = jsonObject.optInt("seconds", 1);
                        if (!TextUtils.isEmpty(advertAudio)) {
                            // A non-empty audio URL is sent for caching before the image loads.
                            // initAdvertAudio later plays the local copy if its saved name
                            // matches.
                            updateAdvertAudioService(advertAudio);
                        }
                        if (!TextUtils.isEmpty(advertImg)) {
                        /*广告图片缓存*/
                            Map<String, String> mData = new HashMap<String, String>();
                            mData.put(NativeDataSaveKey.AdvertImageURL, advertImg);
                            AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, mData, getActivity());
                        /*设置广告控件信息*/
                            String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
                            splash_adv_ship.setCricleColor(Color.parseColor(colorString));
                            splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                            // This request has no AfpAdvResult, so the click statistics receive
                            // null.
                            AdImgLoadComplete mAdImgLoadComplete = new AdImgLoadComplete(count, url, advertAudio, null);
                            splash_imageView1.setLoadingListener(mAdImgLoadComplete);
                            splash_imageView1.load(advertImg);
                            TimerTask task = new TimerTask() {
                                public void run() {
                                /*超时任务取消广告*/
                                    if (!isAdLoadFinish) {
                                        Log.w("sb", "广告图片加载超时 进首页");
                                        timeOut = true;
                                        decideLauncher();
                                    }
                                }
                            };
                            timer = new Timer();
                            timer.schedule(task, 8 * 1000);
                        } else {
                        /*广告为空的话 直接进首页*/
                            Log.w("sb", "广告为空 进首页");
                            decideLauncher();
                        }
                    } catch (Exception e) {
                        Log.w("sb", "广告接口请求失败 进首页");
                        decideLauncher();
                    }
                } else {
                    Log.w("sb", "广告接口请求失败 进首页");
                    decideLauncher();
                }
            }

            @Override
            public void Failure(Object o) {
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }

            @Override
            public void otherData(String data) {
                Log.w("sb", "广告接口请求失败 进首页");
                decideLauncher();
            }
        }, new BaseMessageReciver());
    }

    @NonNull
    @Override
    public String[] getMustPermissons() {
        return AppfactoryPermissionUtils.getSplashMustPermissions(getActivity());
    }

    @NonNull
    @Override
    public String[] getNormalPermissons() {
        return AppfactoryPermissionUtils.getSplashNormalPermissions(getActivity());
    }

    @Override
    public void someOnePermissionDenied() {
        // Ends the app 500 ms after any permission is denied.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }

        }, 500);
    }

    /**
     * 广告加载完成后，初始化音频广告
     */
    protected void initAdvertAudio(String advertAudio) {
		/*获取广告音频缓存文件信息*/
        Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, getActivity());
        // The saved name is compared with the MD5 of the current audio URL plus ".mp3". The local
        // file is played only when the names match and getAudioFilePath found it; otherwise the
        // URL is streamed.
        String audioName = "";
        if (sharedData != null && sharedData.containsKey(NativeDataSaveKey.AdvertAudioMD5Name)) {
            audioName = sharedData.get(NativeDataSaveKey.AdvertAudioMD5Name).toString();
        }
        String path = getAudioFilePath(audioName);
        AudioItem audioItem = new AudioItem();
        // A fresh looping player is created for each advert. It stops on countdown end, on a
        // click, or in onDestroy.
        player = new MusicPlayer(getActivity());
        player.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY);//设置循环播放
        if (!TextUtils.isEmpty(path) && audioName.equals(MD5Encoder.encode(advertAudio) + ".mp3")) {
            audioItem.url = path;
        } else {
            audioItem.url = advertAudio;
        }
        player.addMediaObjs(audioItem);
        player.play();
    }

    /**
     * 判断路径是否存在
     */
    protected String getAudioFilePath(String audioName) {
        String url = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String advertAudioFilePath = Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + audioName;
            File file = new File(advertAudioFilePath);
            if (file.exists()) {
                if (advertAudioFilePath.endsWith(".mp3")) {
                    url = "file:///" + advertAudioFilePath;
                }
            }
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the advert detail page continues to guide or home, whatever its request
        // or result code.
        super.onActivityResult(requestCode, resultCode, data);
		/**广告页返回*/
        decideLauncher();
    }


    /**
     * 跳转到首页
     */
    protected void initHomeActivity() {
		/*获取app启动图url与之前获取到的进行比较，更新url*/
        Map<String, ? extends Object> sharedData = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, getActivity());
        String oldUrl = "";
        if (sharedData != null && sharedData.containsKey(NativeDataSaveKey.SplashImageURL)) {
            oldUrl = sharedData.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        // HomePageEntrance decides which activity serves as home. The launch image URL check
        // matches initGuideActivity.
        String newUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getStarting_img();
		/**启动图地址有变化时更新*/
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(oldUrl)) {
            updateSplashService(newUrl);
        }
        Intent intent = HomePageEntrance.getHomeActivity(getActivity());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Finishes the activity, then kills the process and exits the VM, so nothing after this call
     * runs.
     */
    protected final void killP() {
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    @Override
    public void onDestroy() {
        // Clears pending posts, the timeout and the countdown so that none of them navigates from
        // a destroyed fragment. The player leaves loop mode before it is stopped.
        super.onDestroy();
        configCache = null;
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (player != null) {
            player.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The advert audio follows the fragment's visibility: it resumes here and pauses in
        // onPause.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * One listener serves the advert view for image loaded, load failed and GIF frame progress. It
     * keeps the advert's seconds, click URL, audio URL and advert result for the click handler.
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete,FrameProgressListener,FaceBookImgLoadingListener {
        private int count = 0;
        private String url;
        private String advertAudio;

        AdImgLoadComplete(int seconds, String url, String advertAudio,AfpAdvResult afpAdvResult) {
            this.count = seconds;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        AfpAdvResult afpAdvResult;

        @Override
        public void onFarmes(int totle, int current) {
            // When the last GIF frame is reached, the countdown is cancelled and the launch moves
            // on. An animated advert can therefore end before its configured seconds.
            if(current>=totle){//gif图片结束
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                decideLauncher();

            }
            Log.w("asd", totle + "  " + current);
        }

        @Override
        public void onComplete() {
            // Set first, so a timeout task firing now sees the load as done. If the timeout
            // already fired, timeOut is true and nothing more happens here.
            isAdLoadFinish = true;
            /*加载出广告图片后 取消超时任务*/
            if (timer != null) {
                timer.cancel();
            }
            if (!timeOut) {
                /*延迟隐藏过渡图*/
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splash_imageView.setVisibility(View.GONE);
                    }
                }, 200);
                initAdvertAudio(advertAudio);
                /*广告图片显示完成后 根据广告配置显示倒计时控件*/
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The skip control cancels the countdown and the audio, then continues to
                        // guide or home.
                        countDownTimer.cancel();
                        if (player != null && player.isPlaying()) {
                            player.stop();
                        }
                        decideLauncher();
                    }
                });
                // Click-through is set up only when a click URL exists. It opens
                // StartAdInfoActivity for a result, and onActivityResult resumes the launch when
                // that page returns.
                if (!TextUtils.isEmpty(url)) {
                    splash_imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            if (player != null && player.isPlaying()) {
                                player.stop();
                            }
                            // Click statistics receive the advert result, which is null on the
                            // older advert path.
                            AfpStaticsUtils.clickStatics(afpAdvResult);
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.setType(NewsType.LINK);
                            articleItem.setTitle(getResources().getString(R.string.adtitile));
                            articleItem.setUrl(url);
                            CatalogItem catalogItem = new CatalogItem();
                            catalogItem.setCatname(getResources().getString(R.string.adtitile));
                            Intent intent = new Intent(getActivity(), StartAdInfoActivity.class);
                            intent.putExtra("data", articleItem);
                            intent.putExtra("catalog", catalogItem);
                            intent.putExtra("url", url);
                            int tag = 2;
                            intent.putExtra("tag", tag);
                            intent.putExtra("title", getResources().getString(R.string.adtitile));
                            intent.putExtra("share", true);
                            startActivityForResult(intent, 10086);
                        }
                    });
                }
                // The countdown runs count seconds; for example, 5 gives 5000 ms. With count 0 the
                // timer length is 0, but the bar's maximum becomes 1000 so it is still positive.
                countDownTimer = new CountDown(count * 1000);
                if (count == 0) {
                    splash_adv_ship.setMax(1 * 1000);
                } else {
                    splash_adv_ship.setMax(count * 1000);
                }
                Log.w("asd2", "     aaaaaaa");
                // Started only after both click listeners are in place.
                countDownTimer.start();


            } else {
                /*超时任务已进入下一页*/
            }
        }

        @Override
        public void loadFailed() {
            /*加载失败 取消超时任务*/
            if (timer != null) {
                timer.cancel();
            }
            isAdLoadFinish = true;
            if (!timeOut) {
                /*直接进首页*/
                decideLauncher();
            }
        }
    }

    /**
     * 请求完服务器最新参数
     */
    class OtherConfigCallBack implements LoadNetworkBack<OtherConfigReciver> {

        @Override
        public void Suceess(OtherConfigReciver otherConfigReciver) {
            // Each value from the extra configuration request is copied into the global config
            // only when non-empty. Image URLs are also passed to GlideUtils.loadUrl. Failure and
            // otherData change nothing, so the earlier values remain.
            if (otherConfigReciver.state) {
                /**同步H5加载图数据*/
                if (otherConfigReciver.getmH5LoadImg()!=null
                        &&!TextUtils.isEmpty(otherConfigReciver.getmH5LoadImg())){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity().getApplicationContext()).setH5LoadImg(otherConfigReciver.getmH5LoadImg());
                    GlideUtils.loadUrl(otherConfigReciver.getmH5LoadImg(),getActivity().getApplicationContext());
                }
                if (otherConfigReciver.getAudioBgImage()!=null
                        &&!TextUtils.isEmpty(otherConfigReciver.getAudioBgImage())){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity().getApplicationContext()).setAudioBgImage(otherConfigReciver.getAudioBgImage());
                    GlideUtils.loadUrl(otherConfigReciver.getAudioBgImage(),getActivity().getApplicationContext());
                }
                if (otherConfigReciver.getHostSpider()!=null
                        &&!TextUtils.isEmpty(otherConfigReciver.getHostSpider())){
                    // hostSpider and member are stored in static fields of OtherConfig instead of
                    // on the config instance.
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider = otherConfigReciver.getHostSpider();
                }
                /**同步会员接口数据*/
                if (otherConfigReciver.getMember()!=null
                        &&!TextUtils.isEmpty(otherConfigReciver.getMember())){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member = otherConfigReciver.getMember();
                }
            }
        }

        @Override
        public void Failure(Object o) {

        }

        @Override
        public void otherData(String data) {

        }
    }
    protected void getOtherConfig() {
        // Called from initApp without waiting. Its callback updates globals independently of the
        // location and configuration path, whenever the reply arrives.
        OtherConfigCallBack otherCallBack = new OtherConfigCallBack();
        DataInvokeUtil.getOtherConfig(otherCallBack,new OtherConfigReciver());
    }
    /**
     * 倒计时实体类
     */
    class CountDown extends CountDownTimerUtil {
        /**
         * Ticks every 10 ms, and progress is the elapsed time. For 5000 ms with 3200 ms left,
         * setProgress receives 1800 against a maximum of 5000.
         */
        private long millisInFuture;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the looping audio is stopped before continuing to guide or
            // home.
            Log.e("", "CountDown === onFinish");
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            decideLauncher();
        }
    }
}
