package com.evterio.base.business.event;

/**
 * 自媒体号关注状态变化事件
 */
public class MediaNumberFollowEvent {
    /**
     * "yes": 已关注
     */
    public String isFollow;
}
