package com.quatator.im.interf;

import com.quatator.im.listener.YSIMRoomParam;
import com.quatator.im.model.SentBody;

/**
 * ims连接方法接口类
 */
public interface IMSClientInterface {

    /**
     * 连接
     *
     * @param host
     * @param port
     * @param roomParam
     */
    void init(String host, int port, YSIMRoomParam roomParam);

    /**
     * 重连
     */
    void resetConnect();

    /**
     * 重连
     *
     * @param isFirst 是否第一次连接
     */
    void resetConnect(boolean isFirst);

    /**
     * 关闭连接
     */
    void close();

    /**
     * 是否关闭连接
     *
     * @return
     */
    boolean isClosed();

    /**
     * 发送消息
     *
     * @param msg
     */
    void sendMsg(Object msg);

    /**
     * 获取房间参数
     *
     * @return
     */
    YSIMRoomParam getRoomParam();

    /**
     * 设置房间参数
     *
     * @param roomParam
     */
    void setRoomParam(YSIMRoomParam roomParam);

    /**
     * 获取绑定消息
     *
     * @return
     */
    SentBody getBindAccountMsg();

    /**
     * 获取加入房间消息
     *
     * @return
     */
    SentBody getJoinRoomMsg();

    /**
     * 获取离开房间消息
     *
     * @return
     */
    SentBody getLeaveRoomMsg();

    /**
     * 是否手动断开连接
     *
     * @return
     */
    boolean isDisconnectSelf();
}
