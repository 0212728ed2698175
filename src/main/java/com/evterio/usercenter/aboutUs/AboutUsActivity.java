/*
 * Shows the about screen: the title, the stored registration id, and reporting contact details
 * fetched from the server. onCreate inflates the layout, binds the views in initView, then starts
 * the request, so the text views exist before the callback writes to them. The RID label doubles
 * as a copy button. A failed request, a null body or a non-zero code leaves the introduction text
 * as the layout set it.
 */
package com.evterio.usercenter.aboutUs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

public class AboutUsActivity extends BaseActivity {

    /**
     * Starts the screen with a bare intent that carries no extras.
     */
    public static void launch(Context mContext) {
        mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
    }

    TextView appIntroduce, app_version, app_rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutus);

        initTitle("关于我们");
        initView();
        // Asynchronous; the result arrives later in handleResponse.
        getAboutInfo();
    }

    private void initView() {
        appIntroduce = (TextView) findViewById(R.id.appIntroduce);
        app_version = (TextView) findViewById(R.id.app_version);
        app_rid = (TextView) findViewById(R.id.app_rid);

        MainColorUtils.getMainTextColor(this);
        setTitle(R.string.aboutus);
        getPackageName();
        try {
            // A null stored value still renders, as "RID:null", by Java string concatenation; an
            // exception leaves the layout's text in place.
            String rid = SpManager.getInstance().get("registrationId");
            app_rid.setText("RID:" + rid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the RID copies it to the clipboard
        app_rid.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the whole label, including the "RID:" prefix, not just the id.
            ClipData mClipData = ClipData.newPlainText(null, app_rid.getText().toString());
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制RID成功");
        });
    }


    private void getAboutInfo() {
        // Sends the about-info URL with no parameters and gets the raw response body as a string.
        DefaultHttpManager.getInstance().callForStringData(
                1,
                Api.getAboutInfoUrl(),
                null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e("TAG", "getAboutInfo结果" + response);
                        if (response == null) {
                            return;
                        }

                        JSONObject jsonOject = JSON.parseObject(response);
                        if (jsonOject == null) {
                            return;
                        }

                        // The code must be present and parse as an Integer: a missing key fails on
                        // unboxing, and another numeric type fails the cast.
                        int code = (int) jsonOject.get("code");
                        if (code == 0) {
                            JSONObject dataJson = jsonOject.getJSONObject("data");
                            if (dataJson == null) return;

                            String phone = dataJson.getString("phone");
                            String email = dataJson.getString("email");

                            // Missing phone or email fields show as "null" in the text.
                            appIntroduce.setText("举报电话:" + phone + "举报邮箱:" + email);
                        }
                    }

                    // Errors are dropped with no message to the user.
                    @Override
                    public void onResponseError(Throwable throwable) {
                    }
                });
    }
}
