/*
 * Shows the cancellation notice before the user starts deleting the account. On create it fetches
 * the notice for the current user id. A non-blank cancellationNotice HTML string is rendered in
 * the WebView, while a blank one hides the WebView and shows the fixed text view instead. The
 * confirm button opens DeleteAccountCheckCode. The screen closes itself when a DeleteAccountEvent
 * with isDelete arrives, registering with EventBus in onCreate and unregistering in onDestroy.
 */
package com.evterio.usercenter.settings.delete;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.event.DeleteAccountEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 判断是否有注销文档
 * 显示注销的提醒
 */
public class DeleteAccountIsHint extends BaseActivity {

    private WebView wb_hint;
    private TextView tv_hint_2;
    private Button btDeleteAccount;//注销账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_hint);
        EventBus.getDefault().register(this);// 初始化EventBus
        initTitle("\u6ce8\u9500\u8d26\u53f7");
        wb_hint = findViewById(R.id.wb_hint);
        tv_hint_2 = findViewById(R.id.tv_hint_2);
        btDeleteAccount = findViewById(R.id.bt_confirm);
        btDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击事件
                Intent intent = new Intent(DeleteAccountIsHint.this, DeleteAccountCheckCode.class);
                startActivityForResult(intent, 1);
            }
        });

        // Called after the views are bound, because the callback switches their visibility.
        getDeleteHintText();
    }

    /**
     * 接收EventBus传来的数据
     * Eventbus订阅方法
     * MAIN代表此方法在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDeleteAccount(DeleteAccountEvent event){
        if(event.isDelete){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDeleteHintText() {
        String url = Api.getPrivateReadUrl();
        Map<String, String> params = new HashMap<>();
        // The notice is requested for the current user's id, read from the user data service.
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(1,
                url, params, new DefaultHttpCallback<Object>() {
                    @Override
                    public void handleResponse(Object result) {
                        Log.d("qqqqqqqq"," \u8fd4\u56de\u7684\u6ce8\u9500\u4fe1\u606f=="+result);
                        // A null result, a non-zero code, a missing data object or a network error
                        // all leave both views as the layout declared them.
                        if(result==null){
                            return;
                        }
                        JSONObject springRoot = JSON.parseObject(result.toString());
                        // code is read as an Integer and unboxed into an int, so the response has
                        // to carry it.
                        int code = springRoot.getInteger("code");
                        JSONObject dataObj = springRoot.getJSONObject("data");
                        if (code == 0 && dataObj != null) {
                            String cancellationNotice = dataObj.getString("cancellationNotice");
                            // Whitespace-only text such as "  " counts as blank, so the fallback
                            // text view is shown instead of an empty page.
                            if (cancellationNotice == null ||
                                    cancellationNotice.trim() == null || cancellationNotice.trim().length() <= 0) {
                                wb_hint.setVisibility(View.GONE);
                                tv_hint_2.setVisibility(View.VISIBLE);
                            } else {
                                wb_hint.setVisibility(View.VISIBLE);
                                tv_hint_2.setVisibility(View.GONE);
                                // Loaded as UTF-8 HTML with no base URL, so the notice text
                                // needs no URL-encoding.
                                wb_hint.loadDataWithBaseURL(null, cancellationNotice, "text/html", "UTF-8", null);
                            }
                        }
                    }
                    @Override
                    public void onResponseError(Throwable e) {

                    }
                });
    }

}
