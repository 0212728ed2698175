/*
 * Event carrying one public flag, hasExit, set by its constructor.
 */
package com.evterio.news.event;

/**
 * 退出登录事件
 */
public class LogoutEvent {
    public boolean hasExit;
    public LogoutEvent(boolean hasExit){
        this.hasExit = hasExit;
    }

}
