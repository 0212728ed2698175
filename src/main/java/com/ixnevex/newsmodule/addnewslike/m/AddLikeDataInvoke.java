/*
 * Sends like and unlike requests to the same support endpoint, POST to like and DELETE to unlike,
 * with identical parameters built by params. The constructor wraps the caller's callback in a
 * BaseDataReciverHandler whose success and fault both set haveResult back to true before
 * delegating. haveResult is therefore false exactly while a request is outstanding. addNewsLike
 * and cancelNewsLike do not check it themselves; isHaveResult is the only guard against
 * overlapping requests.
 */
package com.ixnevex.newsmodule.addnewslike.m;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章点赞：POST api/content/support 点赞，DELETE api/content/support 取消，参数 article_id、uid（游客为空）。
 * 应答 {state, data:{supportCount}}，state 为 false 表示已赞过或取消失败。
 * 一次只允许一个请求：应答（成功或失败）回来之前 isHaveResult 为 false。
 */
public class AddLikeDataInvoke extends BaseDataInvoker {

    public static final String SUPPORT = "api/content/support";

    /**
     * Starts true so the first request can go out; each send sets it false.
     */
    protected boolean haveResult = true;

    public AddLikeDataInvoke(final DataInvokeCallBack<AddLikeDataReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<AddLikeDataReciver>(new DataInvokeCallBack<AddLikeDataReciver>() {
            @Override
            public void success(AddLikeDataReciver data) {
                // Reset before delegating, so the caller's callback already sees isHaveResult true
                // and may start another request.
                haveResult = true;
                if (dataInvokeCallBack != null) {
                    dataInvokeCallBack.success(data);
                }
            }

            @Override
            public void fault(Object data) {
                haveResult = true;
                if (dataInvokeCallBack != null) {
                    dataInvokeCallBack.fault(data);
                }
            }
        });
    }

    public boolean isHaveResult() {
        return haveResult;
    }

    @SuppressWarnings("unchecked")
    public void addNewsLike(int articleId, String uid) {
        haveResult = false;
        // The request goes to DataInvokeUtil.ServerURL plus the endpoint, and a fresh
        // AddLikeDataReciver receives the parsed reply.
        new HTTPClient().postData(DataInvokeUtil.ServerURL + SUPPORT, params(articleId, uid),
                (LoadNetworkBack<AddLikeDataReciver>) dataReciver, new AddLikeDataReciver());
    }

    @SuppressWarnings("unchecked")
    public void cancelNewsLike(int articleId, String uid) {
        haveResult = false;
        new HTTPClient().deleteData(DataInvokeUtil.ServerURL + SUPPORT, params(articleId, uid),
                (LoadNetworkBack<AddLikeDataReciver>) dataReciver, new AddLikeDataReciver());
    }

    protected RequestParams params(int articleId, String uid) {
        RequestParams params = new RequestParamsX();
        params.put("article_id", String.valueOf(articleId));
        // A null uid is sent as an empty value, so guest requests still carry the key.
        params.put("uid", uid == null ? "" : uid);
        return params;
    }

    /**
     * 点赞应答：state 与点赞后的总数 supportCount。
     */
    public static class AddLikeDataReciver extends BaseMessageReciver {
        public int supportCount;

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            // Only supportCount is read here; state and the other common fields are left to the
            // superclass. A missing data object or key leaves supportCount at 0.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                supportCount = data.optInt("supportCount", 0);
            }
        }
    }
}
