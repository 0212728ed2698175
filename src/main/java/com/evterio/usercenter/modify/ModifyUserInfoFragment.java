/*
 * Edits one profile field, or manages third-party account bindings, depending on the TYPE
 * argument. newInstance stores type and preValue in the arguments, onCreateView reads them, and
 * initLayout shows the widget group for that type, seeded with preValue. On ok, the input is
 * checked: nickname and description go back to the calling activity in the result intent, while
 * sex, phone, email and birthday are posted through modifyUserInfo. Binding runs through
 * IThirdLogin: the fragment registers as listener in onCreateView and unregisters in onDestroy,
 * and onComplete hands the login info to bindThirdPlatforInfo; unbinding posts the stored login
 * info instead.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.SingleClickUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.widget.timeselector.TimeSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改相关信息
 */
public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {
	/**
	 * Tag for the Log.e calls that print server replies.
	 */
	private String TAG = "ModifyUserInfoFragment";
	private TextView mPageTitle;
	private TextView ok;
	private EditText mEditContent;
	private ImageView back;
	private LinearLayout modifyLayout;
	private ImageView mDelete;
	/**
	 * 性别控件
	 */
	private ImageView nanIcon;
	private ImageView nvIcon;
	private LinearLayout nanLayout;
	private LinearLayout nvLayout;
	/**
	 * 绑定控件
	 */
	private LinearLayout sinaLayout;
	private LinearLayout wechatLayout;
	private LinearLayout qqLayout;
	/**
	 * These three labels are static, so they hold the views of the most recently created instance;
	 * the unbind callback writes to them when its request returns.
	 */
	private static TextView sina;
	private static TextView wechat;
	private static TextView qq;
	/**
	 * 生日控件
	 */
	private LinearLayout birLayout;
	private TextView birthday;
	/**
	 * Shown before each bind or unbind request and dismissed in that request's callbacks.
	 */
	private CommonLoadingDialog commonLoadingDialog;
	/**
	 * Created lazily, either by initLayout on the birthday page or on the first tap of the
	 * birthday text, then reused.
	 */
	private TimeSelector timeSelector;


	/**
	 * 修改页面类型
	 */
	private String type = ModifyType.MODIFYNICKNAME;
	private static final String TYPE = "TYPE";
	/**
	 * 原有的值,最初显示的数据
	 */
	private String preValue = "";
	private static final String PREVALUE = "PREVALUE";

	/**
	 * Values go into the arguments Bundle, which the framework restores when it recreates the
	 * fragment, so onCreateView reads them from there.
	 */
	public static ModifyUserInfoFragment newInstance(String type, String preValue) {
		Bundle args = new Bundle();
		args.putString(TYPE, type);
		args.putString(PREVALUE, preValue);
		ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uc_fragment_modify_userinfo, container, false);
		RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
		titleLayout.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getActivity()));
		// Read before initLayout, which branches on type.
		type = getArguments().getString(TYPE);
		preValue = getArguments().getString(PREVALUE);
		//初始化布局
		back = view.findViewById(R.id.back);
		mDelete = view.findViewById(R.id.delete);
		nanIcon = view.findViewById(R.id.nan_icon);
		nvIcon = view.findViewById(R.id.nv_icon);
		ok = view.findViewById(R.id.ok);
		mPageTitle = view.findViewById(R.id.page_title);
		birthday = view.findViewById(R.id.modify_birthday);
		mEditContent = view.findViewById(R.id.modify);
		modifyLayout = view.findViewById(R.id.modify_layout);
		nanLayout = view.findViewById(R.id.nan_layout);
		nvLayout = view.findViewById(R.id.nv_layout);

		sinaLayout = view.findViewById(R.id.sina_layout);
		wechatLayout = view.findViewById(R.id.wx_layout);
		qqLayout = view.findViewById(R.id.qq_layout);
		birLayout = view.findViewById(R.id.birthday_layout);
		sina = view.findViewById(R.id.bind_sina);
		wechat = view.findViewById(R.id.bind_wx);
		qq = view.findViewById(R.id.bind_qq);
		// Back icon, title and ok text take the main colour; the bar behind them takes the page
		// bar colour.
		back.setColorFilter(MainColorUtils.getMainColor(getContext()));
		mPageTitle.setTextColor(MainColorUtils.getMainColor(getContext()));
		ok.setTextColor(MainColorUtils.getMainColor(getContext()));

		// Must run after every findViewById above, since each branch touches these widgets.
		initLayout();

		back.setOnClickListener(this);
		sina.setOnClickListener(this);
		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		nanLayout.setOnClickListener(this);
		nvLayout.setOnClickListener(this);
		birLayout.setOnClickListener(this);
		ok.setOnClickListener(this);
		commonLoadingDialog=new CommonLoadingDialog(getContext());
		// Registers for third-party login results; the matching removeLoginListener call is in
		// onDestroy, not onDestroyView.
		IService.getService(IThirdLogin.class).addLoginListener(this);
		return view;
	}

	/**
	 * Compares type against each ModifyType value in turn. Each branch sets which layouts are
	 * visible and picks a title; a type matching no branch leaves the inflated visibilities and an
	 * empty title.
	 */
	private void initLayout() {
		String pageTitle = "";
		// 修改简介
		if (type.equals(ModifyType.MODIFYUSERDESC)) {
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			// setSelection places the caret after the text, e.g. preValue "Tom" puts it at index
			// 3.
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			}
			// onClick accepts an empty description or one of 5 to 15 characters.
			mEditContent.setHint("请输入5~15个字符");
			pageTitle = "更改简介";
		}
		// 修改昵称
		else if (type.equals(ModifyType.MODIFYNICKNAME)) {
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			}
			// onClick rejects an empty nickname or one longer than 11 characters.
			mEditContent.setHint("请输入2~11个字符");
			pageTitle = "更改昵称";
		}
		// 修改性别
		else if (type.equals(ModifyType.MODIFYSEX)) {
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.VISIBLE);
			nvLayout.setVisibility(View.VISIBLE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);

			// Sex comes from stored user data, not preValue; any value other than "男", including
			// null or empty, selects the female option.
			IUserData data=IService.getService(IUserData.class);
			String sex = data.getSexy();
			//  男
			if ("男".equals(sex)) {
				// The tags are the selection state that onClick reads when ok is pressed; the
				// icons only show it.
				nanLayout.setTag("select");
				nvLayout.setTag("unselect");
				nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
				nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
			}
			// 女
			else {
				nvLayout.setTag("select");
				nanLayout.setTag("unselect");
				nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
				nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
			}
			pageTitle = "更改性别";
		}
		// 修改手机号
		else if (type.equals(ModifyType.MODIFYPHONE)) {
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			}
			mEditContent.setHint("请输入手机号");
			pageTitle = "更改手机号";
		}
		// 修改邮箱
		else if (type.equals(ModifyType.MODIFYEMAIL)) {
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.VISIBLE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(preValue)) {
				mEditContent.setText(preValue);
				mEditContent.setSelection(preValue.length());
			}
			mEditContent.setHint("请输入邮箱");
			pageTitle = "更改邮箱";
		}
		// 绑定设置
		else if (type.equals(ModifyType.MODIFYLOGINNAME)) {
			// Binding acts at once through the bind buttons, so ok is hidden. Only the wechat row
			// is set visible here; the sina and qq rows keep their inflated visibility.
			birLayout.setVisibility(View.GONE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.VISIBLE);
			ok.setVisibility(View.GONE);
			updateUI();
			pageTitle = "绑定设置";
		}
		// 生日
		else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
			birLayout.setVisibility(View.VISIBLE);
			modifyLayout.setVisibility(View.GONE);
			nanLayout.setVisibility(View.GONE);
			nvLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
			wechatLayout.setVisibility(View.GONE);
			birthday.setOnClickListener(this);
			// Gives the picker and the label a starting date when none was passed.
			if (TextUtils.isEmpty(preValue)) {
				preValue = "1988-01-01";
			}
			birthday.setText(preValue);

			//选择器
			if (timeSelector == null) {
				// The chosen date is written into the birthday label, which is the value onClick
				// submits on ok.
				timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						birthday.setText(time);
					}
				}, "1950-01-01", RelativeDateFormat.formatCurrentDate());
			}
			// Opens the picker on the date already shown; on this page the picker pops up as soon
			// as the view is built.
			timeSelector.setSelectDate(birthday.getText().toString());
			timeSelector.setMode(TimeSelector.MODE.YMD);
			timeSelector.show();
			pageTitle = "更改生日";
		}
		mPageTitle.setText(pageTitle);
	}

	/**
	 * 更新UI
	 */
	private void updateUI() {
		// An empty stored login info string means unbound and shows "+绑定"; any other value shows
		// "解绑". Also called after a successful bind.
		IUserData data=IService.getService(IUserData.class);

		String sinaLoginInfo = data.getSinaLoginInfo();
		if (TextUtils.isEmpty(sinaLoginInfo)) {
			sina.setText("+绑定");
		} else {
			sina.setText("解绑");
		}
		String wxLoginInfo = data.getWXLoginInfo();
		if (TextUtils.isEmpty(wxLoginInfo)) {
			wechat.setText("+绑定");
		} else {
			wechat.setText("解绑");
		}
		String qqLoginInfo = data.getQQLoginInfo();
		if (TextUtils.isEmpty(qqLoginInfo)) {
			qq.setText("+绑定");
		} else {
			qq.setText("解绑");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		//生日
		if (i == R.id.modify_birthday) {
			// Same lazy creation as in initLayout, so tapping the label works even if the picker
			// was never built.
			if (timeSelector == null) {
				timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						birthday.setText(time);
					}
				}, "1950-01-01", RelativeDateFormat.formatCurrentDate());
			}
			timeSelector.setMode(TimeSelector.MODE.YMD);
			timeSelector.setSelectDate(birthday.getText().toString());
			timeSelector.show();
		}
		//返回
		else if (i == R.id.back) {
			// Finishes without calling setResult, so the caller sees no refresh request from this
			// path.
			getActivity().finish();
		} else if (i == R.id.bind_sina) {
			//新浪微博
			String sinaLoginInfo = IService.getService(IUserData.class).getSinaLoginInfo();
			if (TextUtils.isEmpty(sinaLoginInfo)) {
				IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
			} else {
				//解绑
				unbindThirdPlatform("sina", sinaLoginInfo);
			}
		} else if (i == R.id.bind_wx) {
			//微信
			String wxLoginInfo = IService.getService(IUserData.class).getWXLoginInfo();
			if (TextUtils.isEmpty(wxLoginInfo)) {
				IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
			} else {
				unbindThirdPlatform("wx", wxLoginInfo);
			}
		} else if (i == R.id.bind_qq) {
			// qq
			String qqLoginInfo = IService.getService(IUserData.class).getQQLoginInfo();
			if (TextUtils.isEmpty(qqLoginInfo)) {
				IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
			} else {
				unbindThirdPlatform("qq", qqLoginInfo);
			}
		} else if (i == R.id.nan_layout) {
			// Only the tags and icons change; nothing is sent until ok.
			nanLayout.setTag("select");
			nvLayout.setTag("unselect");
			nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
			nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
		} else if (i == R.id.nv_layout) {
			nanLayout.setTag("unselect");
			nvLayout.setTag("select");
			nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
			nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
		} else if (i == R.id.delete) {
			mEditContent.setText("");
		} else if (i == R.id.ok) {
			// The press is handled only when SingleClickUtils.isFastClick() returns true;
			// otherwise it is dropped.
			if (!SingleClickUtils.isFastClick()) {
				return;
			}
			// Read for every type; the sex and birthday paths ignore it.
			String contentText = mEditContent.getText().toString();
			// 输入昵称
			if (type.equals(ModifyType.MODIFYNICKNAME)) {
				// 昵称不能为空
				if (TextUtils.isEmpty(contentText)) {
					ToastUtils.show("输入昵称不能为空");
				}
				// 昵称长度不超过11个字符
				else if (contentText.length() > 11) {
					ToastUtils.show("输入昵称不能超过十一个字符");
				}
				// 返回到上一页
				else {
					// The nickname is not sent from here; the caller receives it under
					// "modifyName" with refresh set to false.
					Intent intent = new Intent();
					intent.putExtra("refresh", false);
					intent.putExtra("modifyName", contentText);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
			// 修改简介
			else if (type.equals(ModifyType.MODIFYUSERDESC)) {
				// 简介可以为空,否则不少于5个字符
				if (!TextUtils.isEmpty(contentText) && contentText.length() < 5) {
					ToastUtils.show("输入简介不能小于五个字符");
				}
				// 简介可以为空,否则不超过15个字符
				else if (!TextUtils.isEmpty(contentText) && contentText.length() > 15) {
					ToastUtils.show("输入简介不能超过十五个字符");
				}
				// 返回到上一页
				else {
					Intent intent = new Intent();
					intent.putExtra("refresh", false);
					intent.putExtra("modifyDesc", contentText);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();

				}
			}
			// 修改性别
			else if (type.equals(ModifyType.MODIFYSEX)) {
				//男
				if ("select".equals(nanLayout.getTag().toString())) {
					modifyUserInfo("sex", "男");
				}
				//女
				else {
					modifyUserInfo("sex", "女");
				}
			}
			// 手机号
			else if (type.equals(ModifyType.MODIFYPHONE)) {
				// 输入手机号不能为空
				if (TextUtils.isEmpty(contentText)) {
					ToastUtils.show("输入内容不能为空");
				}
				// 提交修改
				else {
					modifyUserInfo("phone", contentText);
				}
			}
			// 输入邮箱
			else if (type.equals(ModifyType.MODIFYEMAIL)) {
				// Sent as typed, with no checks and even when empty.
				modifyUserInfo("email", contentText);
			}
			// 输入生日
			else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
				// 生日不能为空
				String content = birthday.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show("输入内容不能为空");
				}
				// 提交修改
				else {
					modifyUserInfo("birthday", content);
				}
			}
		}
	}

	/**
	 * 修改个人信息
	 */
	private void modifyUserInfo(final String type, final String info) {
		// The parameter type shadows the field: here it is the server key such as "sex" or
		// "phone", not the page type. The reply is parsed for its code: 0 is success, 10103 is the
		// sensitive-words reply, and any other code is a generic failure.
		ModifyApi.modifyUserInfo(type, info, new DefaultHttpCallback<String>() {
			@Override
			public void onResponseError(Throwable throwable) {
				ToastUtils.show("修改失败");
			}

			@Override
			public void handleResponse(String response) {
				Log.e(TAG, "修改结果" + response);
				try {
					JSONObject result = new JSONObject(response);
					int code = result.getInt("code");
					// getString throws JSONException when message is absent, so such a reply ends
					// in the catch with no toast.
					result.getString("message");
					// 修改成功
					if (code == 0) {
						// Only the keys name, sex, email, birthday and userDesc are written to the
						// local store; other keys are not saved locally.
						if (type.equals("name")) {
							UserInfoManager.saveNickName(info);
						} else if (type.equals("sex")) {
							UserInfoManager.saveSex(info);
						} else if (type.equals("email")) {
							UserInfoManager.saveEmail(info);
						} else if (type.equals("birthday")) {
							UserInfoManager.saveBirthday(info);
						} else if (type.equals("userDesc")) {
							UserInfoManager.saveUserDesc(info);
						}
						ToastUtils.show("修改成功");
						// After 500 ms the activity finishes with refresh=true; getActivity()
						// returns null if the fragment was detached by then, hence the check.
						HandlerUtils.postDelay(new Runnable() {
							@Override
							public void run() {
								Activity activity = getActivity();
								if (activity == null) {
									return;
								}
								Intent intent = new Intent();
								intent.putExtra("refresh", true);
								activity.setResult(Activity.RESULT_OK, intent);
								activity.finish();
							}
						}, 500);
					}
					// 敏感信息
					else if (code == 10103) {
						ToastUtils.show("您输入的内容涉及敏感词");
					}
					// 修改失败
					else {
						ToastUtils.show("修改失败，请稍后再试");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * 解绑第三方平台信息
	 */
	private void unbindThirdPlatform(final String source, String loginInfo) {
		// Builds the request body. If loginInfo is not valid JSON, the exception is caught and the
		// request still goes out with the fields added before it.
		JSONObject jsonObject = new JSONObject();
		try {
			// accessToken
			jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
			// 时间戳
			jsonObject.put("timeStamp", System.currentTimeMillis());
			// 用户的唯一标示
			IUserData data=IService.getService(IUserData.class);
			jsonObject.put("id", data.getUserId());
			//注册来源
			jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
			// 第三方账号
			jsonObject.put("thirdPartyPlatform", new JSONObject(loginInfo));

		} catch (Exception e) {
		}
		// The dialog is dismissed in both callbacks.
		commonLoadingDialog.show();
		DefaultHttpManager.getInstance().postJsonStringForData(2, Api.unbindThirdPlatform(), jsonObject.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void onResponseError(Throwable throwable) {
				commonLoadingDialog.dismiss();
				ToastUtils.show("解绑失败");
			}

			@Override
			public void handleResponse(String data) {
				commonLoadingDialog.dismiss();
				Log.e(TAG, "解除结果" + data);
				try {
					JSONObject result = new JSONObject(data);
					// Success needs a code field equal to 0. The stored login info for that source
					// is then cleared and the label reset, so the next tap starts a login.
					if (result.has("code") && result.getInt("code") == 0) {
						// qq
						if (source.equals("qq")) {
							UserInfoManager.saveQQLoginInfo("");
							qq.setText("+绑定");
						}
						// sina
						else if (source.equals("sina")) {
							UserInfoManager.saveSinaLoginInfo("");
							sina.setText("+绑定");
						}
						// wx
						else if (source.equals("wx")) {
							UserInfoManager.saveWXLoginInfo("");
							wechat.setText("+绑定");
						}
						ToastUtils.show("解绑成功");
					} else {
						ToastUtils.show("解绑失败");
					}
				} catch (JSONException e) {
					commonLoadingDialog.dismiss();
					e.printStackTrace();
					ToastUtils.show("解绑失败");
				}
			}
		});
	}

	/**
	 * 绑定第三方数据到自己的平台
	 */

	private void bindThirdPlatforInfo(String info) {
		// info is the string passed to onComplete. name, iconurl (sent as thumbnail) and sex are
		// copied from it, and the whole object is sent too; a missing field throws, and the catch
		// skips the puts that follow it.
		JSONObject jsonObject = new JSONObject();
		try {
			// accessToken
			jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
			// 时间戳
			jsonObject.put("timeStamp", System.currentTimeMillis());
			// 用户的唯一标示
			IUserData data=IService.getService(IUserData.class);
			jsonObject.put("id", data.getUserId());
			//注册来源
			jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
			JSONObject resultObject = new JSONObject(info);
			jsonObject.put("name", resultObject.getString("name"));
			jsonObject.put("thumbnail", resultObject.getString("iconurl"));
			jsonObject.put("sex", resultObject.getString("sex"));
			jsonObject.put("thirdPartyPlatform", resultObject);

		} catch (Exception e) {
		}
		commonLoadingDialog.show();
		DefaultHttpManager.getInstance().postJsonStringForData(2, Api.bindThirdPlatform(), jsonObject.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void onResponseError(Throwable throwable) {
				commonLoadingDialog.dismiss();
				ToastUtils.show("绑定失败");
			}

			@Override
			public void handleResponse(String data) {
				commonLoadingDialog.dismiss();
				// The reply is parsed into UserInfo with fastjson. Code 1 means failure and shows
				// the server message when there is one. Otherwise the raw reply is stored through
				// SaveUserInfoUtils, and updateUI re-reads the binding state to refresh the
				// labels.
				UserInfo bean = JSON.parseObject(data, new TypeReference<UserInfo>() {
				});
				if (bean.getCode() == 1) {
					if (bean.getMessage() != null) {
						ToastUtils.show(bean.getMessage());
					} else {
						ToastUtils.show("绑定失败");
					}
					return;
				}
				Log.e(TAG, "绑定结果" + bean.toString());
				SaveUserInfoUtils.saveThirdPlatformInfo(data);
				updateUI();
				ToastUtils.show("绑定成功");
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the addLoginListener call from onCreateView.
		IService.getService(IThirdLogin.class).removeLoginListener();
	}

	@Override
	public void onComplete(String info) {
		bindThirdPlatforInfo(info);
	}

	@Override
	public void error(String info) {
		ToastUtils.show(info);
	}

	@Override
	public void start() {

	}

	@Override
	public void onCancel() {
		ToastUtils.show("用户取消");
	}

}
