/*
 * Immutable type and payload pair for ad results, plus a stamp that subscribers compare to pick
 * out their own results.
 */
package com.ixnevex.model.eventbus.event;

/**
 * 经 EventBus 送达的广告结果：类型、数据，以及请求方附带的标记(otherData，原样带回)
 */
public class AdEvent<T> {

    public enum AdEventType {
        /**
         * 详情页的广告
         */
        RESULT_DETAIL
    }

    private final AdEventType type;
    private final T data;
    /**
     * Unlike type and data, this field is public and writable.
     */
    public Object otherData;

    public AdEvent(AdEventType type, T data, Object otherData) {
        this.type = type;
        this.data = data;
        this.otherData = otherData;
    }

    public AdEventType getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
