/*
 * Shows a text fetched once in onCreate. queryCaption asks for the raw response as a string,
 * parses it with fastjson and puts data.content into tvContent. A null response, a non-zero code,
 * missing data or empty content all leave the layout's own text in place, and a network error is
 * only logged.
 */
package com.evterio.usercenter.myintegral.subpage.integraldesc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

/**
 * 积分说明：显示服务端配置的积分规则文案（queryInteralCaption 的 data.content）
 */
public class IntegralDescActivity extends BaseActivity {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_integral_desc);
        initTitle("积分说明");
        tvContent = findViewById(R.id.tv_integral_desc);
        queryCaption();
    }

    private void queryCaption() {
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryInteralCaption(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject json = response == null ? null : JSON.parseObject(response);
                // fastjson's getIntValue yields 0 when code is absent, so a body without a code is
                // treated like success and still goes on to read data.
                if (json == null || json.getIntValue("code") != 0) {
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                String content = data == null ? null : data.getString("content");
                // Empty content keeps whatever text tvContent already shows instead of blanking
                // it.
                if (!TextUtils.isEmpty(content)) {
                    tvContent.setText(content);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "queryInteralCaption error: " + throwable.getMessage());
            }
        });
    }
}
