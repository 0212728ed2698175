package com.evterio.base.service.interact;

/**
 * 点赞/计数(分享数等)的对象信息(IInteract)
 */
public class SupportInfo {

    /**
     * 1: 点赞操作, 结果回调给SupportCallback; 其他值(如2: 分享计数)只计数不回调
     */
    public int ACTION = 1;
    /**
     * 被点赞/计数对象的id
     */
    public String id;
    /**
     * 对象类型, 如 content/mthContent/anchor
     */
    public String type;
    /**
     * 对象名称(标题)
     */
    public String name;
    /**
     * 计数类型, 如 support/share
     */
    public String countType;
    /**
     * 点赞人id
     */
    public String sid;
    /**
     * 当前数量
     */
    public int countNum;
}
