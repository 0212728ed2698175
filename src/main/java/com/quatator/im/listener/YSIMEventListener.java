package com.quatator.im.listener;

import com.quatator.im.model.Msg;

/**
 * 消息接收监听
 */
public interface YSIMEventListener {

    /**
     * 加入直播间返回
     *
     * @param code        状态码
     * @param description 描述
     */
    void onJoinLiveRoom(int code, String description);

    /**
     * 消息接收
     *
     * @param msg
     */
    void onMessageReceived(Msg msg);
}
