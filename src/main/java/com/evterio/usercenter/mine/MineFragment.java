/*
 * Builds the user-centre page, whose header, menu rows and sign-in badge change with the login
 * state kept by the IUserData service. Each row tap goes through onClick. Rows that need an
 * account open the login screen when no one is logged in. The sign-in flag, fetched from the
 * server, decides whether opening the points page first posts a sign-in. A WeChat login runs
 * through the IThirdLogin callbacks start, then onComplete, then the login request, and ends by
 * saving the user and refreshing the page. The presenter is attached in onCreate and detached in
 * onDestroy, and the views found in onCreateView must exist before onResume calls initData.
 */
package com.evterio.usercenter.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.OsUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.page.htmlcontent.WenZhengActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.CircularImageView;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.bindcode.BindCodeContract;
import com.evterio.usercenter.bindcode.BindCodePresenterImpl;
import com.evterio.usercenter.bindcodenew.InvitationActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.comments.MineCommentsActivity;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.myintegral.MyIntegralActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.scan.MipcaActivityCapture;
import com.evterio.usercenter.settings.ExitDialog;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.ugcvideo.MyUgcVideoActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.base.utils.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as the click listener for every menu row, as the third-party login listener and as the
 * bind-code view. The bind-code view's controlResult callback refreshes the page after a fans
 * query.
 */
public class MineFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener, BindCodeContract.BindCodeView {
    /**
     * SHORT_VIDEO_PAGE_TYPE and MY_SHORT_VIDEO form the key and value put in the bundle that opens
     * the short-video page on the user's own videos.
     */
    public static final String SHORT_VIDEO_PAGE_TYPE = "PageType";
    public static final String MY_SHORT_VIDEO = "MyShortVideo";
    /**
     * Argument key written by newInstance(String) and read back in onCreate.
     */
    public static final String WEN_ZHENG_URL = "WenZhengUrl";
    /**
     * Intent extra key for the points page, set to true only when a sign-in has just succeeded.
     */
    public static final String IS_SIGN_IN = "IsSignIn";
    private LinearLayout mTask, collectionLayout, socialWeiXinLogin, phoneLogin, ll_scan_code, ll_mine_loginout, ll_mine_my_pinglun, ll_mine_help, ll_mine_myvideo;
    private LinearLayout myIntegralLayout, inviteCodeLayout;
    private CircularImageView image_user_icon;
    private ConstraintLayout constraint_login_head;
    private LinearLayout linear_login_other, linear_no_login_head, ll_mine_myfous_test;
    private TextView tv_user_nick_name;
    private CustomProgress dialog;
    /**
     * Sent as the "type" field of the third-party login request.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";
    /**
     * Read only in onCreateView, so a caller must set it before the view is created for the header
     * padding to be cleared.
     */
    public boolean setZero = false;//默认是有导航栏的，true是没有导航栏，false是有导航栏即titlebar，当中部类组合模块调用时设置为true
    /**
     * Stays true until the first onResume, so setUserVisibleHint does no work before the views and
     * the first refresh exist.
     */
    private boolean isFirst = true;
    /**
     * provice, city and district are never reassigned in this class and are copied into the login
     * statistics record.
     */
    private String provice = "";
    private String city = "";
    private String district = "";
    private BindCodePresenterImpl bindCodePresenter;
    private boolean agreed;
    private ImageView mIvSignIn;
    /**
     * True when the server reports today's sign-in as done. It is set by checkSignInStatus and
     * jumpMyIntegral and reset when initData finds no login.
     */
    private boolean mIsSignIn;
    private LinearLayout mLlWenZheng;
    /**
     * Null when the fragment was made with the no-argument newInstance, and then passed as-is to
     * the Wen Zheng page.
     */
    private String mWenZhengUrl;

    /**
     * Sets an empty argument bundle, so onCreate finds arguments but no URL.
     */
    public static MineFragment newInstance() {

        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the URL under WEN_ZHENG_URL, where onCreate reads it back.
     */
    public static MineFragment newInstance(String wenZhengUrl) {

        Bundle args = new Bundle();
        args.putString(WEN_ZHENG_URL, wenZhengUrl);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mWenZhengUrl = arguments.getString(WEN_ZHENG_URL);
        }
        // The presenter is created here, before onStart and setUserVisibleHint call queryFansByid
        // on it.
        bindCodePresenter = new BindCodePresenterImpl();
        if (bindCodePresenter != null) {
            bindCodePresenter.attachView(this);
        }
    }

    /**
     * Queries fans on every start while logged in, and the answer arrives through controlResult,
     * which reruns initData.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("qqqqqq", "这是onStart");
        if (IService.getService(IUserData.class).isLogined()) {
            bindCodePresenter.queryFansByid();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindCodePresenter != null) {
            bindCodePresenter.detachView();
        }
        // Pairs with addLoginListener in the WeChat branch of onClick, so the login service stops
        // calling back into this fragment.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_mine_fragment_layout, container, false);
        mTask = view.findViewById(R.id.mytask_layout);
        collectionLayout = view.findViewById(R.id.mycollection_layout);
        myIntegralLayout = view.findViewById(R.id.myIntegralLayout);
        linear_login_other = view.findViewById(R.id.linear_login_other);
        linear_no_login_head = view.findViewById(R.id.linear_no_login_head);
        constraint_login_head = view.findViewById(R.id.constraint_login_head);
        socialWeiXinLogin = view.findViewById(R.id.socialWeiXinLogin);
        image_user_icon = view.findViewById(R.id.image_user_icon);
        tv_user_nick_name = view.findViewById(R.id.tv_user_nick_name);
        phoneLogin = view.findViewById(R.id.phoneLogin);
        inviteCodeLayout = view.findViewById(R.id.inviteCodeLayout);
        ll_scan_code = view.findViewById(R.id.ll_scan_code);
        ll_mine_loginout = view.findViewById(R.id.ll_mine_loginout);
        ll_mine_my_pinglun = view.findViewById(R.id.ll_mine_my_pinglun);
        ll_mine_help = view.findViewById(R.id.ll_mine_help);
        ll_mine_myvideo = view.findViewById(R.id.ll_mine_myvideo);
        mLlWenZheng = view.findViewById(R.id.ll_mine_my_wenzheng);
        mIvSignIn = view.findViewById(R.id.iv_sign_in);

        ll_mine_myfous_test = view.findViewById(R.id.ll_mine_myfous_test);
        // This row opens the media page directly, with no login check.
        ll_mine_myfous_test.setOnClickListener((v -> {
            Bundle bundle = new Bundle();
            Router.launchMyMediaNumActivity(getActivity(), bundle);
        }));
        linear_login_other.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        ll_scan_code.setOnClickListener(this);
        ll_mine_my_pinglun.setOnClickListener(this);
        ll_mine_help.setOnClickListener(this);
        socialWeiXinLogin.setOnClickListener(this);
        ll_mine_myvideo.setOnClickListener(this);

        LinearLayout setting_layout = view.findViewById(R.id.setting_layout);
        setting_layout.setOnClickListener(this);
        myIntegralLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        constraint_login_head.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        mTask.setOnClickListener(this);
        ll_mine_loginout.setOnClickListener(this);
        mLlWenZheng.setOnClickListener(this);
        // Takes effect only if setZero was set before this point, since no other lifecycle step
        // checks it.
        if (setZero == true) {
            setPaddingZero();
        }
        return view;
    }

    /**
     * Runs every time the page comes back to the front, for example after returning from the login
     * screen, so the header and sign-in badge follow the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

        setStatusBar();
        isFirst = false;
    }

    /**
     * Used when the page sits in a pager that toggles visibility. After the first resume, each
     * time the page becomes visible it restyles the status bar and, if logged in, queries fans
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && !isFirst) {
            setStatusBar();
            if (IService.getService(IUserData.class).isLogined()) {
                bindCodePresenter.queryFansByid();
            }
            Log.d("qqqqqq", "这是里面====");
        }
    }

    /**
     * Always makes the bar transparent first. Dark icons are applied only when the page bar colour
     * is white and the system can change icon colour: API 23+, MIUI or Flyme.
     */
    protected void setStatusBar() {
        //设置状态栏透明
        setTranslucentStatus();
        if (MainColorUtils.getPageBarBackgroundColor(getContext()) == Color.WHITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || OsUtil.isMIUI() || OsUtil.isFlyme()) {
                //设置状态栏文字颜色及图标为深色
                setStatusBarFontIconDark(true);
            }
        }
    }

    /**
     * On API 21+ it drops the translucent flag and lays content out behind the status bar. It then
     * lets the window paint the bar and makes that paint transparent. On API 19–20 only the
     * translucent flag is set, and older systems are left unchanged.
     */
    private void setTranslucentStatus() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getActivity().getWindow();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * Applies the vendor reflection path first and the standard API 23 flag after it. Each vendor
     * block catches its own exceptions, so a failed reflection still reaches the standard path.
     */
    private void setStatusBarFontIconDark(boolean dark) {
        try {
            if (getActivity() == null || getActivity().getWindow() == null) {
                return;
            }
            Window window = getActivity().getWindow();
            // 小米MIUI
            if (OsUtil.isMIUI()) {
                try {
                    Class<?> clazz = getActivity().getWindow().getClass();
                    @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    // setExtraFlags takes a value and a mask. Passing the dark flag as both sets
                    // the bit, while passing 0 with the flag as mask clears only that bit.
                    int darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (dark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (OsUtil.isFlyme()) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // Example: with meizuFlags 0b0100 and bit 0b0001, dark gives 0b0101, and
                    // clearing gives 0b0100 & ~0b0001 = 0b0100.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 这个是用来控制状态栏的颜色；只有MarshMallow之后才能用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so this call keeps
                // LAYOUT_FULLSCREEN to leave content drawn behind the bar while switching icons to
                // dark.
                if (dark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Logged in with a nickname shows the logged-in header. Logged in without a nickname still
     * shows the no-login header, but the logout row appears and the avatar and sign-in status are
     * still loaded. Logged out resets the sign-in badge and flag locally, without a request.
     */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            ll_mine_loginout.setVisibility(View.VISIBLE);
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                tv_user_nick_name.setText(IService.getService(IUserData.class).getNickName());
                constraint_login_head.setVisibility(View.VISIBLE);
                linear_no_login_head.setVisibility(View.GONE);
            } else {
                constraint_login_head.setVisibility(View.GONE);
                linear_no_login_head.setVisibility(View.VISIBLE);
            }
            Log.d("qqq", "头像照片==" + IService.getService(IUserData.class).getUserHead());

            // Falls back to the tx drawable when the stored avatar cannot be shown.
            ImageBinder.bindCircleImage(image_user_icon, IService.getService(IUserData.class).getUserHead(), R.drawable.tx);
            checkSignInStatus();
        } else {
            tv_user_nick_name.setText("请登录");
            ll_mine_loginout.setVisibility(View.GONE);
            constraint_login_head.setVisibility(View.GONE);
            linear_no_login_head.setVisibility(View.VISIBLE);
            mIvSignIn.setImageDrawable(getResources().getDrawable(R.drawable.un_sign));
            mIsSignIn = false;
        }
    }

    /**
     * Public so a parent can call it. The null checks make it do nothing before the views are
     * found, and the cast assumes the avatar's parent layout gives margin layout params.
     */
    public void setPaddingZero() {
        if (image_user_icon != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) image_user_icon.getLayoutParams();
            lp.topMargin = 0;
            image_user_icon.setLayoutParams(lp);
        }
        if (constraint_login_head != null) {
            constraint_login_head.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Asks the server for sign-in task type "16" on the "app" platform. Network errors are
     * ignored, leaving the badge and flag as they were.
     */
    private void checkSignInStatus() {
        String querySignInStatus = Api.querySignInStatus();
        Map<String, String> maps = new HashMap<>();
        maps.put("integralTaskType", "16");
        maps.put("integralRulePlatform", "app");
        DefaultHttpManager.getInstance().callForJsonData(1, querySignInStatus, maps, new DefaultHttpCallback<Object>() {
            @Override
            public void onResponseError(Throwable e) {
            }

            @Override
            public void handleResponse(Object response) {
                if (response == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.toString());
                int code = jsonObject.getInteger("code");
                int data = jsonObject.getInteger("data");
                // Only code 0 changes state: data 1 shows the unsigned badge with the flag false,
                // and data 0 shows the signed badge with the flag true. Any other data value
                // leaves both untouched.
                if (code == 0) {
                    if (data == 1) {
                        mIvSignIn.setImageDrawable(getResources().getDrawable(R.drawable.un_sign));
                        mIsSignIn = false;
                    } else if (data == 0) {
                        mIvSignIn.setImageDrawable(getResources().getDrawable(R.drawable.sign));
                        mIsSignIn = true;
                    }
                }
            }
        });

    }

    /**
     * Dispatches on the tapped view's id. Collection, invite, comments, tasks, videos, points and
     * Wen Zheng need a login and open LoginActivity with false otherwise. Scan, profile header,
     * settings, help and the login rows need none.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.phoneLogin) {//手机一键登录
            LoginActivity.launch(getActivity(), true);

        } else if (i == R.id.linear_login_other) {//其他方式登录
            LoginActivity.launch(getActivity(), false);

        } else if (i == R.id.ll_scan_code) {//扫一扫
            // Stops with a toast on devices without a camera, before the scanner page is started.
            if (!Utility.haveCamera(getActivity())) {
                ToastUtils.show(getActivity(), "亲 您的设备没有摄像头哦^_^", Gravity.CENTER);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), MipcaActivityCapture.class);
            startActivity(intent);

        } else if (i == R.id.constraint_login_head) {
            UserInfoActivity.launch(getActivity());

        } else if (i == R.id.mycollection_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);

            } else {
                LoginActivity.launch(getActivity(), false);
            }

        } else if (i == R.id.setting_layout) {
            SettingsActivity.launch(v.getContext());

        } else if (i == R.id.myIntegralLayout) {//我的积分
            jumpMyIntegral();
        } else if (i == R.id.inviteCodeLayout) {
            if (IService.getService(IUserData.class).isLogined()) {//进入-我要邀请
                startActivity(new Intent(v.getContext(), InvitationActivity.class));
            } else {
                LoginActivity.launch(getActivity(), false);
            }
        } else if (i == R.id.ll_mine_loginout) {
            // The dialog calls back after logging out, and initData then switches the page to its
            // logged-out state.
            ExitDialog.showExitDialog(v.getContext(), () -> {
                //退出成功
                initData();
            });
        } else if (i == R.id.ll_mine_my_pinglun) {//我的评论
            if (IService.getService(IUserData.class).isLogined()) {
                MineCommentsActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), false);
            }
        } else if (i == R.id.ll_mine_help) {
            FeedBackActivity.launch(getActivity());
        } else if (i == R.id.socialWeiXinLogin) {
            // The listener is registered before login starts, so start, onComplete, error and
            // onCancel reach this fragment.
            IService.getService(IThirdLogin.class).addLoginListener(MineFragment.this);
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (i == R.id.mytask_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                Bundle args = new Bundle();
                args.putString(MyUgcVideoActivity.UGC_TYPE, MyUgcVideoActivity.UGC_BAOLIAO);
                Router.launchMyUgcActivity(v.getContext(), args);
            } else {
                LoginActivity.launch(getActivity(), false);
            }
        } else if (i == R.id.ll_mine_myvideo) {//我的小视频
            if (IService.getService(IUserData.class).isLogined()) {
                Bundle bundle = new Bundle();
                bundle.putString(SHORT_VIDEO_PAGE_TYPE, MY_SHORT_VIDEO);
                Router.launchShortVideoActivity(getContext(), bundle);
            } else {
                LoginActivity.launch(getActivity(), false);
            }
        } else if (i == R.id.ll_mine_my_wenzheng) {//我的问政
            if (IService.getService(IUserData.class).isLogined()) {
                WenZhengActivity.launch(getActivity(), mWenZhengUrl, "问政", null);
            } else {
                LoginActivity.launch(getActivity(), false);
            }
        }

    }

    /**
     * If not yet signed in, it first posts a sign-in with watchSource "0". Code "0" opens the
     * points page with true and marks the badge signed. "10002" (already signed) opens it with
     * false, and any other code opens nothing. A network error opens it with false, and an earlier
     * recorded sign-in opens it with false directly.
     */
    private void jumpMyIntegral() {
        if (IService.getService(IUserData.class).isLogined()) {//进入-我的积分
            if (!mIsSignIn) {
                String signIn = com.evterio.usercenter.network.Api.signIn();
                Map<String, String> maps = new HashMap<>();
                maps.put("watchSource", "0");
                DefaultHttpManager.getInstance().callForStringData(1, signIn, maps, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // A page already left opens nothing.
                        if (!isAdded()) {
                            return;
                        }
                        String code = JSON.parseObject(response).getString("code");
                        if ("0".equals(code)) {//签到成功
                            intentMyIntegral(true);
                            mIvSignIn.setImageDrawable(getResources().getDrawable(R.drawable.sign));
                            mIsSignIn = true;
                        } else if ("10002".equals(code)) {//已经签到
                            intentMyIntegral(false);
                        }

                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (isAdded()) {
                            intentMyIntegral(false);
                        }
                    }
                });
            } else {
                intentMyIntegral(false);
            }
        } else {//去登录
            LoginActivity.launch(getActivity(), false);
        }
    }

    /**
     * The flag travels as the IS_SIGN_IN extra of the points page intent.
     */
    private void intentMyIntegral(boolean isSignIn) {
        Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
        intent.putExtra(IS_SIGN_IN, isSignIn);
        startActivity(intent);
    }

    /**
     * The presenter's loading, error and toast callbacks are left empty, so those states show
     * nothing on this page.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Reached after the fans query in onStart or setUserVisibleHint, and redraws the page from the
     * stored user data.
     */
    @Override
    public void controlResult(String message) {
        Log.d("qqqq", "用户回调成功====" + message);
        initData();
    }

    @Override
    public void bindCodeResult(String message) {
    }

    /**
     * The progress dialog is created only here, and loginThirdPlatform reuses it, so this callback
     * must come before onComplete.
     */
    @Override
    public void start() {
        Log.d("qqq", "start");
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
        dialog.show();
    }

    @Override
    public void onComplete(String info) {
        // info is the third-party profile as a JSON string, handed on unchanged.
        Log.d("qqq", "onComplete===" + info);
        loginThirdPlatform(info);

    }

    @Override
    public void error(String msg) {
        Log.d("qqq", "error");
        // Shows the login service's message and closes the progress dialog if start had opened it.
        ToastUtils.show(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * 第三方登录
     *
     * @param info JSONObject
     */
    private void loginThirdPlatform(String info) {
        // Reopens the dialog created in start, so this depends on that callback having run first.
        dialog.show();
        org.json.JSONObject paramsBean = new org.json.JSONObject();
        // The fields are put in order, and a JSONException stops at the first missing key and is
        // only printed. Example: an info without "sex" still sends accessToken, timeStamp, type,
        // name and thumbnail, but no registerSource or thirdPartyPlatform.
        try {
            org.json.JSONObject platform = new org.json.JSONObject(info);
            paramsBean.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            paramsBean.put("timeStamp", System.currentTimeMillis());
            paramsBean.put("type", THIRDPLATFORM);
            paramsBean.put("name", platform.getString("name"));
            paramsBean.put("thumbnail", platform.getString("iconurl"));
            paramsBean.put("sex", platform.getString("sex"));
            paramsBean.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            paramsBean.put("thirdPartyPlatform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw info is passed on as well, because the bind-phone page is launched with it when
        // the account does not exist yet.
        login(paramsBean.toString(), info);

    }

    /**
     * OnAir登录
     *
     * @param request JSONObject 用户登录的request
     */
    private void login(String request, final String thirdPartyInfo) {

        // Posts the request body as JSON to the login endpoint. The reply is parsed into UserInfo
        // after the focus list is flagged for refresh and the dialog is closed.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), request, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "登录结果" + response);
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                // Code 1 with errorStatus 0 opens the bind page with the third-party profile. The
                // message checks below still run afterwards.
                if (userInfo.getCode() == 1 && userInfo.getData().getErrorStatus() == 0) { // 第三方登录用户不存在需要绑定手机号
                    BindActivity.launch(getActivity(), thirdPartyInfo);
                }
                // Success is recognised by the message text. It saves the raw response and the
                // parsed user, sets the push alias to the user id, logs the login action and
                // redraws the page.
                if ("处理成功".equals(userInfo.getMessage())) {
                    //第三方登录成功
                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().getId());
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;

                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                    initData();
                } else if ("第三方用户不存在".equals(userInfo.getMessage())) {

                } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                    ToastUtils.show(userInfo.getMessage());
                    return;
                } else {
                    if (userInfo.getCode() == 10022) {
                        ToastUtils.show("账号尚未注册");
                        return;
                    } else if (userInfo.getCode() == 10015) {
                        ToastUtils.show("账号或密码错误");
                        return;
                    } else {
                        ToastUtils.show(userInfo.getMessage());
                        return;
                    }
                }
            }

            // A network failure closes the dialog and shows a generic login-failed toast without
            // changing the stored user.
            @Override
            public void onResponseError(Throwable ex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！");
            }
        });
    }

}
