/*
 * Shows the user settings screen, where each control reads its starting value from SpManager and
 * writes changes back to it. initViews binds the views, fills the switches and labels from stored
 * preferences and routes every clickable row through onClick, which picks an action by view id.
 * The push switch never writes its preference directly: it opens a confirmation dialog that saves
 * the new state only on confirm and otherwise puts the switch back. The fragment is registered on
 * the default EventBus from onCreate to onDestroy, so login and account-deletion events update the
 * login button or run the full sign-out cleanup. onResume re-reads the push preference and the
 * cache size each time the screen returns.
 */
package com.evterio.usercenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.event.DeleteAccountEvent;
import com.evterio.base.event.LoginSuccessEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.news.event.LogoutEvent;
import com.evterio.push.UMPushHelper;
import com.evterio.usercenter.R;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.baseview.Switchview;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.settings.delete.DeleteAccountIsHint;
import com.evterio.usercenter.utils.FileCacheUtils;
import com.evterio.base.utils.Utility;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingNewFragment extends BaseFragment implements View.OnClickListener {
	public static final String PAGE_URL = "PAGE_URL";
	Switchview autoplay_switch;
	Switchview push_switch;
	protected TextView currentFontSize;
	protected TextView tv_version;
	private RelativeLayout ll_version;
	protected TextView setting_cache;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout imgTxtNewsDetailFont;
	private RelativeLayout re_user_agreement_layout;
	private RelativeLayout re_privacy_policy_layout;
	private RelativeLayout re_info_layout;
	private RelativeLayout re_sdk_layout;
	private RelativeLayout aboutUpLayout;
	private Button mExitAccount;
	private TextView tv_delete;
	/**
	 * Kept as a field so each menu lambda can dismiss the dialog; it is assigned from create()
	 * before show(), so it is set by the time any option can be tapped.
	 */
	private BottomMenuDialog bottomMenu;
	/**
	 * Set in initViews; the dialogs, intents and the version lookup all use it, so they depend on
	 * initViews having run first.
	 */
	private Context mContext;

	@Override
	public void showToast(String msg) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here rather than when the view is shown keeps the subscriber active for the
		// fragment's whole lifetime, so events posted while another screen is on top still reach
		// it; onDestroy undoes this.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initViews(View view) {
		mContext = getContext();
		autoplay_switch = view.findViewById(R.id.autoplay_switch);
		setting_cache = view.findViewById(R.id.setting_cache);
		currentFontSize = view.findViewById(R.id.currentFontSize);
		clearCacheLayout = view.findViewById(R.id.clearCacheLayout);
		imgTxtNewsDetailFont = view.findViewById(R.id.imgTxtNewsDetailFont);
		re_user_agreement_layout = view.findViewById(R.id.re_user_agreement_layout);
		ll_version = view.findViewById(R.id.ll_version);
		tv_version = view.findViewById(R.id.tv_version);
		re_privacy_policy_layout = view.findViewById(R.id.re_privacy_policy_layout);
		re_sdk_layout = view.findViewById(R.id.re_sdk_layout);
		re_info_layout = view.findViewById(R.id.re_info_layout);
		aboutUpLayout = view.findViewById(R.id.aboutUpLayout);
		mExitAccount = view.findViewById(R.id.exitAccount);
		tv_delete = view.findViewById(R.id.tv_delete);
		autoplay_switch.setColor(MainColorUtils.getMainTextColor(mContext), Color.WHITE);
		// When the key has never been written, the default from OnAirConsts decides the first
		// state of the autoplay switch.
		Boolean autoPlay = SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
		push_switch = view.findViewById(R.id.push_switch);
		push_switch.setColor(MainColorUtils.getMainTextColor(mContext), Color.WHITE);
		// The starting state is applied before the listener below is attached.
		autoplay_switch.toggleSwitch(autoPlay);
		autoplay_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
			@Override
			public void toggleToOn(Switchview switchview) {
				// Each branch saves the new value first and then sets the switch explicitly, so
				// the switch shows what was stored.
				SpManager.getInstance().set("txqc_mine_is_aav_auto_play", true);
				autoplay_switch.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(Switchview switchview) {
				SpManager.getInstance().set("txqc_mine_is_aav_auto_play", false);
				autoplay_switch.toggleSwitch(false);
			}
		});
		// Toggling only opens a dialog; the preference, push service and switch state are settled
		// by the dialog's buttons.
		push_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
			@Override
			public void toggleToOn(Switchview switchview) {
				showOpenPushDialog();
			}

			@Override
			public void toggleToOff(Switchview switchview) {
				showClosePushDialog();
			}
		});
		clearCacheLayout.setOnClickListener(this);
		imgTxtNewsDetailFont.setOnClickListener(this);
		re_user_agreement_layout.setOnClickListener(this);
		re_privacy_policy_layout.setOnClickListener(this);
		aboutUpLayout.setOnClickListener(this);
		mExitAccount.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		ll_version.setOnClickListener(this);
		re_sdk_layout.setOnClickListener(this);
		re_info_layout.setOnClickListener(this);

		// Reads the same key that the font menu in onClick writes, with FONT_MIDDLE used when
		// nothing has been saved yet.
		int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
		currentFontSize.setText(TypeConsts.getTextWithSize(fontSize));
		initLoginButton();

		//获取版本名
		String localPackageName = mContext.getPackageName();
		// The version label shows versionName from the package info; if the lookup throws, the
		// label keeps whatever text the layout gave it.
		try {
			String versionName = mContext.getPackageManager().getPackageInfo(localPackageName, 0).versionName;
			tv_version.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login state decides both the button text (log out versus log in) and whether the
	 * delete-account link is shown. Called from initViews and after a successful login event; the
	 * logout callback in onClick sets the same logged-out state by hand.
	 */
	private void initLoginButton() {
		IUserData userData = IService.getService(IUserData.class);
		boolean login = userData.isLogined();
		if (login) {
			mExitAccount.setText("退出当前账号");
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			mExitAccount.setText("登录");
			tv_delete.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_home;
	}

	@Override
	protected void initData() {

	}


	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both are refreshed on every resume, so changes made on other screens, such as cleared
		// files or a changed push setting, show up when the user comes back.
		checkPush();
		getCurrentCacheSize();
	}

	private void getCurrentCacheSize() {
		try {
			// Any exception from the size calculation is only printed, and the label keeps its
			// previous text.
			setting_cache.setText(FileCacheUtils.getTotalCacheSize(getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void checkPush() {
		// Push counts as on when the key is absent, so a fresh install shows the switch enabled.
		boolean pushOpen = SpManager.getInstance().get("push_switch_open_statue", true);
		push_switch.toggleSwitch(pushOpen);
	}

	protected void showOpenPushDialog() {
		String title = getResources().getString(R.string.open_push_permission_title);
		String msg = getResources().getString(R.string.open_push_permission_msg);
		// Confirming turns push on through IPush, sets the switch, saves true and reports the
		// status to the push helper. Cancelling dismisses the dialog and sets the switch back to
		// off, undoing the user's toggle.
		Utility.showMessage(mContext, title, msg,
			getString(R.string.open_push_ok),
			getString(R.string.open_push_no),
			(dialog, which) -> {
				IService.getService(IPush.class).turnOnPush(getContext());
				// 打开推送
				push_switch.toggleSwitch(true);
				SpManager.getInstance().set("push_switch_open_statue", true);
				UMPushHelper.setPushStatus(mContext, true);
			},
			(dialog, which) -> {
				dialog.dismiss();
				push_switch.toggleSwitch(false);
			}, false);
	}

	protected void showClosePushDialog() {
		String title = getResources().getString(R.string.open_push_permission_title);
		String msg = getResources().getString(R.string.close_push_permission_msg);
		// Mirror of the open dialog: confirm turns push off and saves false; cancel sets the
		// switch back to on.
		Utility.showMessage(mContext, title, msg,
			getString(R.string.open_push_ok),
			getString(R.string.open_push_no),
			(dialog, which) -> {
				// 关闭推送
				IService.getService(IPush.class).turnOffPush(getContext());
				push_switch.toggleSwitch(false);
				SpManager.getInstance().set("push_switch_open_statue", false);
				UMPushHelper.setPushStatus(mContext, false);
			},
			(dialog, which) -> {
				dialog.dismiss();
				push_switch.toggleSwitch(true);
			}, false);
	}

	@Override
	public void onClick(View v) {
		// Each clickable row registered in initViews is handled by one branch of this id chain.
		int id = v.getId();
		if (id == R.id.clearCacheLayout) {
			final CommonDialog dialog = new CommonDialog(getContext());
			dialog.setLeftButtonText("确定");
			dialog.setRightButtonText("取消");
			dialog.setMessage("确定要清除所有缓存嘛?");
			dialog.setLeftButtonClickListener(v1 -> {
					FileCacheUtils.clearAllCache(getContext());
					dialog.dismiss();
					// The label is set to "0MB" directly instead of recalculating the size after
					// clearing.
					setting_cache.setText("0MB");
					});
			dialog.setRightButtonClickListener((View v1) -> dialog.dismiss());
			dialog.show();
		} else if (id == R.id.imgTxtNewsDetailFont) {
			// Each of the four options does the same three steps: update the live font size in
			// RippleApi, save it with setCommit under the key read in initViews, and update the
			// label, so the new size takes effect now and survives a restart.
			bottomMenu = new BottomMenuDialog.Builder(getActivity())
				.setTitle("设置字体大小")
				.addMenu("小", v12 -> {
						bottomMenu.dismiss();
						RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_SMALLEST);
						SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_SMALLEST);
						currentFontSize.setText(TypeConsts.getTextWithSize(TypeConsts.FONT_SMALLEST));
						})
				.addMenu("中", v12 -> {
						bottomMenu.dismiss();
						RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_MIDDLE);
						SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
						currentFontSize.setText(TypeConsts.getTextWithSize(TypeConsts.FONT_MIDDLE));
						})
				.addMenu("大", v12 -> {
						bottomMenu.dismiss();
						RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_BIT);
						SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_BIT);
						currentFontSize.setText(TypeConsts.getTextWithSize(TypeConsts.FONT_BIT));
						})
				.addMenu("特大", v12 -> {
						bottomMenu.dismiss();
						RippleApi.getInstance().setCurrentFontSize(TypeConsts.FONT_BIGIST);
						SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_BIGIST);
						currentFontSize.setText(TypeConsts.getTextWithSize(TypeConsts.FONT_BIGIST));
						})
				.create();
			bottomMenu.show();
		} else if (id == R.id.re_user_agreement_layout) {
			// The int becomes the "page" extra in startUserAgreement: 1 for the user agreement
			// row, 2 for the privacy policy row.
			startUserAgreement(1);
		} else if (id == R.id.re_privacy_policy_layout) {
			startUserAgreement(2);
		} else if (id == R.id.aboutUpLayout) {
			startActivity(new Intent(mContext, AboutUsActivity.class));
		} else if (id == R.id.exitAccount) {
			//判断是否登录
			if (IService.getService(IUserData.class).isLogined()) {
				// After logout completes, the callback switches the button to its logged-out form
				// and hides the delete link, matching the else branch of initLoginButton.
				ExitDialog.showExitDialog(getActivity(), () -> {
						mExitAccount.setText("登录");
						tv_delete.setVisibility(View.GONE);
						});
			} else {
				//点击登录跳转登录页面
				LoginActivity.launch(getActivity(), false);
			}
		} else if (id == R.id.tv_delete) {
			// Started with request code 1.
			startActivityForResult(new Intent(mContext, DeleteAccountIsHint.class), 1);
		} else if (id == R.id.ll_version) {
			new onAirUpdateVersion(getActivity()).CheckUpdateVersion(true, false);
		} else if (id == R.id.re_sdk_layout) {
			startActivity(new Intent(mContext, UserInfoShouJiActivity.class));
		} else if (id == R.id.re_info_layout) {
			startActivity(new Intent(mContext, UserInfoShouJiActivity2.class));
		}
	}

	/**
	 * 跳转用户协议
	 */
	private void startUserAgreement(int type) {
		Bundle bundle = new Bundle();
		// The agreement page reads this "page" value to choose which document to open.
		bundle.putInt("page", type);
		Router.launchAgreementPolicy(mContext, bundle);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void isLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
		// Events that report a failed login are ignored and leave the button unchanged.
		if (loginSuccessEvent.loginSuccess) {
			initLoginButton();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void isDeleteAccount(DeleteAccountEvent isDeleteAccount) {
		// Sign-out runs in order: mark the home list for refresh, sign off analytics, log out the
		// user, reset the push alias, tell subscribers with LogoutEvent, clear web data, and
		// finish the host activity. Logging out before posting the event means subscribers already
		// see the logged-out state.
		if (isDeleteAccount.isDelete) {
			//首页的要刷新数据
			FocusChangeApi.getInstance().setRefreshItem(true);
			//友盟账号登出
			UMengAnalyticsApi.onProfileSignOff();
			//退出登录
			IService.getService(IUserData.class).loginOut();
			//设置别名
			IService.getService(IPush.class).setAlias((Activity) getContext(), "spring_jpush");
			EventBus.getDefault().post(new LogoutEvent(true));
			// A temporary WebView is created only so its clearing methods can be called;
			// clearCache(true) also removes cached files on disk, and WebStorage removes all
			// stored web data.
			WebView webView = new WebView(getContext());
			webView.clearHistory();
			webView.clearCache(true);
			WebStorage.getInstance().deleteAllData();
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering events to this
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
