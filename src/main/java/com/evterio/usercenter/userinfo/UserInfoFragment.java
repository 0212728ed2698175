/*
 * Shows and edits the signed-in user's profile. The views are filled from the IUserData service,
 * then a server query may replace them with values still under review and lock the fields being
 * reviewed. Nickname, description and head picture edits are held in modifyName, modifyDesc and
 * modifyHead until the host activity calls checkModify, which posts all three in one request.
 * Other fields are edited in ModifyUserInfoActivity and are only re-read from IUserData when it
 * returns. Activity results reach this fragment through onResult, which the host calls.
 */
package com.evterio.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {

    private String TAG = "UserInfoFragment";
    private TextView nickName;
    private TextView birthday;
    private TextView sex;
    private TextView phone;
    private TextView email;
    private TextView userDesc;
    private RoundImageView head;
    private Button loginOff;
    /**
     * Used as both the width and the height in glideOverride for the head picture picker.
     */
    private int photoWidth = 200;

    //用户修改后的头像
    private String modifyHead = "";
    //用户修改后的昵称
    private String modifyName = "";
    //用户修改后的简介
    private String modifyDesc = "";
    private LinearLayout nickLayout;
    private LinearLayout sexLayout;
    private LinearLayout userDescLayout;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    private LinearLayout bindLayout;
    private LinearLayout birthdayLayout;
    private TextView headStatus;
    private TextView nameStatus;
    private TextView descStatus;

    /**
     * Dialog that cannot be cancelled, shown during the save request; both response callbacks
     * dismiss it.
     */
    private CommonLoadingDialog loadingDialog;
    private TextView tvLogout;

    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_userinfo, container, false);
        loginOff = (Button) view.findViewById(R.id.loginoff);
        head = (RoundImageView) view.findViewById(R.id.head);
        nickName = (TextView) view.findViewById(R.id.nickname);
        birthday = (TextView) view.findViewById(R.id.birthday);
        sex = (TextView) view.findViewById(R.id.sex);
        phone = (TextView) view.findViewById(R.id.phone);
        email = (TextView) view.findViewById(R.id.email);
        userDesc = (TextView) view.findViewById(R.id.userdesc);
        headStatus = (TextView) view.findViewById(R.id.headStatus);
        nameStatus = (TextView) view.findViewById(R.id.nameStatus);
        descStatus = (TextView) view.findViewById(R.id.descStatus);
        tvLogout = view.findViewById(R.id.tv_logout);

        nickLayout = (LinearLayout) view.findViewById(R.id.nickname_layout);
        sexLayout = (LinearLayout) view.findViewById(R.id.sex_layout);
        phoneLayout = (LinearLayout) view.findViewById(R.id.phone_layout);
        emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
        bindLayout = (LinearLayout) view.findViewById(R.id.bind_layout);
        birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        userDescLayout = (LinearLayout) view.findViewById(R.id.userdesc_layout);

        // One click handler serves every row, and onClick tells them apart by view id.
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        head.setOnClickListener(this);
        loginOff.setOnClickListener(this);
        userDescLayout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        // Local data is shown first. checkStatus then replies asynchronously and may replace the
        // nickname, description and head with review values. The dialog is created here, so
        // checkModify depends on the view having been created.
        refreshUI(false);
        checkStatus();
        initDialog();
        return view;
    }

    private void initDialog() {
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在保存...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * With refreshView true, only birthday, sex, email and phone are re-read, leaving the
     * nickname, description and head as shown; these may hold unsaved edits or review values. With
     * false, those three are reloaded as well. An empty stored description shows the 暂无简介
     * placeholder.
     */
    private void refreshUI(boolean refreshView) {
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        phone.setText(IService.getService(IUserData.class).getPhoneNum());
        if (!refreshView) {
            nickName.setText(IService.getService(IUserData.class).getNickName());
            if (TextUtils.isEmpty(IService.getService(IUserData.class).getUserDesc())) {
                userDesc.setText("暂无简介");
            } else {
                userDesc.setText(IService.getService(IUserData.class).getUserDesc());
            }
            ImageBinder.bind(head, IService.getService(IUserData.class).getUserHead(), R.drawable.tx);
        }


    }

    /**
     * Request codes that route editor results in onResult. Nickname and description each have
     * their own code because their results become pending edits, while every other field shares
     * one code that only refreshes the views.
     */
    private static final int MODIFY_USERNAME_CODE = 4369;
    private static final int MODIFY_USERDESC_CODE = 8738;
    private static final int MODIFY_OTHER_CODE = 13107;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.loginoff) {
            // Sign-off marks an item refresh on FocusChangeApi, records the analytics event,
            // clears the login through IUserData and resets the push alias, then closes the host
            // activity.
            FocusChangeApi.getInstance().setRefreshItem(true);
            UMengAnalyticsApi.onProfileSignOff();
            IService.getService(IUserData.class).loginOut();
            IService.getService(IPush.class).setAlias(getActivity(), "spring_jpush");
            getActivity().finish();
        } else if (id == R.id.birthday_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(),
                    ModifyType.MODIFYBIRTHDAY,
                    IService.getService(IUserData.class).getBirthday(), MODIFY_OTHER_CODE);
        } else if (id == R.id.nickname_layout) {
            // The nickname as shown is handed to the editor as its starting text; it may be an
            // unsaved edit or a review value.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYNICKNAME,
                    nickName.getText().toString(), MODIFY_USERNAME_CODE);
        } else if (id == R.id.userdesc_layout) {
            // When the stored description is empty, the editor receives the 暂无简介 placeholder text
            // shown in the view.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYUSERDESC,
                    userDesc.getText().toString(), MODIFY_USERDESC_CODE);
        } else if (id == R.id.sex_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYSEX,
                    IService.getService(IUserData.class).getSexy(), MODIFY_OTHER_CODE);
        } else if (id == R.id.phone_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYPHONE,
                    phone.getText().toString(), MODIFY_OTHER_CODE);
        } else if (id == R.id.bind_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYLOGINNAME,
                    "", MODIFY_OTHER_CODE);
        } else if (id == R.id.email_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYEMAIL,
                    IService.getService(IUserData.class).getEmail(), MODIFY_OTHER_CODE);
        } else if (id == R.id.head) {
            // Allows a single image with a square, draggable crop frame. The result comes back
            // through the activity under PictureConfig.CHOOSE_REQUEST and is handled in onResult.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .glideOverride(photoWidth, photoWidth)
                    .circleDimmedLayer(true)
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 比例
                    .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.tv_logout) {

            //编程式跳转日志注销页面
            Bundle bundle = new Bundle();
            bundle.putInt("page", 3);
            //调用跳转
            Router.launchUserAgreementActivity(view.getContext(), bundle);
        }
    }


    /**
     * Head, name and description each count as changed only when the pending value is non-empty
     * and differs from the stored one. Unchanged fields send the stored value, so the request
     * always carries all three. Example: modifyName "Tom" with stored nickname "Lee", and empty
     * modifyHead and modifyDesc, gives endName "Tom", the stored head and description, and refresh
     * true. With no change, nothing is sent and no dialog is shown.
     */
    public void checkModify() {
        String endHead = "";
        String endName = "";
        String endUserDesc = "";
        boolean refresh = false;
        if (TextUtils.isEmpty(modifyHead) || modifyHead.equals(IService.getService(IUserData.class).getUserHead())) {
            endHead = IService.getService(IUserData.class).getUserHead();
        } else {
            endHead = modifyHead;
            refresh = true;
        }
        if (TextUtils.isEmpty(modifyName) || modifyName.equals(IService.getService(IUserData.class).getNickName())) {
            endName = IService.getService(IUserData.class).getNickName();
        } else {
            endName = modifyName;
            refresh = true;
        }
        if (TextUtils.isEmpty(modifyDesc) || modifyDesc.equals(IService.getService(IUserData.class).getUserDesc())) {
            endUserDesc = IService.getService(IUserData.class).getUserDesc();
        } else {
            endUserDesc = modifyDesc;
            refresh = true;
        }
        if (refresh) {
            loadingDialog.show();
            modifyInfo(endHead, endName, endUserDesc);
        }
    }

    /**
     * Builds a JSON body with name, thumbnail and userDesc and posts it. The loading dialog is
     * dismissed first in both callbacks, whatever the outcome.
     */
    private void modifyInfo(final String endHead, final String endName, final String endDesc) {
        String url = Api.updateInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", endName);
        jsonObject.put("thumbnail", endHead);
        jsonObject.put("userDesc", endDesc);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url,
                jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        loadingDialog.dismiss();
                        // Code 0 saves the three values through UserInfoManager. Codes 10025 and
                        // 10028 show the status labels and lock the reviewed fields, and 10028
                        // also re-queries the review state so the review values are shown. Any
                        // other code shows the server's message, and a null body or one without a
                        // code shows 修改失败.
                        JSONObject resultObject = JSON.parseObject(data);
                        if (resultObject != null && resultObject.containsKey("code")) {
                            if (resultObject.getIntValue("code") == 0) {
                                UserInfoManager.saveNickName(endName);
                                UserInfoManager.saveHeadpic(endHead);
                                UserInfoManager.saveUserDesc(endDesc);
                            } else if (resultObject.getIntValue("code") == 10025) {//昵称敏感
                                updateStatus(true);
                            } else if (resultObject.getIntValue("code") == 10028) {//审核中
                                updateStatus(true);
                                checkStatus();
                            } else {
                                ToastUtils.show(resultObject.getString("message"));
                            }
                        } else {
                            ToastUtils.show("修改失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        loadingDialog.dismiss();
                        ToastUtils.show("修改失败");
                    }
                });
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled editor or picker, is ignored, and
     * pending edits stay as they were.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, and its cropped path is what gets
                // uploaded, since cropping is enabled in the picker.
                uploadImage(selectList.get(0).getCutPath());
                Log.d("qqqq", selectList.get(0).getCutPath());
                break;
            case MODIFY_USERNAME_CODE:
                // The edited name is only held and shown here. It reaches the server when
                // checkModify runs from the host's save button.
                modifyName = data.getStringExtra("modifyName");
                nickName.setText(modifyName);
                break;
            case MODIFY_USERDESC_CODE:
                modifyDesc = data.getStringExtra("modifyDesc");
                userDesc.setText(modifyDesc);
                break;
            case MODIFY_OTHER_CODE:
                // The refresh extra decides how much to re-read. When it is absent, the default
                // false also reloads the nickname, description and head, replacing their shown
                // edits with stored values while the pending fields are kept.
                refreshUI(data.getBooleanExtra("refresh", false));
                break;
        }
    }

    /**
     * Registers a result listener before starting the upload, so the callback is in place when it
     * fires. On success, the first URL becomes modifyHead and is shown at once, but it is saved
     * only through checkModify. On error, modifyHead is cleared, so checkModify keeps the stored
     * head.
     */
    private void uploadImage(String localUrl) {
        List<String> localUrlList = new ArrayList<>();
        localUrlList.add(localUrl);
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> result) {
                if (result != null && result.size() > 0) {
                    String headUrl = result.get(0);
                    modifyHead = headUrl;
                    ImageBinder.bind(head, modifyHead, R.drawable.tx);
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String errorMsg) {
                Log.e(TAG, "upload head pic error, msg:  " + errorMsg);
                modifyHead = "";
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, localUrlList);

    }


    /**
     * true shows the three review labels and makes the head, nickname and description untappable,
     * so no new edit starts while one is under review; false reverses both.
     */
    private void updateStatus(boolean visible) {
        if (visible) {
            headStatus.setVisibility(View.VISIBLE);
            nameStatus.setVisibility(View.VISIBLE);
            descStatus.setVisibility(View.VISIBLE);
            head.setClickable(false);
            nickLayout.setClickable(false);
            userDescLayout.setClickable(false);
        } else {
            headStatus.setVisibility(View.GONE);
            nameStatus.setVisibility(View.GONE);
            descStatus.setVisibility(View.GONE);
            head.setClickable(true);
            nickLayout.setClickable(true);
            userDescLayout.setClickable(true);
        }
    }

    /**
     * Asks the server for the user's record by id. Check state 0 shows the pending head, name and
     * description and locks those fields, and -1 unlocks them without saving. Any other state
     * unlocks them, saves the returned record locally and reloads every view from it. A non-zero
     * code, missing data or a network error leaves the views unchanged.
     */
    private void checkStatus() {
        String url = Api.queryFansById();
        Map<String, String> map = new HashMap<>();
        map.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryFansById success: " + data);
                UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    if (userInfo.getData().getCheckState() == 0) {//待审核
                        updateStatus(true);
                        ImageBinder.bind(head, userInfo.getData().getCheckThumbnail(), R.drawable.tx);
                        nickName.setText(userInfo.getData().getCheckName());
                        userDesc.setText(userInfo.getData().getCheckUserDesc());
                    } else if (userInfo.getData().getCheckState() == -1) {// 特殊号信息
                        updateStatus(false);
                    } else {
                        updateStatus(false);
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        refreshUI(false);
                    }

                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d("TAG", "/queryFansById error: " + throwable.getMessage());
            }
        });
    }
}
