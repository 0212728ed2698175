package com.evterio.base.business.event;

/**
 * 返回事件: 收到后页面执行返回
 */
public class BackEvent {
}
