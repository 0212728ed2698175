package com.evterio.base.business.event;

/**
 * 关注状态变化事件
 */
public class AttentionEvent {
    /**
     * "yes": 已关注, "no": 未关注
     */
    public String status;
    /**
     * 被关注的用户(自媒体号)id
     */
    public String userId;
}
