/*
 * A single shared server heartbeat request. Its body is a fixed command string as bytes and its
 * type is S_H_RQ, so it can be written like any other Transportable.
 */
package com.quatator.im.model;

import com.quatator.im.utils.YSConstant;

import java.io.Serializable;

/**
 * 服务心跳请求
 */
public class YSHeartbeatRequest implements Serializable, Transportable {

    private static final long serialVersionUID = 1L;

    private static final YSHeartbeatRequest object = new YSHeartbeatRequest();

    private static final String CMD_HEARTBEAT_REQUEST = "SR";

    private static final String TAG = "SERVER_HEARTBEAT_REQUEST";

    private YSHeartbeatRequest() {
    }

    public static YSHeartbeatRequest getInstance() {
        return object;
    }

    @Override
    public byte[] getBody() {
        // Builds a new byte array on every call, encoded with the platform's default charset.
        return CMD_HEARTBEAT_REQUEST.getBytes();
    }

    @Override
    public byte getType() {
        return YSConstant.ProtobufType.S_H_RQ;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
