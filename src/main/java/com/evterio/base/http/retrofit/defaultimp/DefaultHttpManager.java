/*
 * Builds Retrofit calls on DefaultHttpService and enqueues them asynchronously. The method code
 * and whether parameters are present pick the GET or POST variant, and token headers, or signed
 * headers for some hosts, are attached. Results reach a DefaultHttpCallback in one of two ways:
 * wrapCallback passes the raw String body, and handleDataStringAndWrapCallback parses it with
 * JSON.parseObject into the callback's generic type argument, found by reflection. The cache-aware
 * overloads first deliver a stored reply keyed by URL plus parameters, then fetch, skip a reply
 * equal to the cache and store new ones. callMap keeps upload calls by tag so canncel can abort
 * them.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.base.http.retrofit.converter.StringConverterFactory;
import com.evterio.base.http.retrofit.requestbody.CustomRequestBody;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.sqlite.CacheDataUtil;
import com.evterio.base.sqlite.HttpUtils;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DefaultHttpManager
 * Default http manager.
 */
public class DefaultHttpManager {
    /**
     * Created once in the constructor; every request in this class is built from it.
     */
    private DefaultHttpService httpService;
    /**
     * Written only by uploadFile and read only by canncel; reusing a tag replaces the earlier call
     * under it.
     */
    private Map<String, Call> callMap;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder{
        private final static DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    public static DefaultHttpManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uses the string converter, so every endpoint's reply body arrives as a raw String for the
     * callers below to parse or pass on.
     */
    private DefaultHttpManager(){
        httpService = RetrofitClient.getInstance().getHttpService(DefaultHttpService.class,
                "http://apis.youcai.tudou.com", StringConverterFactory.create(), null);

        callMap = new HashMap<>();
    }

    // method: 1 = GET, anything else = POST
    public <T> void callForJsonData(int method, String url, Map<String, String> requestParam, final DefaultHttpCallback<T> httpCallback) {

        //noinspection unchecked
        Class<T> clazz = (Class) ((ParameterizedType) httpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];

        // clazz is the first type argument of the callback's first generic interface. The callback
        // must therefore be a class written as implementing DefaultHttpCallback<Foo> directly. A
        // raw interface or a type variable there makes one of the casts throw ClassCastException.
        Call<String> call;
        
        // A null map selects the overloads without query or field maps. Otherwise method 1 sends
        // the map as an already-encoded query string, and any other value sends it as form-encoded
        // POST fields.
        if(requestParam == null){
            if(method == 1){
                call = httpService.commonGetHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }else{
                call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }
        }else{
            if(method == 1){

                call = httpService.commonGetHeaderApi(HeaderUtils.buildTokenHeader(), url, requestParam);
            }else{
                call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url, requestParam);
            }
        }

        handleDataStringAndWrapCallback(call, httpCallback, clazz);
    }

    /**
     * Always POSTs, whatever method holds. The list becomes a JSON array body, e.g. ["a","b"], and
     * the reply is parsed into the callback's type argument as in callForJsonData.
     */
    public <T> void callListForJsonData(int method, String url, List<String> requestParam, final DefaultHttpCallback<T> httpCallback) {

        //noinspection unchecked
        Class<T> clazz = (Class) ((ParameterizedType) httpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];


        Call<String> call;
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONBytes(requestParam));
        call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url, requestBody);

        handleDataStringAndWrapCallback(call, httpCallback, clazz);
    }

    /**
     * Delivers the reply body unparsed. GETs to a URL containing DOMAIN_NAME_TV get three signed
     * headers on top of the token headers. A POST to exactly pushAppMsg sends a JSON body with
     * nonce, timestamp, appId and sign headers instead of token headers. Other POSTs send form
     * fields.
     */
    public void callForStringData(int method, String url, Map<String, String> requestParam, final DefaultHttpCallback<String> httpCallback) {
        Call<String> call;

        if(requestParam == null){
            if(method == 1){
                call = httpService.commonGetHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }else{
                call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }
        }else{
            if(method == 1){
                Map<String, String> mH = HeaderUtils.buildTokenHeader();
                // The check matches the domain anywhere in the URL. The timestamp is in whole
                // seconds, e.g. 12345678 ms gives "12345", and the same string is both hashed and
                // sent, so the server can recompute the signature.
                if(url.indexOf(OnAirConsts.DOMAIN_NAME_TV) > -1) {
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    String mMd5 = sortJoinAndMD5(requestParam, timestamp, false);
                    mH.put("X-DFSX-mainUsername", OnAirConsts.TV_NAME_KEY);
                    mH.put("X-DFSX-Timestamp", timestamp);
                    mH.put("X-DFSX-Signature", mMd5);
                }
                Log.d("qqqqqq", "mH===传参===" + JSON.toJSONString(mH));
                Log.d("qqqqqq", "requestParam===传参===" + JSON.toJSONString(requestParam));
                call = httpService.commonGetHeaderApi(mH, url, requestParam);
            }else {
                // equals, not contains: the same path with an added query string falls through to
                // the form-encoded branch.
                if (url.equals(OnAirConsts.pushAppMsg)) {
                    HeaderUtils.HeaderParams params = HeaderUtils.generateHeaderParams();
                    Map<String, String> header = new HashMap<>();
                    header.put("nonce", params.nonce);
                    header.put("timestamp", params.timestamp + "");
                    header.put("appId", params.appId);
                    header.put("sign", params.sign);
                    header.put("Content-Type", "application/json");


                    Log.d("pushAppMsg==Header===", header.toString());
                    Log.d("pushAppMsg=rParam=", requestParam.toString());
                    Log.d("pushAppMsg=requestUrl=", url);
                    // The map is sent as a JSON object body rather than as form fields.
                    call = httpService.commonPostHeaderApi(header, url, buildParams(JSON.toJSONString(requestParam)));
                }else {

                    Map<String, String> headers = HeaderUtils.buildTokenHeader();
                    call = httpService.commonPostHeaderApi(headers, url, requestParam);
                }
            }
        }
        // The call is enqueued before logging, so the reply may arrive before the URL is logged.
        wrapCallback(call, httpCallback);
        logCatUrlParams(url, requestParam != null ? requestParam.toString() : "");
    }

    /**
     * Always POSTs the list as a JSON array body through the NoP endpoint. The token headers are
     * signed for DOMAIN_NAME_TV URLs, but the signature covers only the timestamp and secret, not
     * the body.
     */
    public void callForArrayData(int method, String url, ArrayList requestParam, final DefaultHttpCallback<String> httpCallback) {
        Call<String> call;
        Map<String, String> headers = HeaderUtils.buildTokenHeader();

        if(url.indexOf(OnAirConsts.DOMAIN_NAME_TV) > -1){
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Passing null params is fine here because the sign=true branch never reads them.
            String mMd5 = sortJoinAndMD5(null, timestamp, true);
            headers.put("X-DFSX-mainUsername", OnAirConsts.TV_NAME_KEY);
            headers.put("X-DFSX-Timestamp", timestamp);
            headers.put("X-DFSX-Signature", mMd5);
        }

        call = httpService.commonPostHeaderApiNoP(headers, url, buildParams(JSON.toJSONString(requestParam)));
        wrapCallback(call, httpCallback);
        logCatUrlParams(url, requestParam != null ? requestParam.toString() : "");
    }


    /**
     * Sorts params by key, joins them as k=v with &, then appends the timestamp and secret.
     * Example: {b=2, a=1} with timestamp "100" hashes "a=1&b=2&timestamp=100&secret=" followed by
     * TV_NAME_SER. With sign=true only "timestamp=100&secret=..." is hashed. Null or empty params
     * with sign=false return "" without hashing. Any exception also yields "", so the signature
     * header is then empty.
     */
    public static String sortJoinAndMD5(Map<String, String> params, String timestamp, boolean sign) {
        try {
            String str = "";
            if (!sign) {
                if (params == null || params.isEmpty()) {
                    return "";
                }
                List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());

                // Sort the list based on the keys
                Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                    @Override
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        // String.compareTo orders by UTF-16 code units, so the sort is
                        // case-sensitive: "B" comes before "a".
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });

                StringBuilder stringBuilder = new StringBuilder();

                for (Map.Entry<String, String> entry : list) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append("=");
                    // Values are appended raw, not URL-encoded, and a null value appears as
                    // "null".
                    stringBuilder.append(entry.getValue());
                }

                stringBuilder.append("&timestamp=" + timestamp);
                str = stringBuilder.toString();
            }else {
                str ="timestamp=" + timestamp;
            }

            str += "&secret=" +  OnAirConsts.TV_NAME_SER;
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            md.update(str.getBytes());

            byte[] bytes = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // A byte formatted with %02x prints as its unsigned value, e.g. -1 gives "ff", so
                // 16 digest bytes give 32 lowercase hex characters.
                result.append(String.format("%02x", b));
            }

            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Quotes every value as a JSON string and escapes nothing. An empty map leaves "{" as the last
     * character, so no comma is removed and the result is "{}". A null value becomes "\"null\"".
     */
    private static String mapToJsonString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append("\"").append(entry.getKey()).append("\":");
            Object value = entry.getValue();
            builder.append("\"").append(value).append("\"");
            builder.append(",");
        }
        // Drops the comma left after the last entry.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Chooses GET or POST like the other callForStringData but never signs. It hands off to the
     * cache-aware wrapCallback, which keys the cache on HttpUtils.jointParams(url, requestParam).
     */
    public void callForStringData(boolean isCache, int method, String url, Map<String, String> requestParam, final DefaultHttpCallback<String> httpCallback) {
        Call<String> call;

        if(requestParam == null){
            if(method == 1){
                call = httpService.commonGetHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }else{
                call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url);
            }
        }else{
            if(method == 1){
                call = httpService.commonGetHeaderApi(HeaderUtils.buildTokenHeader(), url, requestParam);
            }else{
                call = httpService.commonPostHeaderApi(HeaderUtils.buildTokenHeader(), url, requestParam);
            }
        }
        wrapCallback(isCache, url, requestParam, call, httpCallback);
        logCatUrlParams(url, requestParam == null ? "" : requestParam.toString());

    }

    /**
     * Any exception while parsing or inside handleResponse itself goes to onResponseError. A
     * handler that throws therefore also receives an error callback for the same reply.
     */
    public <T> void handleDataStringAndWrapCallback(Call<String> call, final DefaultHttpCallback<T> httpCallback, final Class<T> clazz) {

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null callback is allowed; the postJson and ByHeader methods pass null when the
                // caller supplies none, so the request still runs and the reply is dropped.
                if (httpCallback == null){
                    return;
                }
                try {

                    T dataObj = JSON.parseObject(response.body(), clazz);

                    httpCallback.handleResponse(dataObj);
                } catch (Exception e) {
                    httpCallback.onResponseError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (httpCallback == null)
                    return;

                httpCallback.onResponseError(t);
            }
        });
    }

    /**
     * 对于缓存数据的处理
     */
    public <T> void handleDataStringAndWrapCallback(final boolean isCache, final String url, final String requestParam, Call<String> call, final DefaultHttpCallback<T> httpCallback, final Class<T> clazz) {
        // The cache key is the URL with the raw JSON text appended, e.g. "u" + "{\"id\":1}".
        // Identical JSON with a different key order is a different key.
        String requestUrl = url + requestParam;
        final String finalUrl = requestUrl;
        Log.e("Post请求路径：", finalUrl);
        // A cache hit is delivered synchronously on the caller's thread before anything is
        // enqueued. Offline, a hit ends the call there, and a miss reports a "noNetwork" error.
        // Online, the request proceeds, so the callback may fire twice. A null callback skips the
        // cache read.
        if (isCache && httpCallback != null) {
            String string = CacheDataUtil.getCacheResultJson(requestUrl);
            if (!TextUtils.isEmpty(string)) {
                Log.e("TAG", "已读到缓存：" + string);
                httpCallback.handleResponse(JSON.parseObject(string, clazz));
                if (!NetUtils.isNetworkAvailable()) {
                    return;
                }
            } else {
                if (!NetUtils.isNetworkAvailable()) {
                    httpCallback.onResponseError(new Throwable("noNetwork"));
                    return;
                }
            }
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (httpCallback == null) {
                    return;
                }
                try {
                    String result = response.body();
                    // Parsing happens before the comparison, so a body that fails to parse goes to
                    // onResponseError even when it matches the cache.
                    T dataObj = JSON.parseObject(response.body(), clazz);
                    if (isCache) {

                        String string = CacheDataUtil.getCacheResultJson(finalUrl);
                        if (!TextUtils.isEmpty(string)) {
                            // An identical body is not delivered again, because the caller already
                            // got the cached copy.
                            if (string.equals(result)) {
                                Log.e("TAG", "数据和缓存一致" + result);
                                return;
                            }
                        }
                    }
                    httpCallback.handleResponse(dataObj);
                    if (isCache) {
                        // Stored only after handleResponse returns; if the handler throws, the
                        // catch runs and the cache keeps the old value.
                        CacheDataUtil.cacheData(finalUrl, result);
                    }
                    Logger.d("654321:", "onSuccess：" + response.body());
                } catch (Exception e) {
                    httpCallback.onResponseError(e);
                    Logger.d("654321:", "onError：" + e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (httpCallback == null)
                    return;
                // In cache mode an offline failure is silent, because any cached data was already
                // delivered before enqueueing.
                if (isCache && !NetUtils.isNetworkAvailable()) {
                    return;
                }
                httpCallback.onResponseError(t);
            }
        });
    }

    /**
     * Passes the body straight through. A non-2xx reply also reaches handleResponse rather than
     * onResponseError, with the null body Retrofit gives for unsuccessful responses.
     */
    public <T> void wrapCallback(Call<T> call, final DefaultHttpCallback<T> httpCallback) {

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {

                    // Wrapped in try so a logging error cannot keep handleResponse from running.
                    Log.d("76543210=", response.toString());
                }catch (Exception e){
                    Log.d("543210=", "返回错误====="  + e);
                }

                if (httpCallback != null){
                    httpCallback.handleResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (httpCallback == null)
                    return;

                // A call cancelled, for example by canncel, reports a RuntimeException with a
                // fixed message instead of the original throwable.
                if(call.isCanceled()){
                    t = new RuntimeException("rquest canceled!!");
                }
                httpCallback.onResponseError(t);
            }
        });
    }

    /**
     * Cache-aware version of wrapCallback, keyed on HttpUtils.jointParams(url, requestParam), with
     * the same offline rules as the cached handleDataStringAndWrapCallback.
     */
    public <T> void wrapCallback(final boolean isCache, final String url, Map<String, String> requestParam, Call<T> call, final DefaultHttpCallback<T> httpCallback) {
        String requestUrl = HttpUtils.jointParams(url, requestParam);
        final String finalUrl = requestUrl;
        Log.e("Get请求路径：", finalUrl);
        if (isCache && httpCallback != null) {
            String string = CacheDataUtil.getCacheResultJson(requestUrl);
            if (!TextUtils.isEmpty(string)) {
                Log.e("已读到缓存", string);

                // The unchecked cast holds because the only caller in this class,
                // callForStringData, passes a DefaultHttpCallback<String>.
                httpCallback.handleResponse((T) string);
                if (!NetUtils.isNetworkAvailable()) {
                    return;
                }
            } else {
                if (!NetUtils.isNetworkAvailable()) {
                    httpCallback.onResponseError(new Throwable("noNetwork"));
                    return;
                }
            }
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {

                T result = response.body();
                if (isCache) {
                    String string = CacheDataUtil.getCacheResultJson(finalUrl);
                    Log.e("数据和缓存是否一致", string + "");
                    if (!TextUtils.isEmpty(string)) {
                        // Compared through toString. A null body never matches the cache and is
                        // never stored, but it is still delivered.
                        if (null != result && string.equals(result.toString())) {
                            Log.e("数据和缓存是否一致111", result.toString());
                            return;
                        }
                    }
                }

                if (httpCallback != null){
                    httpCallback.handleResponse(result);
                }
                if (isCache) {
                    if (null != result) {
                        // Stored after delivery, so the next call's cache hit shows this reply.
                        CacheDataUtil.cacheData(finalUrl, result.toString());
                    }
                }

                Logger.d("654321:", "onSuccess：" + response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (httpCallback == null)
                    return;
                if (isCache && !NetUtils.isNetworkAvailable()) {
                    return;
                }
                if(call.isCanceled()){
                    t = new RuntimeException("rquest canceled!!");
                }
                httpCallback.onResponseError(t);
                Logger.d("654321:", "onError：" + t);
            }
        });
    }

    /**
     * method is not consulted: this always POSTs jsonString as a JSON body with token headers. The
     * reply is parsed into the callback's type argument, or parsed as String and dropped when no
     * callback is given.
     */
    public <T> void postJsonStringForData(int method, String url, String jsonString, final DefaultHttpCallback<T> defaultHttpCallback) {

        Map<String, String> headers = HeaderUtils.buildTokenHeader();

        Call<String> call = httpService.commonPostHeaderApi(headers, url, buildParams(jsonString));

        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, defaultHttpCallback, clazz);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
        logCatUrlParams(url, jsonString);
    }

    /**
     * Same as the uncached overload, but cached under url + jsonString with the offline rules of
     * the cached handleDataStringAndWrapCallback.
     */
    public <T> void postJsonStringForData(final boolean isCache,int method, String url, String jsonString, final DefaultHttpCallback<T> defaultHttpCallback) {

        Map<String, String> headers = HeaderUtils.buildTokenHeader();

        Call<String> call = httpService.commonPostHeaderApi(headers, url, buildParams(jsonString));

        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(isCache,url,jsonString,call, defaultHttpCallback, clazz);
        } else {
            handleDataStringAndWrapCallback(isCache,url,jsonString,call, null, String.class);
        }
        logCatUrlParams(url, jsonString);
    }

    /**
     * Null or empty input becomes an empty body that is still labelled as JSON.
     */
    private RequestBody buildParams(String json){

        if(TextUtils.isEmpty(json)){
            json = "";
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * Streams the file through CustomRequestBody from offset 0 for its full length, passing
     * progressCallback along. Each param becomes a form part, followed by a fixed fileName part
     * and the file part. No token headers are sent. If the file is missing the method returns at
     * once: nothing is enqueued, the callback is never invoked and no tag is stored.
     */
    public void uploadFile(String requestTag, String url, Map<String, String> requestParam, String filePath, final DefaultHttpCallback<String> httpCallback, ProgressCallback progressCallback){

        File file = new File(filePath);
        if(!file.exists()) {
            return;
        }

        MediaType mediaType = MediaType.parse("application/octet-stream");
        CustomRequestBody requestBody = new CustomRequestBody(filePath, mediaType, 0, file.length(), progressCallback);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if(requestParam != null && requestParam.size() > 0){
            for(final Map.Entry<String, String> entry: requestParam.entrySet()){
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // MultipartBody.FORM sets the multipart/form-data content type.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("fileName", "filename")
                .addFormDataPart("file", file.getName(), requestBody);
        MultipartBody multipartBody = builder.build();

        Call<String> call = httpService.commonPostHeaderApiFile(url, multipartBody);

        wrapCallback(call, httpCallback);
        // Stored after enqueueing, so canncel with this tag can stop an upload in progress.
        callMap.put(requestTag, call);
    }

    /**
     * Sends xmlString as an XML body with token headers and delivers the reply unparsed through
     * wrapCallback.
     */
    public <T> void postXmlStringForData(String url, String xmlString, final DefaultHttpCallback<String> defaultHttpCallback) {

        Map<String, String> headers = HeaderUtils.buildTokenHeader();

        Call<String> call = httpService.commonPostHeaderApi(headers, url, buildXmlParams(xmlString));

        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            wrapCallback(call, defaultHttpCallback);
        } else {
            wrapCallback(call, null);
        }
    }

    private RequestBody buildXmlParams(String xml){

        if(TextUtils.isEmpty(xml)){
            xml = "";
        }
        // 构建xml数据请求体
        return RequestBody.create(MediaType.parse("application/xml;charset=UTF-8"), xml);
    }

    /**
     * Only the caller's headers are sent, with no token. This endpoint's query map is not marked
     * encoded, so Retrofit percent-encodes the values.
     */
    public <T> void getJsonStringForDataByHeader(Map<String, String> headers, String url, Map<String, String> requestParam, final DefaultHttpCallback<T> defaultHttpCallback) {

        Call<String> call;
        if(requestParam == null){
            call = httpService.commonGetApiDynamicHeaders(headers, url);
        }else{
            call = httpService.commonGetApiDynamicHeaders(headers, url, requestParam);
        }

        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, defaultHttpCallback, clazz);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    /**
     * Caller-supplied headers replace the token headers; the reply is parsed into the callback's
     * type argument.
     */
    public <T> void postJsonStringForDataByHeader(Map<String, String> headers, String url, String jsonString, final DefaultHttpCallback<T> defaultHttpCallback) {

        Call<String> call = httpService.commonPostHeaderApi(headers, url, buildParams(jsonString));
        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, defaultHttpCallback, clazz);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    /**
     * Same as the overload above apart from the method argument, which is not consulted, and the
     * logging of URL and body.
     */
    public <T> void postJsonStringForDataByHeader(Map<String, String> headers, int method, String url, String jsonString, final DefaultHttpCallback<T> defaultHttpCallback) {

        Call<String> call = httpService.commonPostHeaderApi(headers, url, buildParams(jsonString));
        if(null!=defaultHttpCallback) {
            Class<T> clazz = (Class) ((ParameterizedType) defaultHttpCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(call, defaultHttpCallback, clazz);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
        logCatUrlParams(url, jsonString);
    }

    /**
     * Cancelling makes the wrapped callback's onFailure report the cancellation as a
     * RuntimeException. An unknown tag does nothing, and the entry stays in the map after
     * cancelling.
     */
    public void canncel(String requestTag){
        if(callMap != null && callMap.containsKey(requestTag)){
            callMap.get(requestTag).cancel();
        }
    }



    /**
     * Both lines go through Logger under the same tag so they can be filtered together.
     */
    private void logCatUrlParams(String url, String params){
        Logger.d("654321","url：" + url);
        Logger.d("654321","params：" + params);
    }
}
