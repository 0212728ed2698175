package com.ixnevex.assembly.interfaces;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据的解析器：HTTPClient 先交给它响应头，再交给它 JSON 响应体。
 */
public interface IJsonParsable {

    /**
     * 响应头
     */
    void responseHeader(Header[] headers);

    /**
     * 解析 JSON 响应体
     */
    void readFromJson(JSONObject jsonObject) throws JSONException;
}
