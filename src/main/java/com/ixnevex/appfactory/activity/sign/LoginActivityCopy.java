/*
 * Runs a phone-number-and-password sign-in screen with optional third-party sign-in, and on
 * success saves the returned user profile and closes with RESULT_OK. Password sign-in runs from
 * the submit button through login() and LoginDataInvoker.signIn to LoginDataCallback. Social
 * sign-in runs from a platform button through SocialLoginControl's OAuth and
 * getSocialUserInfoComplete, then SocialloginInvoker.signUp, to SoLoginDataCallback. Both
 * callbacks share putRongYunToken, UserInfo.saveUserInfo and havaAmbush: when a "login" ambush is
 * configured, the presenter loads its detail and showInteractData or noInteract closes the screen;
 * otherwise the callback finishes after setSubPanelActivity. finish() releases the invoker, dialog
 * and social listener, and broadcasts the login status when a user is logged in.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.SubUserReceiver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.SubUserInvoker;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialLoginControl;
import com.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the text watcher for both fields, the click listener for the social
 * buttons, the social login listener and the interact view, so all of these callbacks land on this
 * one instance.
 */
public class LoginActivityCopy extends BaseBackActivity4NoDetail implements
		TextWatcher, View.OnClickListener, SocialLoginControl.SocialLoginListener,InteractDataIView {
	protected EditText phoneNum;
	protected EditText password;
	protected View forgetPsw;
	protected EffButton submitbtn;
	protected View phoneNumgap;
	protected View pswgap;
	protected View socialWeiXinLogin;
	protected View socialQQLogin;
	protected View socialSinaLogin;
	protected View socialLoginTitle;
	protected View socialLoginPlatform;
	/**
	 * Set in initView and cleared in finish(); the invoker reports password sign-in replies to it.
	 */
	private LoginDataCallback loginCallBack;
	protected LoginDataInvoker loginDataInvoker;
	protected SocialShareInfo shareInfo = new SocialShareInfo();
	View rootView;
	ImageView showPswView;
	/**
	 * Kept as a field so getSocialUserInfoComplete can set its platform tag before each social
	 * sign-up request.
	 */
	SoLoginDataCallback soLoginDataCallback;
	SocialloginInvoker socialloginInvoker;
	/**
	 * 三方平台用户资料
	 */
	SocialUserInfo socialUserInfo;

	/**自定义对话框*/
	SimpleDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		//初始化互动
		interactDataPresenter = new InteractDataPresenter(this,this);
		soLoginDataCallback = new SoLoginDataCallback();
		socialloginInvoker = new SocialloginInvoker(soLoginDataCallback);
		scrollView = (ScrollView) Utility.findViewById(mRootView,R.id.scrollView);
		scrollContent = Utility.findViewById(mRootView,R.id.scrollContent);
		View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Scrolls 500 ms later, reading heights when the runnable runs. The target y
					// is content height minus viewport height, which is the bottom: e.g. content
					// 1400 px and view 900 px scroll to y = 500.
					int delayMillis = 500;
					scrollView.postDelayed(new Runnable() {

						@Override
						public void run() {
							scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight()-scrollView.getHeight());
						}
					}, delayMillis);
				}
			}
		};
		phoneNum.setOnFocusChangeListener(listener);
		password.setOnFocusChangeListener(listener);
		// A click on a field that already has focus fires no focus change, so the same delayed
		// scroll to the bottom is repeated on click.
		View.OnClickListener listener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int delayMillis = 500;
				scrollView.postDelayed(new Runnable() {

					@Override
					public void run() {
						scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight()-scrollView.getHeight());
					}
				}, delayMillis);
			}
		};
		phoneNum.setOnClickListener(listener2);
		password.setOnClickListener(listener2);

	}

	/**
	 * Called from onCreate before the scroll listeners are attached. It also registers this
	 * activity with SocialLoginControl, which finish() and onDestroy undo.
	 */
	protected void initView() {
		setTitle(R.string.signin);
		SocialLoginControl.addSocialLoginListener(this);
		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		mMoreText.setVisibility(View.VISIBLE);
		setMoreText(R.string.signup);

		phoneNum = (EditText) findViewById(R.id.phoneNum);
		password = (EditText) findViewById(R.id.password);
		showPswView = (ImageView) Utility.findViewById(mRootView,R.id.showPswView);
		phoneNumgap = findViewById(R.id.phoneNumgap);
		pswgap = findViewById(R.id.pswgap);
		forgetPsw = findViewById(R.id.forgetPsw);
		submitbtn = (EffButton) findViewById(R.id.submitbtn);
		// Starts disabled; afterTextChanged enables it once the phone number and password fields
		// are valid.
		submitbtn.setEnabled(false);

		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();

		Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);

		// The same drawable serves as both the normal and the pressed state, and both states are
		// then tinted with the server's main color.
		Drawable dra = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
		Drawable normal = dra;
		Drawable presss = dra;
		submitbtn.normalDrawable = normal;
		submitbtn.pressDrawable = presss;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(mainColor,mainColor);
		submitbtn.getPaint().setFakeBoldText(true);
		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares against the visible-password variation alone. Any other type switches
				// to it and shows psw_right_icon; the visible type switches back to text plus
				// password variation and shows the eye icon.
				if(password.getInputType()!= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置密码输入的类型 
					showPswView.setImageResource(R.drawable.show_psw_eye);
				}
				// Puts the cursor at the end of the text after the input type changes.
				password.setSelection(password.getText().length());
			}
		});

		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks for an empty field first, then the mobile number format, so each case
				// shows its own toast before any request is sent.
				if ((phoneNum.getText().length() <= 0 || password.getText().length() <= 0)) {
					Utility.showToast(LoginActivityCopy.this,R.string.uninvalidata_signdata);
					return;
				}
				if (!Utility.isMobileNO(phoneNum.getText().toString())) {
					Utility.showToast(LoginActivityCopy.this,R.string.uninvalidata_phonenumber);
					return;
				}
				login();
			}
		});
		forgetPsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivityCopy.this, FindPswActivity.class);
				startActivity(intent);
			}
		});

		loginCallBack = new LoginDataCallback();
		loginDataInvoker = new LoginDataInvoker(
				loginCallBack);
		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);

		socialLoginTitle = findViewById(R.id.socialLoginTitle);
		socialLoginPlatform = findViewById(R.id.socialLoginPlatform);
		// Each flag is true only when its string resource is exactly "1". For example,
		// openSocialLogin "1" with only openQQLogin "1" shows the title and the row, with only the
		// QQ button visible. The buttons are looked up only in the else branch, so they stay null
		// when the section is hidden.
		boolean showPlatform = "1".equals(getResources().getString(R.string.openSocialLogin))?true:false;
		boolean showQQ = "1".equals(getResources().getString(R.string.openQQLogin))?true:false;
		boolean showWeiXin = "1".equals(getResources().getString(R.string.openWeiXinLogin))?true:false;
		boolean showSina = "1".equals(getResources().getString(R.string.openSinaLogin))?true:false;
		if (!showPlatform||(!showQQ&&!showSina&&!showWeiXin)) {
			socialLoginTitle.setVisibility(View.GONE);
			socialLoginPlatform.setVisibility(View.GONE);

		} else {
			socialLoginTitle.setVisibility(View.VISIBLE);
			socialLoginPlatform.setVisibility(View.VISIBLE);
			socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
			socialWeiXinLogin.setVisibility(showWeiXin?View.VISIBLE:View.GONE);
			socialQQLogin = findViewById(R.id.socialQQLogin);
			socialQQLogin.setVisibility(showQQ?View.VISIBLE:View.GONE);
			socialSinaLogin = findViewById(R.id.socialSinaLogin);
			socialSinaLogin.setVisibility(showSina?View.VISIBLE:View.GONE);
			socialWeiXinLogin.setOnClickListener(this);
			socialQQLogin.setOnClickListener(this);
			socialSinaLogin.setOnClickListener(this);
		}
	}

	protected void login() {
		// Blocks repeat submits while the request runs; both LoginDataCallback.success and fault
		// make the button clickable again.
		submitbtn.setClickable(false);
		progressDialog.updateText(R.string.islogin_wait);
		progressDialog.show();
		String platform =
				getResources().getString(R.string.platform_appfactory);
		loginDataInvoker.signIn(phoneNum.getText()
				.toString(), platform, password
				.getText().toString(), this);
	}

	@Override
	public void finish() {
		super.finish();
		if (loginDataInvoker != null) {
			loginDataInvoker.destory();
		}
		loginCallBack = null;
		progressDialog.dismiss();
		SocialLoginControl.deleteSocialLoginSession(this);
		SocialLoginControl.removeSocialLoginListener(this);
		UserInfo user = UserInfo.getUserInfo(this);
		if(user.isLogin())
			LoginBrodcast.sendLoginStatusBorad(user,this);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener here as well, which covers destruction that does not pass through
		// finish().
		SocialLoginControl.removeSocialLoginListener(this);
		super.onDestroy();
	}

	public int getLayoutResID() {
		return R.layout.activity_login;
	}

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		Intent intent = new Intent();
		intent.setClass(LoginActivityCopy.this,
				SignUpActivity.class);
		startActivityForResult(intent, 1);
	}

	/***
	 *得到当前浮标
	 */
	protected final Ambush havaAmbush(){
		// Returns the first ambush whose type is "login", or null for a null or empty list or no
		// match. For example, types ["share","login","login"] give the entry at index 1.
		List<Ambush> memberAmbush = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
		Ambush ambush = null;
		if(memberAmbush==null||memberAmbush.size()==0){
			return null;
		}
		for(int i=0;i<memberAmbush.size();i++){
			ambush = memberAmbush.get(i);
			if("login".equals(ambush.getType())){
				return ambush;
			}
		}
		return null;
	}

	class LoginDataCallback implements
			DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			// Runs on every reply, success or failure, undoing the block set in login().
			LoginActivityCopy.this.submitbtn.setClickable(true);
			String errorMessage = getResources().getString(R.string.login_faield);
			JSONObject data = result.orginData.optJSONObject("data");
			// Success needs both state and a "data" object. If meta is missing it falls through to
			// the generic failure at the end. A false state with an "error" object shows its
			// description (or login_faield when there is none); a false state without one also
			// reaches the generic failure.
			if (result.state && data != null) {
				JSONObject meta = data.optJSONObject("meta");
				// Copies the token into meta before meta is saved, so the stored profile includes
				// it.
				putRongYunToken(data, meta);
				if (meta != null) {
					try {
						String platform =
								getResources().getString(R.string.platform_appfactory);
						meta.put("platform", platform);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					UserInfo.saveUserInfo(meta, LoginActivityCopy.this);
					Utility.showToast(LoginActivityCopy.this, R.string.login_success);

					// On this path the dialog stays up and the result is set later by
					// showInteractData or noInteract, which finish the activity.
					Ambush ambush = havaAmbush();
					if (ambush != null) {
						interactDataPresenter.loadAmbushDetailData(ambush.getId());
						return;
					} else {
						setResult(RESULT_OK, getIntent());
						setSubPanelActivity();
						finish();
						return;
					}
				}
			} else {
				progressDialog.dismiss();
				setResult(RESULT_CANCELED, getIntent());
				JSONObject error = result.orginData.optJSONObject("error");
				if (error != null) {
					String desc = error.optString("description", errorMessage);
					Utility.showToast(LoginActivityCopy.this, desc);
					return;
				}
			}

			progressDialog.dismiss();
			setResult(RESULT_CANCELED, getIntent());
			Utility.showToast(LoginActivityCopy.this, errorMessage);
		}

		@Override
		public void fault(Object data) {
			// Writes the raw fault value as text to a cache file before reporting failure.
			FileUtil.saveTextFile(FileUtil.CACHE+"normal_login_info_failed.txt",""+data);
			LoginActivityCopy.this.submitbtn.setClickable(true);
			progressDialog.dismiss();
			setResult(RESULT_CANCELED, getIntent());
			Utility.showToast(LoginActivityCopy.this, R.string.login_faield);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enables the button only when the phone field has exactly 11 characters and the password
		// is non-empty. For example, 10 digits keep it disabled whatever the password is.
		if (!(phoneNum.getText().length() == 11 && password
				.getText().length() > 0)) {
			submitbtn.setEnabled(false);
		} else {
			submitbtn.setEnabled(true);
		}
	}

	ScrollView scrollView;
	View scrollContent;
	InteractDataPresenter interactDataPresenter;

	@Override
	public void onClick(View v) {
		// Only the three social buttons register this listener, and each one starts OAuth for its
		// platform with this activity as the context.
		switch (v.getId()) {
			case R.id.socialWeiXinLogin:
				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
				break;
			case R.id.socialQQLogin:
				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
				break;
			case R.id.socialSinaLogin:
				SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to SocialLoginControl so that OAuth flows started here receive
		// their results.
		SocialLoginControl.onActivityResult(requestCode, resultCode, data);
		// A successful sign-up counts as logged in: its data is passed up as this screen's result
		// and the screen closes.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * The progress dialog is shown only from getSocialUserInfoComplete, so nothing needs undoing
	 * here.
	 */
	@Override
	public void loginError(String msg, SHARE_MEDIA platform) {

	}

	@Override
	public void loginComplete(Map<String, String> value, SHARE_MEDIA platform) {

	}


	@Override
	public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
		// Stores the platform tag before the request so the reply handler can write it into meta.
		// For example, a platform value "qq" becomes "appfactory_qq".
		progressDialog.updateText(R.string.islogin_wait);
		progressDialog.show();
		soLoginDataCallback.platform = "appfactory_"+socialUserInfo.getPlatform();
		socialloginInvoker.signUp(socialUserInfo.getHeadURL(),socialUserInfo.getPlatform(),
				socialUserInfo.getUID(),socialUserInfo.getNickName());
	}

	class SoLoginDataCallback implements
			DataInvokeCallBack<BaseMessageReciver> {
		public String platform;
		@Override
		public void success(BaseMessageReciver result) {
			String errorMessage = getResources().getString(
					R.string.login_faield);
			JSONObject data = result.orginData.optJSONObject("data");
			JSONObject error = result.orginData.optJSONObject("error");
			// Saves the profile only when the state is set and both data and meta exist. With meta
			// missing, it shows the error description or the generic message. With a false state,
			// a toast appears only if an "error" object exists. Unlike the password callback, it
			// never sets RESULT_CANCELED.
			if (result.state&&data!=null) {
				JSONObject meta = data.optJSONObject("meta");
				putRongYunToken(data, meta);
				if(meta!=null){
					try {
						meta.put("platform", platform);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					UserInfo.saveUserInfo(meta,LoginActivityCopy.this);
					Ambush ambush = havaAmbush();
					if (ambush != null) {
						interactDataPresenter.loadAmbushDetailData(ambush.getId());
					} else {
						// The success toast is shown here only for the non-ambush branch; on the
						// ambush branch showInteractData or noInteract shows it.
						Utility.showToast(LoginActivityCopy.this, R.string.login_success);
						setResult(RESULT_OK, getIntent());
						setSubPanelActivity();
						finish();
					}
					return;
				}
				progressDialog.dismiss();
				if (error != null) {
					String desc = error.optString("description", errorMessage);
					Utility.showToast(LoginActivityCopy.this, desc);
					return;
				}
				progressDialog.dismiss();
				Utility.showToast(LoginActivityCopy.this, errorMessage);
			}else{
				if (error != null) {
					String desc = error.optString("description", errorMessage);
					Utility.showToast(LoginActivityCopy.this, desc);
				}
			}
			// Dismisses the dialog on every path that did not return earlier.
			progressDialog.dismiss();
		}

		@Override
		public void fault(Object data) {
			progressDialog.dismiss();
			FileUtil.saveTextFile(FileUtil.CACHE+"social_login_info_failed.txt",""+data);
			Utility.showToast(LoginActivityCopy.this,R.string.login_faield);
		}
	}

	@Override
	public void getSocialuserInfoError() {

	}

	/**
	 * Adds data.rong_cloud.token to meta under "rongyunToken" only when meta exists and rong_cloud
	 * has a "token" key; otherwise meta is left unchanged.
	 */
	protected void putRongYunToken(JSONObject data, JSONObject meta) {
		JSONObject rong_cloud = data
				.optJSONObject("rong_cloud");
		if (meta != null && rong_cloud != null
				&& rong_cloud.has("token")) {
			String token = rong_cloud.optString("token");
			try {
				meta.put("rongyunToken", token);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	protected void setSubPanelActivity(){
		// Checks a per-user boolean stored under "SUB_" plus the user id, e.g. "SUB_42". Only when
		// it is not true does it request page 1 of the subscription page with the user's id and
		// token.
		if(UserInfo.isLogin(this)){
			UserInfo user = UserInfo.getUserInfo(this);
			ConfiguRation configuRation = new ConfiguRation(this);
			boolean isRecord = configuRation.getShardBoolean("SUB_"+user.getUserid(),false);
			if(!isRecord){
				SubUserDataInvokeCallBack callBack = new SubUserDataInvokeCallBack();
				SubUserInvoker invoker = new SubUserInvoker(callBack);
				invoker.getSubFindPage(user.getUserid(),user.getToken(),1,null);
			}
		}
	}


	class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {

		@Override
		public void success(SubUserReceiver data) {
			// Acts only on state 200. It stores authorization_spider when non-empty, then opens
			// SubPanelActivity by class name with the returned data. Because the start comes from
			// the application context, Android requires FLAG_ACTIVITY_NEW_TASK.
			if(data.state==200){
				if(data.authorization_spider!=null&&!TextUtils.isEmpty(data.authorization_spider)){
					ConfiguRation configuRation = new ConfiguRation(LoginActivityCopy.this);
					configuRation.shardString("authorization_spider",data.authorization_spider);
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",data.data);
				intent.putExtra("bundleData",bundle);
				intent.setClassName(getApplicationContext(),
					"com.ixnevex.newsmodule.activity.SubPanelActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		}

		@Override
		public void fault(Object data) {

		}
	}

	@Override
	public void showInteractData(AmbushDetail ambushDetail) {
		Utility.showToast(this,R.string.login_success);
		// Attaches the loaded detail under "ambushData" to the launching intent, which is returned
		// as the result data.
		getIntent().putExtra("ambushData",ambushDetail);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void noInteract() {
		Utility.showToast(this,R.string.login_success);
		// Returns RESULT_OK with no data intent, unlike the other success paths, which pass
		// getIntent().
		setResult(RESULT_OK);
		finish();
	}



}
