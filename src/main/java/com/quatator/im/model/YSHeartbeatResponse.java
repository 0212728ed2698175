/*
 * A single shared client heartbeat response, the counterpart of the server request. Its body is a
 * fixed command string and its type is C_H_RS.
 */
package com.quatator.im.model;

import com.quatator.im.utils.YSConstant;

import java.io.Serializable;

/**
 * 心跳回应
 */
public class YSHeartbeatResponse implements Serializable, Transportable {

    private static final long serialVersionUID = 1L;

    private static final YSHeartbeatResponse object = new YSHeartbeatResponse();

    private static final String CMD_HEARTBEAT_RESPONSE = "CR";

    private static final String TAG = "CLIENT_HEARTBEAT_RESPONSE";

    private YSHeartbeatResponse() {
    }

    public static YSHeartbeatResponse getInstance() {
        return object;
    }

    @Override
    public byte[] getBody() {
        // getBytes makes a new array on each call, so a caller that changes it does not affect the
        // shared instance.
        return CMD_HEARTBEAT_RESPONSE.getBytes();
    }

    @Override
    public byte getType() {
        return YSConstant.ProtobufType.C_H_RS;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
