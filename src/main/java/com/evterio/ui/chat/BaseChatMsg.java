package com.evterio.ui.chat;

/**
 * 聊天列表中一条消息的基类
 */
public class BaseChatMsg {
    /**
     * 消息id
     */
    public String id;
}
