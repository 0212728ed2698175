/*
 * Sends the follow request as a JSON body through DefaultHttpManager and notifies the view only
 * when the response carries a success code.
 */
package com.evterio.shortvideo.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.ToastUtils;

/**
 * 小视频详情: 关注作者
 */
public class ShortVideoDetailPresenter extends BasePresenter<BaseModel, ShortVideoDetailConst.ShortVideoDetailView>
        implements ShortVideoDetailConst.IShortVideoPresenter {

    /**
     * 关注作者
     *
     * @param json fansId, companyId, attentionFansId
     */
    @Override
    public void attention(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The response can arrive after the view was detached; it is then dropped without
                // a toast.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(data);
                // Only code 0 counts as success; a null parse result or any other code shows the
                // failure toast.
                if (result != null && result.getIntValue("code") == 0) {
                    getView().attentionSuccess();
                } else {
                    ToastUtils.show("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // This path toasts even when the view is gone, since getView is not checked here.
                ToastUtils.show("关注失败");
            }
        });
    }
}
