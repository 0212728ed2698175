/*
 * Builds a client request out of a key, a timestamp and a map of string parameters, and serializes
 * it through SentBodyProto as the body of a Transportable. put filters out null keys and values,
 * so getBody can copy the map into the proto without any null checks.
 */
package com.quatator.im.model;

import com.quatator.im.model.proto.SentBodyProto;
import com.quatator.im.utils.YSConstant;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端发往服务器的请求（帧类型 3）：绑定通道、加入/退出直播间
 */
public class SentBody implements Serializable, Transportable {
    private static final long serialVersionUID = 1L;

    /**
     * 请求的key，见 YSConstant.RequestKey
     */
    private String key;

    private long timestamp;

    /**
     * 请求参数
     */
    private final HashMap<String, String> data = new HashMap<>();

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 值为 null 的参数不放入（protobuf 不接受 null）
     */
    public void put(String k, String v) {
        if (k == null || v == null) {
            // A null is ignored rather than removing the key, so put("k", null) keeps any earlier
            // value for "k".
            return;
        }
        data.put(k, v);
    }

    @Override
    public byte[] getBody() {
        SentBodyProto.Model.Builder builder = SentBodyProto.Model.newBuilder();
        // An unset key is left out of the proto, while the timestamp is always sent and is 0 if
        // never set.
        if (key != null) {
            builder.setKey(key);
        }
        builder.setTimestamp(timestamp);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // The entries are copied in HashMap order, which is not fixed; the proto map field
            // does not rely on order.
            builder.putData(entry.getKey(), entry.getValue());
        }
        return builder.build().toByteArray();
    }

    /**
     * Type 3 marks a client request.
     */
    @Override
    public byte getType() {
        return YSConstant.ProtobufType.SENT_BODY;
    }

    @Override
    public String toString() {
        return "SentBody{" +
                "key='" + key + '\'' +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }
}
