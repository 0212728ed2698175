/*
 * Requests the image ads shown under an article and parses the reply into a list of ad items. The
 * constructor wraps the caller's callback in a handler and stores it in the inherited dataReciver.
 * getNewsAd sends a GET with the catalog, tenant and time parameters. It passes that handler and a
 * fresh NewsAdDataReciver to HTTPClient, which fills the receiver from the JSON and reports back
 * through the callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情底部的图片广告：GET {广告服务地址}api/ad/news，参数 catalog_id、tenantid、time（毫秒时间戳）。
 * 应答 {state, data:[{src, href, title}]}。
 */
public class NewsAdDataInvoker extends BaseDataInvoker {

    public static final String NEWS_AD = "api/ad/news";

    public NewsAdDataInvoker(DataInvokeCallBack<NewsAdDataReciver> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<NewsAdDataReciver>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void getNewsAd(String adHost, String catalogId, String tenantId, long time) {
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catalogId);
        params.put("tenantid", tenantId);
        // Time is sent as decimal text, so 1234L goes out as "1234".
        params.put("time", String.valueOf(time));
        // The cast is unchecked because dataReciver is declared in the base class. The URL is the
        // ad base built from adHost, followed by NEWS_AD.
        new HTTPClient().getNetData((LoadNetworkBack<NewsAdDataReciver>) dataReciver,
                AdDataInvoker.adBaseUrl(adHost) + NEWS_AD, new NewsAdDataReciver(), params);
    }

    public static class NewsAdDataReciver extends BaseMessageReciver {
        public List<NewsAdvItemX> list = new ArrayList<NewsAdvItemX>();

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            // The list is cleared first, so a reused receiver never keeps ads from an earlier
            // reply. When state is false the list stays empty.
            list.clear();
            if (state) {
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing data array gives zero items, and entries that are not objects are
                // skipped, so the list can be shorter than the array. Missing fields become empty
                // strings through optString.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    NewsAdvItemX item = new NewsAdvItemX();
                    item.setSrc(obj.optString("src"));
                    item.setHref(obj.optString("href"));
                    item.setTitle(obj.optString("title"));
                    list.add(item);
                }
            }
        }

        /**
         * 一条图片广告：src 图片地址，href 点击后打开的链接。
         */
        public static class NewsAdvItemX {
            protected String src;
            protected String href;
            protected String title;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
