/*
 * Runs the app's main screen: a pager of bottom-menu tabs built from menu data in the launch
 * intent or in cached JSON, a radio circle view tied to a bound playback service, and startup
 * chores. onCreate sets up the views first, because handleIntent and checkMenusData both feed
 * setFragments, which needs the tab view, pager and adapter that initViews creates. EventBus
 * events show or hide the radio view and start the tab bar's rocket animation. Permission results
 * from the platform and from EasyPermissions lead to checkNewVersion and the one-time login log. A
 * back press first leaves full-screen video, then steps back through the web tab's history, then
 * asks for a second press before exiting.
 */
package com.veldetro.wangjie.jntv.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.radio.RadioCircleView;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.news.HomeFragment;
import com.evterio.news.event.ShowRocketEvent;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.BottomMenusResult;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.baoliao.thirdlibrary.NineGridVidew;
import com.evterio.news.page.htmlcontent.WenZhengFragment;
import com.evterio.news.utils.WebViewCacheManager;
import com.evterio.push.HandleJumpUtils;
import com.evterio.push.UMPushHelper;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.base.utils.Utility;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.ui.adapter.NewHomePagerAdapter;
import com.veldetro.wangjie.jntv.ui.widget.NoScrollViewPager;
import com.veldetro.wangjie.jntv.ui.widget.TabView;
import com.veldetro.wangjie.jntv.wxapi.AppStateDetector;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, onAirUpdateVersion.UpdatePermissionCallback {

    /**
     * The platform permission request and the settings-screen launch both use this code, and
     * onRequestPermissionsResult and onActivityResult each match against it.
     */
    private static final int PERMISSION_REQUEST_CODE_PHONE_STATE = 121; // 手机状态权限请求码
    /**
     * Holds the PUSH_MODEL extra of the launch intent and is set only in handleIntent.
     */
    private String clickPushStr;
    /**
     * Latch set by the first loginUploadLog call, so each activity instance sends the login log at
     * most once.
     */
    private boolean    isMainDian      = false;
    /**
     * Time of the last accepted checkNewVersion call. Because it starts at 0, the first call
     * always passes the interval test.
     */
    private long       lastClickTime   = 0;

    private TabView           tabView;
    private NoScrollViewPager viewPager;

    private NewHomePagerAdapter newHomePagerAdapter;

    /**
     * Shown, hidden and filled with track data only by playStatusChange.
     */
    private RadioCircleView mRadioCircleView;
    /**
     * Minimum gap in milliseconds between update checks. For example, getPermission in onCreate
     * followed by onPermissionsGranted 300 ms later starts only one check.
     */
    private static final long CLICK_INTERVAL = 1000L;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Set after super.initTitleBar(), so this value is the one left in place whatever the base
        // method assigned.
        this.isShowStatus = false;
    }

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // If an instance is already in the task, the activities above it are cleared. With this
        // flag alone and the default launch mode, that instance is recreated, so onCreate and
        // handleIntent see the new extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Created in bindPalyService and passed to unbindService in onDestroy, so it must be set
     * before the activity can be destroyed.
     */
    private ServiceConnection mPlayServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because its findViewById lookups need it.
        setContentView(R.layout.fecore_activity_home);
        Log.d("qqqqqq", "app首===onCreate");
        // Must run before handleIntent and checkMenusData, since both can reach setFragments,
        // which uses tabView, viewPager and newHomePagerAdapter.
        initViews();
        handleIntent();
        // Binding is asynchronous: RippleApi receives the PlayService only later, in
        // PlayServiceConnection.onServiceConnected.
        bindPalyService();
        // Paired with DownloadApk.unregisterBroadcast in onDestroy.
        DownloadApk.registerBroadcast(this);
        onIsGrayApp();
        //注册push
        if (IService.getService(IUserData.class).isLogined()) {
            // The push alias is set only for a logged-in user; the tag on the next line is set for
            // everyone.
            IService.getService(IPush.class).setAlias(this, IService.getService(IUserData.class).getUserId());
        }
        IService.getService(IPush.class).setTags(this, "NewAppfactory");
        // Runs after handleIntent, so when both the intent and the cache hold menus, setFragments
        // runs twice and the cached menus are the ones left showing.
        checkMenusData();

        AnalysysAgent.launchSource(13);
        AnalysysAgent.pageView(this, "天下涪城-安卓-首页");
        //push检查
        checkPush();
        //检查更新
        getPermission();
    }

    // 检查并申请权限
    @Override
    public void checkPhoneStatePermission() {
        // Does nothing once READ_PHONE_STATE is granted. Otherwise it shows the explanation dialog
        // when the platform asks for a rationale, or requests the permission directly. Both paths
        // use code 121, so the answer arrives in onRequestPermissionsResult. onActivityResult
        // calls this again after the settings screen returns.
        Log.d("qqq54321-----", "checkPhoneStatePermission-1");
        // 首先检查权限是否已经被授予
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 权限未被授予，检查是否需要解释为什么需要该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // 如果需要，显示对话框向用户解释权限的用途
                showPermissionExplanationDialog();
            } else {
                // 不需要解释权限，直接请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_REQUEST_CODE_PHONE_STATE);
            }
        }
    }

    //还有一个需要用系统权限  REQUEST_MANAGE_FILES_ACCESS
    private static final int REQUEST_MANAGE_FILES_ACCESS = 2;

    // 跳转到应用详情页面
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Started for a result with code 121, so returning from the settings page runs
        // checkPhoneStatePermission again through onActivityResult.
        startActivityForResult(intent, PERMISSION_REQUEST_CODE_PHONE_STATE); // 使用正确的请求码
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles its own request codes here: code 1 leads to
        // onPermissionsGranted, onPermissionsDenied and the @AfterPermissionGranted method. The
        // phone-state check below runs separately.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // 检查权限请求结果
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限被授予，执行相关操作
            Log.d("pushAppMsg==========", "给权限了， 重新走一遍");
            // Only grantResults[0] is checked, because code 121 always requests the single
            // READ_PHONE_STATE permission. onMusicPauseCallBack queues the same value 0 for a
            // playing track.
            AppStateDetector.addToQueue(0); //有权限后重新走一遍
        }
    }

    private void showPermissionDeniedMessage() {
        // 显示一个对话框告知用户相关权限被拒绝的影响
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Informational only: the single button just dismisses the dialog.
        builder.setMessage("某些功能需要该权限才能正常工作，您可以在设置中随时更改权限设置")
                .setPositiveButton("确定", null)
                .show();
    }

    private void showPermissionPermanentlyDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // "Go to settings" opens the app details page through openAppSettings; "Cancel" only
        // closes the dialog.
        builder.setTitle("权限被永久拒绝") // 设置对话框标题
                .setMessage("您已永久拒绝此权限请求，某些功能将无法正常使用。如需开启权限，请到设置中手动启用。")
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", null) // 提供取消选项
                .show();
    }


    // 显示解释需要权限的对话框
    private void showPermissionExplanationDialog() {
        // The dialog has three outcomes: grant sends the runtime request with code 121, cancel
        // does nothing, and settings calls openAppSettings.
        new AlertDialog.Builder(this)
                .setTitle("需要获取手机状态权限")
                .setMessage("我们需要访问您的手机状态权限来提供更好的服务，包括：\n\n" +
                        "• 识别设备信息以保障账户安全\n" +
                        "• 优化应用在通话中的体验\n" +
                        "• 提供与设备状态相关的功能")
                .setPositiveButton("授予权限", (dialog, which) -> {
                    // 用户同意授予权限，在这里以运行时请求权限的对话框弹出，等待用户授权
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            PERMISSION_REQUEST_CODE_PHONE_STATE);
                })
                .setNegativeButton("取消", null) // 用户选择取消，不授予权限
                .setNeutralButton("设置", (dialog, which) -> {
                    // 跳转到应用详情页面，让用户手动开启权限
                    openAppSettings();
                }).create().show();
    }

    protected void checkPush() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean areNotificationsEnabled = manager.areNotificationsEnabled();
        // The prompt appears on every onCreate for as long as notifications stay disabled for the
        // app. The "Open" button hands off to Utility.jumpNotificationSetting.
        if (!areNotificationsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示：");
            builder.setMessage("为了能收到推送内容，请打开消息通知权限。");
            builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utility.jumpNotificationSetting(HomeActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public void getLocation() {
        // Passes empty strings for province, city and district. Because of the isMainDian latch,
        // only the first call per instance reaches ILog.
        loginUploadLog("", "","");
    }

    private void checkMenusData() {
        // A missing entry gives the default, which TextUtils.isEmpty rejects, so nothing is
        // parsed.
        String jsonStr =    SpManager.getInstance().get("BOTTOM_MENU_DATA", "");

        if (!TextUtils.isEmpty(jsonStr)) {
            BottomMenusResult menusResult = JSON.parseObject(jsonStr, BottomMenusResult.class);
            // The cached result is used only when its code is 0 and its list is non-empty;
            // otherwise any tabs already set by handleIntent stay in place.
            if (menusResult != null && menusResult.getCode() == 0) {
                if (menusResult.getData() != null && menusResult.getData().size() > 0) {
                    setFragments(menusResult.getData());
                }
            }
        }
    }


    private void setFragments(List<BottomMenuInfo> menus) {
        // Returns before touching any view, so an empty menu list leaves the pager as it was.
        if (menus == null || menus.isEmpty()){
            return;
        }

        // Requires at least four menus. With exactly three, the third menu's links are not stored
        // even though index 2 exists.
        if (menus != null && menus.size() > 3){
            wenZhenUrl(menus.get(2));
        }


        //创建首页，加载速度影响较大
        tabView.setMenus(menus);
        // The adapter gets the new list before notifyDataSetChanged, so the pager rebuilds its
        // pages from it.
        newHomePagerAdapter.setMenus(menus);
        newHomePagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        tabView.setViewPager(viewPager);
        // The page at index 0 must be a HomeFragment, or this cast throws when the callback fires.
        tabView.setCallBack(() -> {
            ((HomeFragment) newHomePagerAdapter.getItem(0)).settingPosition();
        });
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        List<BottomMenuInfo> menuDatas = null;
        if (bundle != null) {
            // The menus arrive as a parcelable list under the "menu" key, as put there by whoever
            // built the launch bundle.
            menuDatas = bundle.getParcelableArrayList("menu");
        }
        if (menuDatas != null) {
            setFragments(menuDatas);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A non-empty payload is handed to HandleJumpUtils; an absent or empty one leaves the
            // home screen as it is.
            clickPushStr = getIntent().getExtras().getString("PUSH_MODEL", ""); //获取点击的推送
            if (clickPushStr != null && clickPushStr.length() > 0) {
                //有推送,跳相应的地方
                // With the application's context, as when a notification is tapped: HandleJumpUtils
                // asks Router to finish the calling activity, which must not be home.
                HandleJumpUtils.jump(getApplicationContext(), clickPushStr);
            }
        }
    }

    /**
     * super writes into a throwaway bundle, so the view hierarchy state is dropped along with
     * fragment state, and after recreation the pager builds its pages anew.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 传入空 Bundle，不保存 Fragment 的状态
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * BACKGROUND mode runs this off the main thread when the event is posted from it, so this
     * method touches no views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMusicPauseCallBack(Music music) {
        Log.d("pushAppMsg",  "音频暂停");
        // Acts only while the app is in the background: a playing track queues 0 and a paused one
        // queues 1, whatever the log line says.
        if (!AppStateDetector.isAppInForeground()) {
            //添加到队列
            if (music.isPlaying()){
                //播放状态
                AppStateDetector.addToQueue(0);
            }else {
                //暂停状态
                AppStateDetector.addToQueue(1);
            }

        }
    }


    private void initViews() {
        // The guard prevents registering twice, which EventBus rejects with an exception if
        // initViews runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Falls back to 16 when no font size has been saved.
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 16);
        RippleApi.getInstance().setCurrentFontSize(fontSize);

        mRadioCircleView = findViewById(R.id.radioCircleView);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabView = (TabView) findViewById(R.id.tabView);
        newHomePagerAdapter = new NewHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(newHomePagerAdapter);

        // Prepares a WebView ahead of time through the shared cache manager, before any web page
        // is opened.
        WebViewCacheManager.getInstance().prepareNewWebView();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    /**
     * Passed to QbSdk.initX5Environment in initX5; both callbacks only log.
     */
    private QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Log.d("TAG", "onCoreInitFinished: x5内核初始化");
        }

        @Override
        public void onViewInitFinished(boolean b) {
            Log.d("TAG", "onViewInitFinished: x5内核初始化:" + b);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("qqqqqq", "app首===onPause");

    }

    public  void requestPermission() {
        // Applies only from Android 11 (R) up, and only while the app lacks all-files access.
        // onActivityResult does not match code 2, so the return from that screen triggers nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_MANAGE_FILES_ACCESS);
            }
        }
    }

    private void loginUploadLog(String provice, String city, String district) {
            // The flag is set before the log is built, so a later call on this instance returns at
            // once, including calls from onPermissionsGranted and onPermissionsDenied.
            if (!isMainDian) {
                isMainDian = true;
                StatisticsInfo info = new StatisticsInfo();
                info.provice = provice;
                info.city = city;
                info.district = district;
                IService.getService(ILog.class).addActionLogByLogin(info);
                Log.d("qqqqq", "调用埋点==");
            }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs for any EasyPermissions request code, since requestCode is not checked. checkNewVersion
     * is throttled and getLocation is latched, so repeated grants stay harmless.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        Log.d("qqqqqq", "===CheckUpdateVersion2222222===");
        checkNewVersion();
        getLocation();
    }
    /**
     * EasyPermissions calls this method again once every permission requested under code 1 is
     * granted. It shares its name with the platform callback but takes no arguments. If the
     * storage permissions are already held, it does the update check and log directly; otherwise
     * it asks with a rationale under code 1.
     */
    @AfterPermissionGranted(1)
    private void  onRequestPermissionsResult() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            checkNewVersion();
            getLocation();
        } else {
            // Do not have permissions, request them now
            //❶调用EasyPermissions的方法requestPermission
            // 参数1：上下文对象 或 Context
            // 参数2：申请权限的解释语
            // 参数3：申请权限的请求码
            // 参数4：一个或多个需要申请授予的权限
            EasyPermissions.requestPermissions(this, "欢迎使用天下涪城，为保证您在使用过程中的良好体验，请允许使用您的存储和读取本地文件。", 1, perms);
        }
    }

    /**
     * Checks PermissionUtils.getHomePermission(), not the denied perms list, to decide whether any
     * permission was permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // 检查打开设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(PermissionUtils.getHomePermission()))){
            // The settings dialog appears only for a permanent denial, while the log and the
            // update check below run either way.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限提示")
                    .setRationale("欢迎使用天下涪城，为保证您所使用的是最新版本，请前往设置您的存储和读取本地文件权限。")
                    .setNegativeButton("关闭")
                    .setPositiveButton("前往设置")
                    .build()
                    .show();
        }
        loginUploadLog("", "","");

        Log.d("qqqqqq", "===CheckUpdateVersion33333333===");

        checkNewVersion();

    }

    /**
     * 检查更新版本
     */
    private void checkNewVersion() {
        //防止重复进入
        long nowTime = System.currentTimeMillis();
        // Worked example: accepted at 5000 ms, a call at 5600 is skipped because 600 is not over
        // 1000; a call at 6100 passes because 1100 is.
        if (nowTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = nowTime;
            onAirUpdateVersion onAirUpdateVersion = new onAirUpdateVersion(HomeActivity.this);
            onAirUpdateVersion.CheckUpdateVersion(false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 121 comes back from the app details page that openAppSettings opened, so the
        // phone-state permission is checked again.
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE_STATE) {
            // 处理 PERMISSION_REQUEST_CODE_PHONE_STATE 的返回结果
            checkPhoneStatePermission();
        }
    }

    /**
     * 获取申请权限
     */
    private void getPermission() {
        // Requests no permission itself; it runs the update check and the log directly, so later
        // permission callbacks usually find both already done.
        checkNewVersion();
        getLocation();
    }

    @Override
    public void onBackPressed() {
        // A full-screen video takes the back press before anything else.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        // The page at index 2 must be a WenZhengFragment, or this cast throws. The fragment's web
        // history is stepped back before the exit check.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            WenZhengFragment wenZhengFragment = (WenZhengFragment) newHomePagerAdapter.getItem(2);
            WebView mWebView = wenZhengFragment.getWebView();
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                isExitApp();
            }
        } else {
            isExitApp();
        }

    }

    /**
     * Returns true when it only showed the toast. Worked example: a press at 10000 ms shows the
     * toast; a press at 11500 is 1500 ms later, under 2000, so the activity exits; a press at
     * 12500 would instead show the toast again and restart the window.
     */
    private boolean isExitApp() {
        long current = System.currentTimeMillis();
        if (current - lastSystemtime < 2000 && lastSystemtime != -1) {
            super.onBackPressed();
            return false;
        } else {
            lastSystemtime = System.currentTimeMillis();
            ToastUtils.show("再按一次退出程序");
            return true;
        }
    }

    /**
     * -1 marks that no back press has been recorded yet, so the first press always shows the
     * toast.
     */
    private long lastSystemtime = -1L;

    /**
     * Brings the launcher to the front through the HOME category without finishing this activity.
     */
    private void backToHome() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }


    /**
     * 开启服务
     */
    private void bindPalyService() {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it bound to this
        // activity until onDestroy unbinds it.
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the binder to be a PlayService.PlayBinder, which holds for a
            // service in this process.
            PlayService playService = ((PlayService.PlayBinder) binder).getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        /**
         * Left empty, so RippleApi keeps the last PlayService reference after a disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the service, EventBus and the download receiver, undoing the setup done in
        // onCreate.
        super.onDestroy();
        //服务解绑
        unbindService(mPlayServiceConnection);
        //解绑EventBus
        EventBus.getDefault().unregister(this);
        //注销广播
        DownloadApk.unregisterBroadcast(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // 1：结束播放，2：刷新播放信息，3：获取资源失败
        int type = event.type;
        // This runs on the posting thread under the default mode. getPlayService() is used before
        // the type is checked, so it must already be set by onServiceConnected. Type 1 stops any
        // track and hides the view, type 2 fills and shows it, type 3 only hides it, and any other
        // type does nothing.
        Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
        if (type == 1) {

            if (playingMusic != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            mRadioCircleView.showHide(false, true);

        } else if (type == 2) {

            if (playingMusic != null) {
                mRadioCircleView.setData(playingMusic);
            }
            mRadioCircleView.showHide(true, false);

        } else if (type == 3) {
            mRadioCircleView.showHide(false, true);
        }
    }

    /**
     * MAIN mode makes the tab bar animations run on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRocket(ShowRocketEvent rocketEvent) {
        if (rocketEvent.getShowRocket()) {
            tabView.startRocketEnter();
        } else {
            tabView.startRocketExit();
        }
    }


    private void wenZhenUrl(BottomMenuInfo menuInfo) {
        // getHomePage() must not be null. Each page's outer URL is stored under its name, so a
        // repeated name keeps the last URL.
        List<HomePageBean> pageBeans = menuInfo.getHomePage();
        for (int i = 0; i < pageBeans.size(); i++) {
            String name = pageBeans.get(i).getName();
            String url = pageBeans.get(i).getOuterUrl();
            SpManager.getInstance().set(name, url);
        }
    }

    /**
     * Runs in order: SDK logging off, push pre-init, share, image library, X5 kernel, push init,
     * then analytics.
     */
    private void initSomeSDK() {
        UMConfigure.setLogEnabled(false);
        /**友盟推送SDK预初始化*/
        UMPushHelper.preInit(this);
        /**友盟分享SDK*/
        UMengShareApi.getInstance();

        /**图片库*/
        NineGridVidew.getInstance().init();

        /**x5浏览器内核优化*/
        initX5();

        /**推送初始化*/
        IService.getService(IPush.class).init();

        /**一观*/
        initYiGuanSDK();
    }

    private void initYiGuanSDK() {
        // Auto-tracking options are set before AnalysysAgent.init; the upload URL and the product
        // super property are set after it.
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey("YOUR_ANALYSYS_APP_KEY");
        config.setChannel("天下涪城-安卓");
        config.setAutoProfile(true);
        config.setAutoInstallation(true);
        config.setAutoTrackPageView(true);
        config.setAutoTrackFragmentPageView(true);
        config.setAutoTrackClick(true);
        AnalysysAgent.init(this,config);
        AnalysysAgent.setUploadURL(this, "https://analytics.example:5443");
        AnalysysAgent.registerSuperProperty(this, "product", "天下涪城");
    }

    private void initPushSDK() {
        final boolean isMainProcess = UMPushHelper.isMainProcess(this);
        // Push init runs only in the main process, and on a new thread so it does not block the
        // caller.
        if (isMainProcess) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    UMPushHelper.init(getApplicationContext());
                }
            });
            thread.start();
        }
    }

    private void initX5() {
        //预加载x5内核
        if (QbSdk.isTbsCoreInited()) {
            // Skips all setup when the TBS core is already initialized.
            Log.d("TAG", "QbSdk.isTbsCoreInited: true 已经加载x5内核");
        } else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: false 还没加载x5内核");
            // Download without Wi-Fi and the loader settings are set before initX5Environment, so
            // they are in place when it runs.
            QbSdk.setDownloadWithoutWifi(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true); // speedy classloader
            map.put("use_dexloader_service", true); // dexloader服务加载
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(this, callback);
        }
    }

    private void onIsGrayApp() {
        // Off by default. When set, saturation 0 turns the whole decor view gray through a
        // hardware layer drawn with the color filter paint.
        boolean isGray = SpManager.getInstance().get("PUT_GRAY", false);
        if (isGray) {
            View rootView = this.getWindow().getDecorView();
            Paint mPaint = new Paint();
            ColorMatrix mColorMatrix = new ColorMatrix();
            mColorMatrix.setSaturation(0);
            mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        }
    }

}
