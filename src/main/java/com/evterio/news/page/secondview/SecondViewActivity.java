/*
 * Opens a page whose content is set up by the server. launch puts a page id into the intent, and
 * onCreate reads it back and requests that page's properties. When the response carries data, the
 * page becomes a CommonListFragment built from that data and the title comes from the page name.
 * Otherwise the content is swapped for an empty layout with a fallback title. initMyTitle styles
 * the title bar with the app's main colours and sets up the status bar; it runs only after a
 * response arrives, never in onCreate.
 */
package com.evterio.news.page.secondview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.model.HomePageResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SecondViewActivity extends BaseActivity{

    /**
     * Intent extra key shared by launch and onCreate to carry the page id.
     */
    public static final String SOURCE_ID = "SOURCE_ID";

    public static void launch(Context context,String sourceId) {
        Intent intent = new Intent(context,SecondViewActivity.class);
        intent.putExtra(SOURCE_ID,sourceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        // Null when the activity is started without that extra; it is then sent in the request as
        // is.
        String pagId = getIntent().getStringExtra(SOURCE_ID);
        // 查询页面的配置信息
        queryPageProperty(pagId);
    }

    private void queryPageProperty(String pagId){

        String url = Api.queryPageProperty();

        // Capacity one because exactly one parameter, pageId, is sent.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("pageId", pagId);

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Logger.e("pageData",response);
                HomePageResult result = JSONObject.parseObject(response, HomePageResult.class);
                if (result!= null&&result.getData()!= null){
                    // commitAllowingStateLoss lets the commit go ahead even if the response
                    // arrives after the activity state was saved. replace drops a list restored
                    // with a recreated activity.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, CommonListFragment.newInstance(result.getData(),0)).commitAllowingStateLoss();
                    initMyTitle(result.getData().getName());
                } else {
                    // The content view is replaced before initMyTitle runs, so that method's view
                    // lookups search this empty layout.
                    setContentView(R.layout.febase_new_empty_view);
                    initMyTitle("详情");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // On a network error only the fallback title is set; the layout is not swapped and
                // the container stays empty.
                initMyTitle("详情");
            }
        });

    }

    private void initMyTitle(String name){

        RelativeLayout titlelayout = findViewById(R.id.commonTitle);
        // The bar is hidden here, yet the colour, title text, back action and status bar padding
        // below are still applied to it.
        titlelayout.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titlelayout.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(this));
        TextView titleTV = findViewById(R.id.title);
        titleTV.setTextColor(MainColorUtils.getMainColor(this));
        titleTV.setText(name);
        // Toolbar back navigation closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,titlelayout);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check turns this into a no-op for an activity that never subscribed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
