/*
 * Runs the app's launch screen: once permissions are granted it starts services and SDKs, shows a
 * cached or bundled splash image, gets the device location, and then loads the app configuration
 * from the server, falling back to the cached server copy and then to the packaged asset. The
 * configuration then yields a loading image, a version check, an optional timed advert with audio
 * and a skip button, and finally the guide or home activity. Control moves through asynchronous
 * callbacks, a Handler and a java.util.Timer, which share the isAdLoadFinish, timeOut, timer,
 * countDownTimer and player fields. Each failure path ends in decideLauncher or, if no
 * configuration parses at all, in killing the process.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.appfactory.utils.AppfactoryPermissionUtils;
import com.ixnevex.appfactory.utils.UpdateConfigs;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.CountDownTimerUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RoundProgressBar;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.DownloadManager;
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

public class SplashAcvity extends AbsPermissionActivity {
    protected NetImageView splash_imageView;
    protected NetImageView splash_imageView1;
    protected String SplashImagePath;
    /**
     * Set by the advert image listener when loading ends, successful or not, and read by the
     * 8-second timeout task, so that only one of the two goes on to decideLauncher.
     */
    protected boolean isAdLoadFinish = false;
    /**
     * Set by the timeout task; once true, a late image callback returns at once, because the
     * launcher decision has already been made.
     */
    protected boolean timeOut = false;
    protected Timer timer;
    protected Handler handler = new Handler();
    protected long MaxDelayTime = 3000;//ms 最大的Splash显示时间
    protected long CreateTime;
    protected MusicPlayer player;//广告声音播放器
    protected RoundProgressBar splash_adv_ship;
    /**
     * Created in AdImgLoadComplete.onComplete, so the click handlers that cancel it exist only
     * after the advert has appeared.
     */
    protected CountDown countDownTimer;
    protected final String ConfigFileName = "configuration.json";
    public boolean flag = true;
    String configCache;//在这个activity一直定义，这个activity结束就置为null
    int currentDefaultLoadTimes;
    int maxDefaultLoadTimes = 10;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    String[] getPermissons() {
        return AppfactoryPermissionUtils.getNeedGrantPermissions(this);
    }

    /**
     * When any permission is refused, the activity finishes and the process is killed after 500
     * ms, so startup never goes on without the full permission set.
     */
    @Override
    void someOnePermissionDenied() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }

    @Override
    void allPermissionAllowed() {
        initApp();
    }

    /**
     * Entry point once every permission is allowed. configCache is read here, before
     * loadServerConfig overwrites the cache file, so it holds the configuration from the previous
     * launch; compareGuideImageIsNew later compares it with the new one.
     */
    protected void initApp() {
        intiThirdPlatform();
        configCache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);//打开app时，第一次获取存在本地的配置信息(不管是服务器的还是本地的)
        if (TextUtils.isEmpty(configCache)) {
            configCache = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        }

        // The reference time for goHome and checkVersion, which hold the splash for up to
        // MaxDelayTime measured from here.
        CreateTime = System.currentTimeMillis();//start time of execute this Activity
        DataInvokeUtil.initVariable(this);
        startGlobalService();
        splash_adv_ship = (RoundProgressBar) Utility.findViewById(mRootView, R.id.splash_adv_ship);
        splash_imageView = (NetImageView) Utility.findViewById(mRootView, R.id.splash_imageView);
        splash_imageView1 = (NetImageView) Utility.findViewById(mRootView, R.id.splash_imageView1);
        //isCacheCompele表示缓存的欢迎页面图片(在splash页面)是否是完成的，且存在
        boolean isCacheCompele;
        Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, SplashAcvity.this);
        if (temp != null && temp.containsKey(NativeDataSaveKey.SplashImage)) {
            isCacheCompele = (boolean) temp.get(NativeDataSaveKey.SplashImage);//缓存splash图片已下载成功
        } else {
            isCacheCompele = false;//缓存splash图片下载还没有完成
        }
        temp = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        String local_path = "";
        if (temp != null && temp.containsKey(NativeDataSaveKey.SplashImageURL)) {
            local_path = temp.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        // The cached splash counts as present only when the stored URL resolves to a usable file
        // in either the image loader's disk cache or the path given by
        // Utility.getGlideCacheFilePath.
        boolean isExit = FileUtil.isFileEnable(ImageLoader.getInstance().getDiskCache().get(local_path)) ||
                FileUtil.isFileEnable(Utility.getGlideCacheFilePath(SplashAcvity.this, local_path));
        // All three conditions must hold (preference flag true, non-empty URL, file on disk);
        // otherwise both image views show the bundled splash_image drawable.
        if (isCacheCompele && !TextUtils.isEmpty(local_path) && isExit) {
            loadSplashImageFromCache();//加载缓存的欢迎页面
        } else {
            splash_imageView.defaultRes = R.drawable.splash_image;
            splash_imageView.setDefaultRes();
            splash_imageView1.defaultRes = R.drawable.splash_image;
            splash_imageView1.setDefaultRes();
        }
        // The configuration request starts from the location callbacks, so everything after this
        // waits until location succeeds or fails.
        getNativeLocation();//获取当前经纬度和地址
        iniDownLoadService();
    }

    private void iniDownLoadService() {
        DownloadManager.getInstace().onStartCommand(this);
    }

    /**
     * Both callbacks dispose the location helper before going on, and both call loadServerConfig,
     * so a failed lookup only leaves the global address and coordinates unset.
     */
    protected void getNativeLocation() {
        final BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                baiduLocationUtils.dispose();
                //存储地址
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                loadServerConfig();
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                loadServerConfig();
            }
        });
    }


    /**
     * generatePkgValue runs first, before anything reads NativeDataSaveKey values. Each SDK is set
     * up only when its key string resource is non-empty; the statistics channel name is passed
     * even when empty.
     */
    protected void intiThirdPlatform() {
        // 初始化data文件的package_name
        NativeDataSaveKey.generatePkgValue(getApplicationContext());
        String TingYunAppId = getString(R.string.tingyun_appkey);
        if (!TextUtils.isEmpty(TingYunAppId)) {
            //初始化听云
            TingYunUtils.regist(getApplicationContext(), TingYunAppId);
        }

        String key = getString(R.string.baidutongjikey);
        String channel = getString(R.string.baidutongji_channel_name);
        if (!TextUtils.isEmpty(key)) {
            //初始化baidutongji
            StatService.setDebugOn(true);//在调试模式下，如果初始化失败，会有错误信息打印输出
            StatService.setAppKey(key);
            StatService.setAppChannel(channel);
            StatService.start(getApplicationContext());
        }
    }

    /**
     * 获取云端的配置(含Splash 图片)
     */
    protected void loadServerConfig() {
        // First of three configuration sources. A response whose state is true is saved whole to
        // the cache file, which loadNativeServerCacheConfig and the next launch's initApp read
        // back. Any other outcome (state false, failure or unexpected data) falls through to the
        // cached copy.
        DataInvokeUtil.getServerAppConfig(this, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver msg) {
                if (msg.state) {
                    FileUtil.saveData(msg.orginData.toString(), FileUtil.CACHE, ConfigFileName);
                    JSONObject jsonObject = msg.orginData.optJSONObject("data");
                    AppFactoryGlobalConfig.initServerConfig(jsonObject, false, SplashAcvity.this);//初始化服务器的全局配置信息
                    // Broadcasts the splash URL on every successful fetch; initHomeActivity and
                    // initGuideActivity broadcast again only when the stored URL differs.
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).getStarting_img());
                    if (!loadDefaultLoadingImg()) {//如果没有本地缓存的默认的本地图片,就加载服务器的默认图片
                        loadServerDefaultLoadingImage();
                    }
                } else {
                    loadNativeServerCacheConfig();
                }
            }

            @Override
            public void Failure(Object msg) {
                Log.d(TAG, "" + msg);
                loadNativeServerCacheConfig();
            }

            @Override
            public void otherData(String msg) {
                Log.d(TAG, msg);
                loadNativeServerCacheConfig();
            }
        }, new BaseMessageReciver());
    }

    /**
     * 获取缓存的云端的配置
     */
    protected void loadNativeServerCacheConfig() {
        // Second source: the response saved by an earlier successful fetch. An empty file or a
        // JSON parse error moves on to the packaged configuration.
        String config = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);//获得服务端的配置信息
        if (TextUtils.isEmpty(config)) {
            loadNativePackageConfig();
        } else {
            try {
                AppFactoryGlobalConfig.initServerConfig(new JSONObject(config).optJSONObject("data"), false, SplashAcvity.this);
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
     * 获取本地产品包的配置
     */
    protected void loadNativePackageConfig() {
        // Last source, the asset named by app_global_configpath. It passes true as the second
        // argument to initServerConfig, where the server and cache paths pass false. If this also
        // throws, the user sees a toast and the process is killed, since no configuration is left
        // to run on.
        String config = AssetsManager.getTextFromAssetsFile(SplashAcvity.this, getString(R.string.app_global_configpath));
        try {
            AppFactoryGlobalConfig.initServerConfig(new JSONObject(config).optJSONObject("data"), true, SplashAcvity.this);
            if (!loadDefaultLoadingImg()) {
                loadServerDefaultLoadingImage();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 更新splash图片
     *
     * @param url splash图片地址
     */
    protected void updateSplashService(String url) {
        // The broadcast carries the action "AppGlobalBroadcast", this package name, code 1 and the
        // image URL; updateAdvertAudioService sends the same shape with code 3.
        Intent updateIntent = new Intent();
        updateIntent.setAction("AppGlobalBroadcast");
        updateIntent.putExtra("pkg", getPackageName());
        updateIntent.putExtra("code", 1);
        updateIntent.putExtra("url", url);
        sendBroadcast(updateIntent);
    }

    /**
     * 通知更新广告声音
     *
     * @param advertAudioURL 广告声音地址
     */
    protected void updateAdvertAudioService(String advertAudioURL) {
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 3);
        intent.putExtra("url", advertAudioURL);
        sendBroadcast(intent);
    }

    /**
     * 开启AppGlobalService
     */
    protected void startGlobalService() {
        // A failure to start the service is only logged; startup goes on without it.
        try {
            Intent intent = new Intent();
            intent.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Called only after initApp has found the stored URL and its cached file, and loads that same
     * URL into the lower image view.
     */
    protected void loadSplashImageFromCache() {
        Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        String local_path = "";
        if (temp.containsKey(NativeDataSaveKey.SplashImageURL)) {
            local_path = temp.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        splash_imageView.load(local_path);
    }

    /**
     * 加载默认的(本地)Loading Page 图片
     *
     * @return 本地是否有默认的Loading page图片
     */
    protected boolean loadDefaultLoadingImg() {
        // The advert host is copied into DataInvokeUtil on both branches, before initAdImageView
        // requests the advert.
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host();
        // Returns true only on the local branch, which always ends in goHome. Otherwise the caller
        // fetches the loading image from the server.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).isLocalConfig()) {//本地图片的情况
            // The drawable name is the configured loading image name with its suffix removed, e.g.
            // "loading_red.png" gives "loading_red"; if no drawable has that name (id 0 or less)
            // or the lookup gives null, default_loading is used.
            String id = FileUtil.getFileNameNoSuffix(
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img());
            int resId = Utility.getResId(this, id, "drawable");
            if (resId <= 0) resId = R.drawable.default_loading;
            Drawable drawable = getResources().getDrawable(resId);
            if (drawable == null) {
                drawable = getResources().getDrawable(R.drawable.default_loading);
            }
            AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable;
            goHome();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载服务器Loading Page 图片
     */
    protected void loadServerDefaultLoadingImage() {
        // The ImageView is never attached to the layout; it only gives the loader a target so the
        // bitmap comes back through the listener.
        ImageView imageView = new ImageView(this);
        ImageLoader.getInstance().displayImage(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img(), imageView,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        //开始加载
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Marking the configuration local makes loadDefaultLoadingImg take its
                        // drawable branch, so a failed download still reaches goHome with a
                        // bundled image.
                        AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).setLocalConfig(true);//加载失败
                        loadDefaultLoadingImg();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {//网络图片加载成功
                            AppFactoryGlobalConfig.defaultImageLoadDrawable =
                                    new BitmapDrawable(getResources(), loadedImage);
                            goHome();
                        } else {
                            AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).setLocalConfig(true);//加载失败
                            loadDefaultLoadingImg();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load is handled exactly like a failed one.
                        onLoadingFailed(null, null, null);
                    }
                });
    }

    /**
     * 设置默认的高度(默认页)
     *
     * @param d 原图
     * @return 缩放后的图片
     */
    protected Drawable setDefaultImageSize(Drawable d) {
        // Scales so the height matches default_loading_imgsize and keeps the aspect ratio: a
        // 200x100 bitmap with a 50 px dimension gives w = 50/100*200 = 100, then h = 100/200*100 =
        // 50. The cast requires a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        int height = getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int w = (int) (((float) height / (float) bitmap.getHeight()) * (float) bitmap.getWidth());
        int h = (int) (((float) w / (float) bitmap.getWidth()) * (float) bitmap.getHeight());
        bitmap = BitmapUtil.zoomBitmap(bitmap, w, h);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Same scaling as the Drawable overload, applied to a Bitmap directly.
     */
    protected Drawable setDefaultImageSize(Bitmap bitmap) {
        int height = getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int w = (int) (((float) height / (float) bitmap.getHeight()) * (float) bitmap.getWidth());
        int h = (int) (((float) w / (float) bitmap.getWidth()) * (float) bitmap.getHeight());
        bitmap = BitmapUtil.zoomBitmap(bitmap, w, h);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Holds the splash until MaxDelayTime after CreateTime: if 1200 ms have passed, the advert
     * step runs 3000 - 1200 = 1800 ms later; if 3500 ms have passed, it runs after 10 ms. Nothing
     * is scheduled here when checkVersion shows a dialog.
     */
    protected void goHome() {
        if (!checkVersion()) {
            flag = true;
            long delay = System.currentTimeMillis() - CreateTime;
            if (delay >= MaxDelayTime) {//延时
                delay = 10;
            } else {
                delay = MaxDelayTime - delay;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdImageView();
                }
            }, delay);

        }
    }

    //检查版本更新，当提示对话框弹出时，返回true
    private boolean checkVersion() {
        // This local flag hides the field of the same name; it is the return value and is true
        // whenever an update dialog was shown.
        boolean flag = false;
        UpdateConfigs updateconfig = new UpdateConfigs(this);
        AppFactoryGlobalConfig.ServerAppConfigInfo configinfo =
                AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this);
        // A forced update returns true and schedules nothing further from this class.
        if (configinfo.getIs_force() == 1) {//强制更新
            updateconfig.forceUpdate(configinfo.getUpdate_url());
            flag = true;
        } else {//判断版本号，需要更新时弹出提示框
            if (updateconfig.isNeedUpdate(configinfo.getAndroid_update_versio())) {
                // For an optional update, continuing past the dialog schedules initAdImageView
                // with the same remaining-delay rule as goHome.
                updateconfig.updateInfo(new UpdateConfigs.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        long delay = System.currentTimeMillis() - CreateTime;
                        if (delay >= MaxDelayTime) {//延时
                            delay = 10;
                        } else {
                            delay = MaxDelayTime - delay;
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initAdImageView();
                            }
                        }, delay);
                    }
                }, configinfo.getUpdate_url());
                flag = true;//弹出提示框进行更新
            }
        }
        return flag;
    }

    /**
     * 判断使用引导页面，还是直接进入首页
     */
    protected void decideLauncher() {
        // The guide flow applies when the need_guideimg resource is empty or "1"; any other value
        // goes straight to the home screen.
        String need_guideimg = getResources().getString(R.string.need_guideimg);
        if (TextUtils.isEmpty(need_guideimg) || "1".equals(need_guideimg)) {
            boolean lookedGuideImg = false;//用户是否已经看过引导页
            Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, SplashAcvity.this);
            if (temp != null && temp.containsKey(NativeDataSaveKey.GuideImageLooked)) {
                lookedGuideImg = (boolean) temp.get(NativeDataSaveKey.GuideImageLooked);
            }
            boolean isGuidesEmpty = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0;
            // Home is chosen when the user has already seen the guide and the guide images are
            // unchanged. Otherwise the guide is shown only if the configuration lists at least one
            // guide image.
            if (lookedGuideImg && !compareGuideImageIsNew()) {
                initHomeActivity();
            } else {
                if (!isGuidesEmpty) {//引导页不为空时再判断引导页
                    initGuideActivity();
                } else {
                    initHomeActivity();
                }
            }
        } else {
            initHomeActivity();
        }
    }

    /**
     * Builds a separate config object from the previous launch's configCache and compares its
     * guide image JSON with the current configuration's, returning the negation of
     * GuideActivity.compareGuideImage. It returns true when configCache is empty or parsing
     * throws, so the guide can be shown again in those cases.
     */
    protected boolean compareGuideImageIsNew() {
        boolean isNew = true;
        if (!TextUtils.isEmpty(configCache)) {
            try {
                JSONObject jsonObject = new JSONObject(configCache);
                JSONObject data = jsonObject.optJSONObject("data");
                AppFactoryGlobalConfig.ServerAppConfigInfo oldver = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                oldver.initServerConfig(data, true, this);
                String oldimg = oldver.getGuide_img_json().toString();
                String newimg = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
                isNew = GuideActivity.compareGuideImage(oldimg, newimg);
                isNew = !isNew;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isNew;
    }

    protected void initGuideActivity() {
        String url = "";
        // A new starting image URL is broadcast only when it is non-empty and differs from the one
        // already stored, before the guide is opened.
        Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        if (temp != null && temp.containsKey(NativeDataSaveKey.SplashImageURL)) {
            url = temp.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String newurl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();
        if (!TextUtils.isEmpty(newurl) && !newurl.equals(url)) {//更换splash图片
            updateSplashService(newurl);
        }
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        // finish() here also cancels the advert timer and stops the advert audio through the
        // override below.
        finish();
    }

    //初始化广告页面
    protected void initAdImageView() {
        // Only an is_ad value of 1 requests an advert. Every failure path, including a bad
        // response, an empty image URL or an exception while parsing, goes straight to
        // decideLauncher.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_ad() == 1) {//展示广告
            DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
                @Override
                public void Suceess(BaseMessageReciver msg) {
                    if (msg.state) {
                        try {
                            JSONObject response = msg.orginData.optJSONObject("data");
                            // "url" is where a tap on the advert leads and "img" is the picture;
                            // "seconds" defaults to 0 when absent.
                            String realurl = response.optString("url", "");
                            String url = response.optString("img", "");
                            Log.e("", "=sadv=" + url);
                            String advertAudio = response.optString("audio", "");
                            int seconds = response.optInt("seconds", 0);

                            if (!TextUtils.isEmpty(advertAudio)) {
                                //mp3  splash页面的广告播放时更新服务
                                updateAdvertAudioService(advertAudio);
                            }

                            if (!TextUtils.isEmpty(url)) {//显示广告
                                //存储广告图片的地址
                                Map<String, String> local_path = new HashMap<>();
                                local_path.put(NativeDataSaveKey.AdvertImageURL, url);
                                AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, local_path,
                                        SplashAcvity.this);
                                //设置splash_adv_ship的color
                                String color = AppFactoryGlobalConfig.getAppServerConfigInfo
                                        (SplashAcvity.this).getColor();
                                // Color.parseColor throws on an unparsable color string; the catch
                                // below then skips the advert and goes on to decideLauncher.
                                splash_adv_ship.setCricleColor(Color.parseColor(color));
                                splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));//设置splash_adv_ship的文字
                                splash_imageView1.checkFilesuffix = false;
                                splash_imageView1.openDefaultRes = false;
                                // The listener holds the countdown length, tap target and audio
                                // URL until the image actually appears.
                                splash_imageView1.completeListener = new AdImgLoadComplete(seconds, realurl, advertAudio);
                                splash_imageView1.load(url);
                                // If the image has not finished loading 8 seconds after the
                                // request, the task marks timeOut, detaches the listener so a late
                                // load does nothing, and moves on to the launcher.
                                TimerTask task = new TimerTask() {//规定时间内没有加载完成就跳过广告
                                    @Override
                                    public void run() {
                                        if (!SplashAcvity.this.isAdLoadFinish) {
                                            SplashAcvity.this.timeOut = true;
                                            splash_imageView1.completeListener = null;
                                            decideLauncher();
                                        }
                                    }
                                };
                                timer = new Timer();
                                //定义时间
                                timer.schedule(task, 8000);
                            } else {
                                decideLauncher();
                            }
                        } catch (Exception ee) {
                            decideLauncher();//容错处理
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void Failure(Object msg) {
                    decideLauncher();//容错处理
                }

                @Override
                public void otherData(String msg) {
                    decideLauncher();//容错处理
                }
            }, new BaseMessageReciver());
        } else {
            decideLauncher();
        }
    }


    /**
     * 广告图片加载完成之后的处理
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete {
        private int count = 0;
        private String url = "";
        private String advertAudio = "";

        /**
         * @param count       广告时间
         * @param url         广告的交互url
         * @param advertAudio 广告声音mp3链接
         */
        AdImgLoadComplete(int count, String url, String advertAudio) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
        }

        /**
         * 广告图片加载完成之后的处理
         */
        @Override
        public void onComplete() {
            // The base splash view is hidden 200 ms after the advert image reports completion.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splash_imageView.setVisibility(View.GONE);
                }
            }, 200);
            isAdLoadFinish = true;
            timer.cancel();
            if (timeOut) {
                return;
            }
            initAdvertAudio(advertAudio);
            splash_adv_ship.setVisibility(View.VISIBLE);
            // The skip button cancels the countdown and stops the audio before deciding, so
            // onFinish cannot call decideLauncher a second time.
            splash_adv_ship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer.cancel();
                    if (null != player && player.isPlaying()) {
                        player.stop();
                    }
                    decideLauncher();
                }
            });
            if (!TextUtils.isEmpty(url)) {
                // Tapping is enabled only when the advert has a target URL. It stops the countdown
                // and audio and opens the detail screen; onActivityResult then continues startup.
                splash_imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownTimer.cancel();
                        if (null != player && player.isPlaying()) {
                            player.stop();
                        }
                        Intent intent = new Intent(SplashAcvity.this,
                                StartAdInfoActivity.class);
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 10086);
                    }
                });
            }
            // The countdown length and the ring's maximum share the same millisecond scale:
            // seconds = 5 gives 5000 for both, and onTick reports elapsed time against it.
            countDownTimer = new CountDown(count * 1000);
            splash_adv_ship.setMax(count * 1000);
            countDownTimer.start();
        }

        @Override
        public void loadFailed() {
            timer.cancel();
            isAdLoadFinish = true;
            if (timeOut) {
                return;
            }
            decideLauncher();
        }
    }


    /**
     * 初始化广告页面声音
     */
    protected void initAdvertAudio(String advertAudio) {
        // The stored name of a previously downloaded file is reused only if it equals the MD5 of
        // the current audio URL plus ".mp3"; otherwise the remote URL is played. Playback loops
        // until something stops it.
        String audioName = "";
        Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, SplashAcvity.this);
        if (temp != null && temp.containsKey(NativeDataSaveKey.AdvertAudioMD5Name)) {
            audioName = temp.get(NativeDataSaveKey.AdvertAudioMD5Name).toString();
        }
        String audioPath = getAudioFilePath(audioName);
        AudioItem item = new AudioItem();
        player = new MusicPlayer(SplashAcvity.this);
        player.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY);//循环
        if (!TextUtils.isEmpty(audioPath) && audioName.equals(MD5Encoder.encode(advertAudio) + ".mp3")) {
            item.url = audioPath;
        } else {
            item.url = advertAudio;
        }
        player.addMediaObjs(item);
        player.play();
    }


    protected String getAudioFilePath(String audioName) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            String filepath = Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + audioName;
            File file = new File(filepath);
            if (file.exists() && filepath.endsWith(".mp3")) {
                filepath = "file:///" + filepath;
                return filepath;
            }
        }
        return "";
    }


    /**
     * Ticks every 10 ms and drives the skip ring's progress with elapsed time, millisInFuture
     * minus the remaining time; when it ends, it stops the audio and continues startup.
     */
    class CountDown extends CountDownTimerUtil {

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
            Log.e("", "CountDown === onFinish");
            if (null != player && player.isPlaying()) {
                player.stop();
            }
            decideLauncher();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        decideLauncher();
    }


    /**
     * 初始化首页
     */
    protected void initHomeActivity() {
        // As in initGuideActivity, a changed non-empty starting image URL is broadcast before the
        // home activity returned by HomePageEntrance is started.
        String url = "";
        Map<String, ?> temp = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        if (temp != null && temp.containsKey(NativeDataSaveKey.SplashImageURL)) {
            url = temp.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String newurl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();
        if (!TextUtils.isEmpty(newurl) && !newurl.equals(url)) {
            updateSplashService(newurl);
        }
        Intent intent = HomePageEntrance.getHomeActivity(this);

        startActivity(intent);
        finish();
    }

    @Override
    public void changedTheme(int main_bgcolor, int systemColor) {
    }

    @Override
    public void onBackPressed() {
        // Leaving the splash with Back ends the whole process rather than returning to a previous
        // screen.
        super.onBackPressed();
        killP();
    }

    /**
     * Finishes the activity, which runs the cleanup in finish(), and then kills the process.
     */
    protected final void killP() {
        finish();
        //Kill
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public void finish() {
        // Clears the previous-launch configuration, cancels any pending advert timeout, and
        // switches the player out of looping mode before stopping it, so no audio or timer
        // outlives the splash.
        configCache = null;
        if (timer != null) {
            timer.cancel();
        }
        if (null != player) {
            player.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
            if (player.isPlaying()) {
                player.stop();
            }
        }
        super.finish();
    }

    @Override
    public int getStatusBarColor() {
        return 0;//透明
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push SDK is told about resume and pause in step with the activity, and advert audio
        // pauses and resumes with it.
        JPushInterface.onResume(this);
        if (null != player) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (null != player) {
            player.pause();
        }
    }
}
