package com.quatator.im.model;

/**
 * 此接口提供可发送报文的接口方法
 */
public interface Transportable {

    /**
     * 获取消息类别
     *
     * @return
     */
    byte getType();

    /**
     * 消息体
     *
     * @return
     */
    byte[] getBody();
}
