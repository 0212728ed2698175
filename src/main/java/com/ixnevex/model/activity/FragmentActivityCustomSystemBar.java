/*
 * Base activity that inflates the subclass layout and, on KitKat and later, places it in a
 * transparent RelativeLayout, sets the translucent-status window flag and colours the status and
 * navigation bars through a SystemBarTintManager. Subclasses choose the colours by overriding the
 * getter hooks. A Handler re-posts itself every 20 ms to switch navigation-bar tinting on or off
 * depending on whether a navigation bar takes screen height. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, swaps the status-bar tint between the subclass colour
 * and transparent. finish sets isFinish, stops the polling and hides the soft keyboard.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixnevex.assembly.util.SystemBarTintManager;

@SuppressLint("HandlerLeak")
public abstract class FragmentActivityCustomSystemBar extends FragmentActivityBase {

	private Handler systemNavigateBarHandle;
	/**
	 * Uses the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName();
	protected SystemBarTintManager tintManager;
	/**
	 * Set only in finish; the polling handler reads it so it stops turning navigation tinting off
	 * once the activity is closing.
	 */
	protected boolean isFinish = false;
	/**
	 * On KitKat and later this view is a child of the wrapping container, not the content view
	 * itself.
	 */
	protected View mRootView;

	public boolean isFinish() {
		return isFinish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView call, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setNoBar();
		mRootView = getView();
		mRootView.setFitsSystemWindows(getFitSystemWindow());
		setRootViewBackground();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
			RelativeLayout rootViewContainer = new RelativeLayout(this);
			rootViewContainer.setBackgroundColor(Color.TRANSPARENT);
			LayoutParams rootViewLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rootViewContainer.setLayoutParams(rootViewLayoutParams);
			rootViewContainer.setFitsSystemWindows(getFitSystemWindow());
			// The same MATCH_PARENT params serve both the container and the child, so the inflated
			// layout fills the container.
			rootViewContainer.addView(mRootView, rootViewLayoutParams);
			setContentView(rootViewContainer);
			// 创建状态栏的管理实例
			tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			// 设置状态栏颜色
			tintManager.setStatusBarTintColor(getStatusBarColor());

			tintManager.setNavigationBarTintEnabled(true);
			// 设置导航栏颜色
			tintManager.setNavigationBarTintColor(getNavigateBarColor());
			// 定时检查导航栏是否显示，据此开关导航栏着色
			systemNavigateBarHandle = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					tintManager.setStatusBarTintEnabled(true);
					// The next tick is queued before the check, so polling continues every 20 ms
					// until message 0 is removed.
					systemNavigateBarHandle.sendEmptyMessageDelayed(0, 20);
					// Example: real height 1920 and usable height 1794 means a navigation bar
					// takes 126 px, so its tint is enabled; equal heights mean no visible bar.
					if(getScreenContentHeight()<getScreenHeightPixels()){
						tintManager.setNavigationBarTintEnabled(true);
						tintManager.setNavigationBarTintColor(getNavigateBarColor());
					}else{
						if(!isFinish)
						tintManager.setNavigationBarTintEnabled(false);
					}
				}
				
			};
			systemNavigateBarHandle.sendEmptyMessage(0);
		} else {
			setContentView(mRootView);
		}
		
		registerChangeBar();
	}
	
	String CHANGER_BAR_COLOR = "com.ixnevex.app.fac.change_bar_color";
	String CHANGER_BAR_COLOR_trans = "com.ixnevex.app.fac.change_bar_color.trans";
	/**
	 * tintManager is null below KitKat, so broadcasts then do nothing.
	 */
	BroadcastReceiver ChangeBarColorReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String acttion = intent.getAction();
			Log.i("test", "change color action:"+acttion);
			if(acttion != null && tintManager != null){
				if(acttion.equals(CHANGER_BAR_COLOR)){
					tintManager.setStatusBarTintColor(getStatusBarColor());
				}else{
					// Any action other than CHANGER_BAR_COLOR, in practice the trans action, sets
					// colour 0, which is fully transparent ARGB.
					tintManager.setStatusBarTintColor(0);
				}
			}
		}
	};
	/**
	 * Called once from onCreate; each registration is paired with the unregisterReceiver in
	 * onDestroy.
	 */
	protected void registerChangeBar(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CHANGER_BAR_COLOR);
		intentFilter.addAction(CHANGER_BAR_COLOR_trans);
		registerReceiver(ChangeBarColorReceiver, intentFilter);
	}

	public void setNoBar() {

	}

	public int getNavigateBarColor() {
		return Color.BLACK;
	}

	public int getStatusBarColor() {
		return Color.TRANSPARENT;
	}

	public boolean getBarTextColorIsDefault(){
		return false;
	}
	/*===============重写部分==============*/
	protected boolean getFitSystemWindow() {
		return true;
	}
	@Override
	protected final void setActivityContentView() {
	}
	/**
	 * 获得屏幕内容部分高度，不包含导航栏高度，只会根据屏幕位置改变而变化
	 * 
	 */
	private int getScreenContentHeight(){
		// The display's height leaves out the navigation bar, unlike getScreenHeightPixels.
		return getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * <br>
	 * 获得屏幕的物理像素高度
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getScreenHeightPixels() {
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// getRealMetrics, available from API 17, includes system decoration such as the
			// navigation bar.
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm.heightPixels;
	}
	
	private View getView() {
		// Inflated with no parent, so the root's XML layout params are not applied; the container
		// supplies params when adding it.
		return LayoutInflater.from(this).inflate(getLayoutResID(), null);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	protected void onDestroy() {
		if(systemNavigateBarHandle != null){
			systemNavigateBarHandle.removeMessages(0);
		}
		unregisterReceiver(ChangeBarColorReceiver);
		super.onDestroy();
	}
	@Override
	public void finish() {
		if(systemNavigateBarHandle != null){
			systemNavigateBarHandle.removeMessages(0);
		}
		isFinish = true;
		// peekDecorView does not create the decor view; the keyboard is hidden only when a window
		// token exists.
		View v = getWindow().peekDecorView();
		if (v != null && v.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		super.finish();
	}
	@Override
	public void finishAfterTransition() {
		super.finishAfterTransition();
	}
	
	protected void setRootViewBackground(){
		if(mRootView.getBackground() == null)
			mRootView.setBackgroundColor(Color.WHITE);
		mRootView.setBackgroundColor(Color.WHITE);
	}
}
