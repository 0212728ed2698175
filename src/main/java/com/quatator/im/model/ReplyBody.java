/*
 * A serializable holder for a server reply: key names the request it answers, code carries a
 * string status and data collects extra string pairs. Only key and code can be read back; message,
 * timestamp and data show up only in toString.
 */
package com.quatator.im.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器对请求的回执（帧类型 4），key 为对应请求的 key
 */
public class ReplyBody implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 请求的key
     */
    private String key;

    /**
     * 返回码，字符串形式，"200" 为成功
     */
    private String code;

    /**
     * 返回说明
     */
    private String message;

    private long timestamp;

    /**
     * 返回数据集合
     */
    private final HashMap<String, String> data = new HashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void putAll(Map<String, String> map) {
        // Merges into the existing entries, so a key already present takes the new map's value; a
        // null map throws NullPointerException.
        data.putAll(map);
    }

    @Override
    public String toString() {
        return "ReplyBody{" +
                "key='" + key + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }
}
