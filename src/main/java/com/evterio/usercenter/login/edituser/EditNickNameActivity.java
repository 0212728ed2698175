/*
 * Lets the user edit the nickname taken from IUserData and limits typing to letters and digits.
 * The save action checks length limits read from integer resources, then posts the new name with
 * the user id. A reply with code 0 stores the name through UserInfoManager, posts a
 * UserInfoCallBackEvent marked as a nickname change and closes the screen. Any other reply, or a
 * transport error, keeps the screen open and shows a toast.
 */
package com.evterio.usercenter.login.edituser;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.EditTextWithDel;
import com.evterio.usercenter.bean.UserInfoCallBackEvent;
import com.evterio.usercenter.network.Api;

import org.greenrobot.eventbus.EventBus;

public class EditNickNameActivity extends BaseActivity {

    protected EditTextWithDel nickName;
    private CommonLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        initTitle("编辑昵称");
        showRightTextView(0, "保存", 0);
        loadingDialog = new CommonLoadingDialog(this);
        nickName = (EditTextWithDel) findViewById(R.id.nickName);
        nickName.setText(IService.getService(IUserData.class).getNickName());
        // If any character in an inserted chunk is not a letter or digit, the whole chunk is
        // rejected, so pasting "ab c" inserts nothing. Returning null accepts the input unchanged.
        // CJK ideographs count as letters for Character.isLetterOrDigit, so Chinese nicknames
        // pass.
        nickName.setFilters(new InputFilter[] {new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }
        });

    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        Log.d("qqq", "nickName.getText().toString()=" + nickName.getText().toString());
        boolean isInputRight = false;
        String nName = nickName.getText().toString();
        int minNickLen = getResources().getInteger(R.integer.min_nickname_len);
        int maxNickLen = getResources().getInteger(R.integer.max_nickname_len);
        // If the GBK encoding throws, isInputRight stays false and the range toast is shown.
        try {

            // The minimum is counted in GBK bytes but the maximum in characters. One Chinese
            // character therefore counts 2 toward the minimum and 1 toward the maximum. With a
            // minimum of 4, two Chinese characters (4 bytes) pass while "ab" (2 bytes) fails.
            if (!TextUtils.isEmpty(nName) && nName.getBytes("GBK").length >= minNickLen
                    && nName.length() <= maxNickLen) {

                isInputRight = true;
            } else {
                isInputRight = false;
            }

        } catch (Exception e) {
        }
        if (isInputRight) {
            modifyInfo(nickName.getText().toString());
        } else {
            ToastUtils.show(getResources().getString(R.string.nick_name_range));

        }
    }

    private void modifyInfo(final String nickName) {

        String requestUrl = Api.updateFansById();
        JSONObject data = new JSONObject();
        data.put("name", nickName);
        data.put("id",IService.getService(IUserData.class).getUserId());
        // Both callbacks dismiss this dialog as their first step.
        loadingDialog.show();
        DefaultHttpManager.getInstance().postJsonStringForData(2, requestUrl, data.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        loadingDialog.dismiss();
                        JSONObject jsonObject = JSON.parseObject(body);
                        // A body that does not parse to a JSON object, or has no "code" key, is
                        // treated as a failure without reading "message".
                        if (null == jsonObject || !jsonObject.containsKey("code")) {
                            ToastUtils.show("修改失败");
                            return;
                        }
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            ToastUtils.show("修改成功");
                            // The local copy changes only after the server replies with code 0.
                            // The event then lets other listeners refresh the nickname before this
                            // screen finishes.
                            UserInfoManager.saveNickName(nickName);
                            UserInfoCallBackEvent event = new UserInfoCallBackEvent();
                            event.setChangeNickName(true);
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            ToastUtils.show(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        loadingDialog.dismiss();
                        ToastUtils.show("修改失败");
                    }
                });
    }

}
