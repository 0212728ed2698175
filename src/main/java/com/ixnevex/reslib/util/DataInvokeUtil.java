/*
 * Builds every request to the app's backend. The base URL is worked out once from a system
 * property, and each endpoint method puts its parameters on a tenant-tagged RequestParamsX. It
 * then hands the path to one shared HTTPClient, which parses the JSON reply with the caller's
 * parser and reports through LoadNetworkBack. initVariable fills the version that the config
 * request sends. The AFP ad call goes around HTTPClient and adapts an async-http text response to
 * an xUtils RequestCallBack, using BMS_ADHOPST as its host.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 本系接口的地址与请求入口。
 * ServerURL(接口主机)取自系统属性 "onair.host"(与主程序 OnAirConsts 相同，默认 http://localhost:8080/)
 * 加 "ixnevex/"，没有写死的服务器地址；广告主机 BMS_ADHOPST 取自服务端配置的 ad_host，为空时用 ServerURL。
 * 返回信封为 {state, data, error:{description}}，由调用方给出的解析器(IJsonParsable)解析。
 */
public class DataInvokeUtil {

    /**
     * 接口主机，以 "/" 结尾
     */
    public static String ServerURL = readServerUrl();

    /**
     * 广告主机(服务端配置的 ad_host)
     */
    public static String BMS_ADHOPST = "";

    /**
     * 启动广告是否走 AFP 广告接口(服务端配置的 ad_type 为 0 时由它决定)
     */
    public static boolean OpenAfpAdv = false;

    /**
     * Stays empty until initVariable reads the package versionName, so a config request sent
     * before then carries version "".
     */
    private static String version = "";

    /**
     * One client serves every endpoint method here; its AsyncHttpClient is static, so all
     * HTTPClient instances share the same timeout and connection settings.
     */
    private static final HTTPClient httpClient = new HTTPClient();

    private static String readServerUrl() {
        String host = System.getProperty("onair.host", "http://localhost:8080/");
        // The getProperty default only covers an unset property; this check also catches a
        // property set to whitespace.
        if (host == null || host.trim().length() == 0) {
            host = "http://localhost:8080/";
        }
        host = host.trim();
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host + "ixnevex/";
    }

    /**
     * 初始化公共变量(全局 Application、版本号)，启动页最先调用
     */
    public static void initVariable(Context context) {
        ExceptionApplication.initGlobal(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Prefixing "" turns a null versionName into the text "null" rather than leaving a
            // null.
            version = "" + info.versionName;
        } catch (Exception e) {
            // Any lookup failure leaves version empty instead of stopping startup.
            version = "";
        }
    }

    // ---------------------------------------------------------------- 通用请求

    /**
     * GET ServerURL + path
     */
    public static void getData(String path, RequestParams params, LoadNetworkBack<?> back, IJsonParsable parser) {
        // The path is joined straight onto ServerURL, so it must not start with "/" or the URL
        // gets a double slash.
        httpClient.getNetData(back, ServerURL + path, parser, params);
    }

    /**
     * POST ServerURL + path
     */
    public static void postData(String path, RequestParams params, LoadNetworkBack<?> back, IJsonParsable parser) {
        httpClient.postData(ServerURL + path, params, back, parser);
    }

    /**
     * DELETE ServerURL + path
     */
    public static void deleteData(String path, RequestParams params, LoadNetworkBack<?> back, IJsonParsable parser) {
        httpClient.deleteData(ServerURL + path, params, back, parser);
    }

    /**
     * 公共参数(租户号)
     */
    private static RequestParams params() {
        // Every endpoint starts from this, so the tenant id goes along whenever RequestParamsX can
        // read it.
        return new RequestParamsX();
    }

    // ---------------------------------------------------------------- 启动

    /**
     * 服务端的 app 配置：{state, data:{...}}(data 的内容见 AppFactoryGlobalConfig.ServerAppConfigInfo)
     */
    public static void getServerAppConfig(Context context, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("platform", "android");
        // Empty if initVariable has not run yet.
        params.put("version", version);
        getData("api/app/config", params, back, parser);
    }

    /**
     * 启动广告：{state, data:{url, img, audio, seconds}}
     */
    public static void getStartAdInfo(LoadNetworkBack<?> back, IJsonParsable parser) {
        getData("api/app/start-ad", params(), back, parser);
    }

    /**
     * 其他配置：{state, data:{host:{member}, host_spider, h5_loading:{img}, audio_background:{img}}}
     */
    public static void getOtherConfig(LoadNetworkBack<?> back, IJsonParsable parser) {
        getData("api/app/other-config", params(), back, parser);
    }

    /**
     * AFP 广告位的广告(广告主机)：{status:"ok", ad:[{set:{setting:{display_time}}, creative:[{media:{imgUrl, clickUrl}}]}]}
     */
    public static void getAdByPositionId(String positionId, final RequestCallBack<String> callBack) {
        String host = TextUtils.isEmpty(BMS_ADHOPST) ? ServerURL : BMS_ADHOPST;
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        RequestParams params = params();
        params.put("position_id", positionId);
        // A new AsyncHttpClient is made for each call, so the 15 second timeout set in HTTPClient
        // does not apply here; the body is decoded as UTF-8 text.
        new AsyncHttpClient().get(host + "afp/ad", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Wraps the text body in an xUtils ResponseInfo, so callers written against
                // RequestCallBack receive it unchanged.
                callBack.onSuccess(new ResponseInfo<String>(statusCode, responseString, false));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The throwable survives only as text inside the HttpException, together with the
                // status code; the raw error body is passed as the second argument.
                callBack.onFailure(new HttpException(statusCode, "" + throwable), responseString);
            }
        });
    }

    // ---------------------------------------------------------------- 内容

    /**
     * 专题(专辑)的文章列表：{state, more, data:[article]}
     */
    public static void getTopicDetailById(String topic_id, int currentPage, int perPageSize, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("topic_id", topic_id);
        params.put("page", currentPage);
        params.put("per_page", perPageSize);
        // Page and per_page are sent exactly as the caller gives them.
        getData("api/content/topic-detail", params, back, parser);
    }

    /**
     * 专题中的一篇文章(带调用方的 cookie)：{state, more, data:[article]}
     */
    public static void getArticleById(String topic_id, String articleid, String cookie, int currentPage, int perPageSize, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("topic_id", topic_id);
        params.put("article_id", articleid);
        params.put("page", currentPage);
        params.put("per_page", perPageSize);
        // The Cookie header is added only for a non-empty cookie; an empty map makes HTTPClient
        // send no extra headers.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        // Calls the header overload of HTTPClient directly, because getData has no way to pass
        // headers.
        httpClient.getNetData(back, ServerURL + "api/content/topic-article", parser, params, headers);
    }

    /**
     * 栏目的文章列表：{state, data:{meta:[article], paging:{currentPage, lastPage}, components, audio, video, relativecatalogs}}
     */
    public static void getArticleListById(String catalogId, String uid, int currentPage, int perPageSize, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("catalog_id", catalogId);
        params.put("uid", uid);
        params.put("page", currentPage);
        params.put("per_page", perPageSize);
        getData("api/content/article-list", params, back, parser);
    }

    /**
     * 文章详情：{state, data:{meta:{article}, components, player_ad, rong_cloud, ad}}
     */
    public static void getArticleDetail(String articleId, String catalogId, String uid, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("article_id", articleId);
        params.put("catalog_id", catalogId);
        params.put("uid", uid);
        getData("api/content/article-detail", params, back, parser);
    }

    /**
     * 文章阅读数：{state, data:{reads}}
     */
    public static void getArticleReads(String articleId, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("article_id", articleId);
        getData("api/content/reads", params, back, parser);
    }

    /**
     * 订阅者板块的用户：{state:200, authorization_spider, data:[user]}
     */
    public static void getSubFindPage(String uid, String token, int currentPage, String spide_id, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", currentPage);
        // spide_id is sent only when non-empty, so a request without one simply leaves the
        // parameter out.
        if (!TextUtils.isEmpty(spide_id)) {
            params.put("spide_id", spide_id);
        }
        getData("api/sub/find-page", params, back, parser);
    }

    // ---------------------------------------------------------------- 互动

    /**
     * 互动活动详情：{state, data:{id, type, title, url}}
     */
    public static void getAmbushDetail(String id, LoadNetworkBack<?> back, IJsonParsable parser) {
        RequestParams params = params();
        params.put("id", id);
        getData("api/interact/ambush-detail", params, back, parser);
    }
}
