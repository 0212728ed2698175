/*
 * Holds the shared connection timings in milliseconds, the default reconnect count, and the three
 * integer codes for connection state: connecting is 0, success is 1 and failure is -1.
 */
package com.quatator.im;

public class YSIMConfig {

    /**
     * 默认的网络连接超时时间
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    /**
     * 默认的重连基础延迟时间
     */
    public static final int DEFAULT_RECONNECT_BASE_DELAY_TIME = 3 * 1000;

    /**
     * 默认的重连次数
     */
    public static final int DEFAULT_RECONNECT_COUNT = 3;

    /**
     * 默认的重连间隔(毫秒)
     */
    public static final int DEFAULT_RECONNECT_INTERVAL = 3 * 1000;


    /**
     * 当前的连接状态(连接中)
     */
    public static final int CONNECT_STATE_CONNECTING = 0;

    /**
     * 当前的连接状态(连接成功)
     */
    public static final int CONNECT_STATE_SUCCESSFUL = 1;

    /**
     * 当前的连接状态(连接失败)
     */
    public static final int CONNECT_STATE_FAILURE = -1;

}
