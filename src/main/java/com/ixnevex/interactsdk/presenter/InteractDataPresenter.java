/*
 * Fetches one interactive activity's details by id through DataInvokeUtil.getAmbushDetail. Every
 * callback of a request ends in exactly one view call: showInteractData with a parsed
 * AmbushDetail, or noInteract for anything else. The presenter keeps no per-request state beyond
 * the view it was built with.
 */
package com.ixnevex.interactsdk.presenter;

import android.content.Context;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * 取得互动活动的详情，交给显示方：有活动 showInteractData，没有或失败 noInteract
 */
public class InteractDataPresenter {

    private final Context context;
    private final InteractDataIView view;

    public InteractDataPresenter(Context context, InteractDataIView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 请求互动活动详情：{state, data:{id, type, title, url}}
     */
    public void loadAmbushDetailData(String id) {
        // This instance is passed to getAmbushDetail as its last argument, and Suceess reads state
        // and orginData from it.
        final BaseMessageReciver reciver = new BaseMessageReciver();
        DataInvokeUtil.getAmbushDetail(id, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                JSONObject data = reciver.orginData.optJSONObject("data");
                // All three checks must pass. For example, state true with data {} still goes to
                // noInteract, and so does a response without a data key.
                if (reciver.state && data != null && data.length() > 0) {
                    view.showInteractData(AmbushDetail.parse(data));
                } else {
                    view.noInteract();
                }
            }

            @Override
            public void Failure(Object result) {
                view.noInteract();
            }

            // A response that the network layer reports as other data is handled like a failure.
            @Override
            public void otherData(String result) {
                view.noInteract();
            }
        }, reciver);
    }
}
