/*
 * Sends GET, POST and DELETE requests through one shared async-http client and passes every
 * response to JsonHandler. JsonHandler decides the outcome. A body that parses to a JSON object
 * goes to the caller's parser, first the headers and then the object, and is reported as success.
 * Any other body goes to otherData, and a parse exception or transport failure goes to Failure.
 * Headers are converted from the cz.msebera types the library uses to the org.apache types the
 * parser takes.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 本系接口的 HTTP 请求(android-async-http)：返回的 JSON 对象交给解析器(IJsonParsable)解析后回调
 * LoadNetworkBack.Suceess，返回的不是 JSON 对象时回调 otherData(原文)，请求失败回调 Failure(异常)。
 * 回调在发起请求的线程(主线程)上。
 */
public class HTTPClient {
    private static final String TAG = "HTTPClient";

    /**
     * Static, so every HTTPClient instance shares this client and its settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 15000 ms, set once when the class loads.
        client.setTimeout(15 * 1000);
    }

    /**
     * GET
     */
    public void getNetData(LoadNetworkBack<?> back, String url, IJsonParsable parser, RequestParams params) {
        getNetData(back, url, parser, params, null);
    }

    /**
     * GET，带请求头
     */
    public void getNetData(LoadNetworkBack<?> back, String url, IJsonParsable parser, RequestParams params, Map<String, String> headers) {
        Log.d(TAG, "GET " + url + " " + params);
        // A null context means the request is not registered under any context.
        client.get(null, url, toHeaders(headers), params, new JsonHandler(back, parser));
    }

    /**
     * POST(表单)
     */
    public void postData(String url, RequestParams params, LoadNetworkBack<?> back, IJsonParsable parser) {
        Log.d(TAG, "POST " + url + " " + params);
        client.post(url, params, new JsonHandler(back, parser));
    }

    /**
     * DELETE(参数在查询串中)
     */
    public void deleteData(String url, RequestParams params, LoadNetworkBack<?> back, IJsonParsable parser) {
        Log.d(TAG, "DELETE " + url + " " + params);
        // The params are sent in the query string.
        client.delete(url, params, new JsonHandler(back, parser));
    }

    /**
     * Returns null for a null or empty map, so the GET goes out with no extra headers.
     */
    private static Header[] toHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        Header[] result = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            result[i++] = new cz.msebera.android.httpclient.message.BasicHeader(e.getKey(), e.getValue());
        }
        return result;
    }

    static final class JsonHandler extends TextHttpResponseHandler {
        private final LoadNetworkBack<Object> back;
        private final IJsonParsable parser;

        @SuppressWarnings("unchecked")
        JsonHandler(LoadNetworkBack<?> back, IJsonParsable parser) {
            super("UTF-8");
            // The cast only widens the generic type, which is erased at runtime, so Suceess can
            // take the parser as an Object.
            this.back = (LoadNetworkBack<Object>) back;
            this.parser = parser;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // With no callback the response is dropped without being parsed.
            if (back == null) {
                return;
            }
            Object json = null;
            try {
                // Trimming lets a body with leading whitespace still be detected. A null body
                // becomes "", which makes nextValue throw and leaves json null.
                json = new JSONTokener(responseString == null ? "" : responseString.trim()).nextValue();
            } catch (Exception e) {
                // 不是 JSON
            }
            // Arrays, strings, numbers and non-JSON all land here; for example, "[1,2]" parses to
            // a JSONArray and is passed to otherData as the original untrimmed text.
            if (!(json instanceof JSONObject)) {
                back.otherData(responseString);
                return;
            }
            try {
                // With a null parser the request still counts as a success, and Suceess receives
                // null.
                if (parser != null) {
                    // The headers reach the parser before readFromJson runs.
                    parser.responseHeader(toApacheHeaders(headers));
                    parser.readFromJson((JSONObject) json);
                }
            } catch (Exception e) {
                Log.w(TAG, "parse failed: " + e);
                // An exception from the parser turns into a failure and returns before Suceess, so
                // a half-read parser is never reported as a success.
                back.Failure(e);
                return;
            }
            back.Suceess(parser);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.w(TAG, "request failed " + statusCode + ": " + throwable);
            if (back != null) {
                // When there is no throwable, the status code is passed as an Integer, so Failure
                // receives either a Throwable or an Integer.
                back.Failure(throwable != null ? throwable : statusCode);
            }
        }

        private static org.apache.http.Header[] toApacheHeaders(Header[] headers) {
            if (headers == null) {
                // Gives an empty array rather than null, so responseHeader never receives null.
                return new org.apache.http.Header[0];
            }
            org.apache.http.Header[] result = new org.apache.http.Header[headers.length];
            for (int i = 0; i < headers.length; i++) {
                result[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
            }
            return result;
        }
    }
}
