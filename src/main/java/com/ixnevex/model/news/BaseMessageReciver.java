/*
 * Base parse step for response envelopes: it keeps the whole JSON and reads the success flag,
 * leaving all other fields to subclasses.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的通用信封 {state, data, error}：state 为成功标志，orginData 为完整的返回 JSON，
 * more 表示分页数据是否还有下一页(由子类按分页信息设置)。
 */
public class BaseMessageReciver implements IJsonParsable {

    public boolean state;

    /**
     * Not set here, so it stays false unless a subclass sets it.
     */
    public boolean more;

    public JSONObject orginData;

    /**
     * 请求方附带的标记(如发起请求的页面的时间戳)，随结果原样带回，用来认领经 EventBus 送达的结果
     */
    public Object otherData;

    /**
     * Response headers are ignored.
     */
    @Override
    public void responseHeader(Header[] headers) {

    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        orginData = jsonObject;
        // A missing state field reads as false.
        state = jsonObject.optBoolean("state", false);
    }
}
