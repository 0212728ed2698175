package com.evterio.base.business.event;

/**
 * 点赞事件: 列表页收到add为1时播放点赞动画
 */
public class AddLikeEvent {
    /**
     * 1: 点赞
     */
    public int add;
}
