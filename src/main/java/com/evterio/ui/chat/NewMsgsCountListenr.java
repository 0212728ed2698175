package com.evterio.ui.chat;

/**
 * 新消息数提示监听：列表不在底部时收到新消息，提示"N条新消息"；回到底部时隐藏
 */
public interface NewMsgsCountListenr {

    /**
     * @param show 是否显示提示
     * @param text 提示文字
     */
    void onNewMsgsCountShow(boolean show, String text);
}
