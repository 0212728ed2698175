/*
 * Builds the video-ad request and parses its reply. getVideoAd sends the parameters to the address
 * from adBaseUrl with a fresh AdDataReciver, and the result reaches the callback through the
 * BaseDataReciverHandler set in the constructor. AdDataReciver turns the data array into AdvItemX
 * objects.
 */
package com.ixnevex.newsmodule.utils;

import android.text.TextUtils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频贴片广告：GET {广告服务地址}api/ad/video，参数 catalog_id、tenantid、type（1 片头，2 暂停，3 片尾）。
 * 广告服务地址取服务端配置的 ad_host，未配置时用 DataInvokeUtil.ServerURL。
 * 应答 {state, data:[{id, title, url, href, type, duration}]}。
 */
public class AdDataInvoker extends BaseDataInvoker {

    public static final String VIDEO_AD = "api/ad/video";

    public AdDataInvoker(DataInvokeCallBack<AdDataReciver> dataInvokeCallBack) {
        // The handler is stored in the inherited dataReciver; getVideoAd casts it back, so it must
        // stay typed for AdDataReciver.
        dataReciver = new BaseDataReciverHandler<AdDataReciver>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void getVideoAd(String catalogId, String adHost, String tenantId, int type) {
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catalogId);
        params.put("tenantid", tenantId);
        params.put("type", type);
        new HTTPClient().getNetData((LoadNetworkBack<AdDataReciver>) dataReciver,
                adBaseUrl(adHost) + VIDEO_AD, new AdDataReciver(), params);
    }

    /**
     * 广告服务地址，保证以 "/" 结尾。
     */
    public static String adBaseUrl(String adHost) {
        // An empty or null adHost falls back to ServerURL. A base without a trailing slash gets
        // one, so appending VIDEO_AD gives base/api/ad/video rather than baseapi/ad/video. A null
        // ServerURL passes through as null.
        String base = TextUtils.isEmpty(adHost) ? DataInvokeUtil.ServerURL : adHost;
        if (base != null && !base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    public static class AdDataReciver extends BaseMessageReciver {
        /**
         * Filled in place by readFromJson; callers read the parsed items from here.
         */
        public List<AdvItemX> adList = new ArrayList<AdvItemX>();

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            // Cleared first, so a reused receiver holds only the latest reply; when state is false
            // the list stays empty.
            adList.clear();
            if (state) {
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing data array and entries that are not objects are skipped rather than
                // failing the parse.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    AdvItemX item = new AdvItemX();
                    // optString turns an absent key into an empty string.
                    item.setId(obj.optString("id"));
                    item.setTitle(obj.optString("title"));
                    item.setUrl(obj.optString("url"));
                    item.setHref(obj.optString("href"));
                    item.setType(obj.optString("type"));
                    // An item without a usable duration is shown for 5 seconds.
                    item.setDuration(obj.optInt("duration", 5));
                    adList.add(item);
                }
            }
        }

        /**
         * 一条贴片广告：url 为图片或视频地址（type "image" / "video"），href 为点击跳转地址，
         * duration 为展示秒数；canClose 为 true 时播放器给出关闭按钮（暂停广告用）。
         */
        public static class AdvItemX {
            protected String id;
            protected String title;
            protected String url;
            protected String href;
            protected String type;
            protected int duration;
            /**
             * readFromJson never sets this, so it stays false unless a caller sets it.
             */
            protected boolean canClose;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isVideo() {
                // This is an exact, case-sensitive match; any other value, including empty or
                // null, returns false.
                return "video".equals(type);
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public boolean isCanClose() {
                return canClose;
            }

            public void setCanClose(boolean canClose) {
                this.canClose = canClose;
            }
        }
    }
}
