/*
 * Shared constants for the IM protocol: request keys, message actions, single-byte type tags and
 * the reply status codes that the read handler compares against.
 */
package com.quatator.im.utils;

public interface YSConstant {
    int DATA_HEADER_LENGTH = 3;

    /**
     * 请求的key
     */
    interface RequestKey {
        String CLIENT_BIND = "client_bind"; // 客户端绑定
        String CLIENT_CLOSED = "client_closed"; // 客户端请求断开
        String JOIN_GROUP = "join_group"; // 加入群消息
        String QUIT_GROUP = "quit_group"; // 退出群消息
        String CUSTOMMSG = "msg"; // 自定义消息
    }

    /**
     * 订阅消息对应的action
     */
    interface MessageAction {
        /**
         * The read handler stops handling the rest of a message batch when it meets this action.
         */
        String ACTION_1 = "1";
        String ACTION_999 = "999";
    }

    /**
     * protobuf对应的类型
     */
    interface ProtobufType {
        byte C_H_RS = 0x00;
        byte S_H_RQ = 0x01;
        byte MESSAGE = 0x02;
        byte SENT_BODY = 0x03;
        byte REPLY_BODY = 0x04;
    }

    int SUCCESSCODE = 200;
    int ERRORCODE = 400;
}
