/*
 * A singleton Netty TCP client that connects to one host and port, keeps retrying in the
 * background until it connects or is closed, and sends the room's bind message after every
 * successful connect. init closes any earlier session, makes a new boss executor and starts the
 * first connect. resetConnect marks a reconnect in progress, drops the current channel and hands a
 * ResetConnectRunnable to that executor; the runnable rebuilds the Bootstrap and makes rounds of
 * up to three connect attempts with growing delays. close sets the flag that every loop checks,
 * shuts down the event loops, and clears channel and bootstrap.
 */
package com.quatator.im.netty;

import com.quatator.im.YSExecutorServiceFactory;
import com.quatator.im.YSIMConfig;
import com.quatator.im.interf.IMSClientInterface;
import com.quatator.im.listener.YSIMRoomParam;
import com.quatator.im.model.SentBody;
import com.quatator.im.utils.YSLoggerUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * netty 作为 tcp客户端,实现了接口‘IMSClientInterface’
 */
public class YSNettyTcpClient implements IMSClientInterface {

    /**
     * Set by close and cleared by init; resetConnect and every connect loop check it so they can
     * stop.
     */
    private boolean isClosed = false;

    /**
     * Set when the leave-room message is requested, so callers can tell a disconnect they started
     * from a dropped connection.
     */
    private boolean isDisConnectSelf;

    /**
     * Stops a second reconnect task from starting while one is running; cleared when the task's
     * run ends or on close.
     */
    private boolean isReconnecting = false;

    private Bootstrap bootstrap;

    private Channel channel;

    private YSExecutorServiceFactory loopGroup;

    /**
     * The last status passed to onConnectStatusCallback; connectServer reads it so it does not
     * report "connecting" twice.
     */
    private int connectStatus = YSIMConfig.CONNECT_STATE_FAILURE;

    private static volatile YSNettyTcpClient instance;

    /**
     * The base backoff step: after failed attempt n connectServer sleeps n times this, so 3000,
     * 6000 and 9000 ms for attempts 1 to 3.
     */
    private int reconnectInterval = 3 * 1000;

    /**
     * Passed as CONNECT_TIMEOUT_MILLIS, so a single connect attempt gives up after 10 seconds.
     */
    private int connectTimeout = 10 * 1000;

    private String currentHost = null;

    private int currentPort = -1;

    private YSIMRoomParam roomParam;

    @Override
    public YSIMRoomParam getRoomParam() {
        return roomParam;
    }

    @Override
    public void setRoomParam(YSIMRoomParam roomParam) {
        this.roomParam = roomParam;
    }

    private YSNettyTcpClient() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared client on first use.
     */
    public static YSNettyTcpClient getInstance() {
        if (instance == null) {
            synchronized (YSNettyTcpClient.class) {
                if (instance == null) {
                    instance = new YSNettyTcpClient();
                }
            }
        }

        return instance;
    }

    @Override
    public void init(String host, int port, YSIMRoomParam roomParam) {
        // Tears down any earlier session first. isClosed is reset only after this call, because
        // close leaves it true.
        close();
        isClosed = false;
        isDisConnectSelf = false;
        this.currentHost = host;
        this.currentPort = port;
        this.roomParam = roomParam;
        // A new executor is made on each init because close destroyed the previous one.
        this.loopGroup = new YSExecutorServiceFactory();
        this.loopGroup.initBossLoopGroup();
        resetConnect(true);
    }

    @Override
    public void resetConnect() {
        resetConnect(false);
    }

    @Override
    public void resetConnect(boolean isFirst) {
        if (!isFirst) {
            try {
                // A non-first reconnect blocks the calling thread for three seconds before it
                // checks any state.
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The check without a lock skips locking in the common case. It is repeated inside the
        // lock because another thread may have started a reconnect in the meantime.
        if (isClosed || isReconnecting) {
            return;
        }
        synchronized (this) {
            if (isClosed || isReconnecting) {
                return;
            }
            isReconnecting = true;
            onConnectStatusCallback(YSIMConfig.CONNECT_STATE_CONNECTING);
            // The old channel is closed before the task starts, so the new connection replaces it.
            closeChannel();
            this.loopGroup.execBossTask(new ResetConnectRunnable(isFirst));
        }
    }

    @Override
    public void close() {
        if (isClosed) {
            return;
        }
        // The flag is set first so that running reconnect loops see it and stop while resources
        // are released.
        isClosed = true;
        // Each resource is released in its own try, so a failure in one step still lets the others
        // shut down.
        try {
            closeChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bootstrap != null) {
                bootstrap.group().shutdownGracefully();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.loopGroup != null) {
                this.loopGroup.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isReconnecting = false;
            this.channel = null;
            this.bootstrap = null;
        }
    }

    @Override
    public boolean isClosed() {
        return this.isClosed;
    }

    @Override
    public void sendMsg(Object msg) {
        if (msg == null) {
            YSLoggerUtil.e("发送消息失败，消息为空");
            return;
        }

        if (channel == null) {
            YSLoggerUtil.e("发送消息失败，channel为空--->>>message=" + msg.toString());
        }
        try {
            channel.writeAndFlush(msg);
        } catch (Exception e) {
            YSLoggerUtil.e("发送消息失败，reason:" + e.getMessage() + "--->>>message=" + msg.toString());
        }
    }

    @Override
    public SentBody getBindAccountMsg() {
        if (roomParam != null) {
            return roomParam.getBindAccountMsg();
        }
        return null;
    }

    @Override
    public SentBody getJoinRoomMsg() {
        if (roomParam != null) {
            return roomParam.getJoinRoomMsg();
        }
        return null;
    }

    @Override
    public SentBody getLeaveRoomMsg() {
        // Asking for the leave message marks the next disconnect as self-initiated, even if the
        // message is never sent.
        isDisConnectSelf = true;
        if (roomParam != null) {
            return roomParam.getLeaveRoomMsg();
        }
        return null;
    }

    @Override
    public boolean isDisconnectSelf() {
        return this.isDisConnectSelf;
    }

    public YSExecutorServiceFactory getLoopGroup() {
        return loopGroup;
    }

    private void initBootstrap() {
        // Each new bootstrap gets its own four-thread event loop group; reConnect and close shut
        // that group down.
        NioEventLoopGroup eventLoopGroup = new NioEventLoopGroup(4);
        bootstrap = new Bootstrap();
        bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, this.connectTimeout);
        // The initializer installs the encoder, the decoder and the read handler on each new
        // channel.
        bootstrap.handler(new YSTCPChannelInitializerHandler(this));
    }

    private class ResetConnectRunnable implements Runnable {

        private boolean isFirst;

        public ResetConnectRunnable(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        public void run() {
            // A reconnect after a session first reports failure; the very first connect skips that
            // report.
            if (!isFirst) {
                onConnectStatusCallback(YSIMConfig.CONNECT_STATE_FAILURE);
            }
            int status;
            try {
                while (!isClosed) {
                    // With no network the loop polls every two seconds without using up connect
                    // attempts.
                    if (!isNetworkAvailable()) {
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return;
                        }
                    } else {
                        status = reConnect();
                        // On success, reporting the status sends the bind message, and then the
                        // task ends.
                        if (status == YSIMConfig.CONNECT_STATE_SUCCESSFUL) {
                            onConnectStatusCallback(status);
                            return;
                        } else if (status == YSIMConfig.CONNECT_STATE_FAILURE) {
                            onConnectStatusCallback(status);

                            try {
                                Thread.sleep(3 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                    }
                }
            } finally {
                // Clears the flag on every exit path, including interruption and close, so a later
                // resetConnect can start a new task.
                isReconnecting = false;
            }
        }

        /**
         * 重连
         *
         * @return
         */
        private int reConnect() {
            if (isClosed) {
                return YSIMConfig.CONNECT_STATE_FAILURE;
            }
            try {
                if (bootstrap != null) {
                    // The old event loop group is shut down and the field is nulled, even if
                    // shutdown throws, before a new bootstrap is built.
                    bootstrap.group().shutdownGracefully();
                }
            } finally {
                bootstrap = null;
            }

            initBootstrap();

            return connectServer();
        }

        private int connectServer() {
            int retry = 1;
            int maxRetry = 3;
            while (retry <= maxRetry) {
                if (isClosed || !isNetworkAvailable()) {
                    return YSIMConfig.CONNECT_STATE_FAILURE;
                }

                // Skips reporting and logging "connecting" again when that is already the current
                // state.
                if (connectStatus != YSIMConfig.CONNECT_STATE_CONNECTING) {
                    onConnectStatusCallback(YSIMConfig.CONNECT_STATE_CONNECTING);
                }
                YSLoggerUtil.e(String.format("正在进行[%s]的第[%d]次连接，当前重连延时时长为[%dms]", currentHost, retry, reconnectInterval * retry));
                try {
                    toServer();
                    // toServer leaves channel null when it fails, so a non-null channel means the
                    // connect worked.
                    if (channel != null) {
                        return YSIMConfig.CONNECT_STATE_SUCCESSFUL;
                    }

                    Thread.sleep(reconnectInterval * retry);
                    retry++;
                } catch (InterruptedException e) {
                    // An interruption during the backoff closes the whole client, which also ends
                    // the outer loop in run.
                    close();
                    break;
                }
            }

            return YSIMConfig.CONNECT_STATE_FAILURE;
        }
    }


    /**
     * Records the status, then acts on it: "connecting" and failure are only logged, while success
     * sends the bind message on the new channel. Any value other than connecting or successful is
     * treated as failure.
     */
    private void onConnectStatusCallback(int currentStatus) {
        connectStatus = currentStatus;
        switch (currentStatus) {
            case YSIMConfig.CONNECT_STATE_CONNECTING:
                YSLoggerUtil.e("与IM服务器正在连接中,时间戳--->>>" + System.currentTimeMillis());
                break;
            case YSIMConfig.CONNECT_STATE_SUCCESSFUL:
                YSLoggerUtil.e(String.format("与IM服务器连接成功，host[%s], port[%s]",
                        currentHost, currentPort));
                // The bind message is sent after every successful connect, so the server sees the
                // account again after each reconnect.
                SentBody sb = getBindAccountMsg();
                if (sb != null) {
                    YSLoggerUtil.e("发送绑定通道消息--->>>" + sb.toString());
                    sendMsg(sb);
                } else {
                    YSLoggerUtil.e("绑定通道失败,构建绑定消息为NULL");
                }
                break;
            default:
                YSLoggerUtil.e("与IM服务器连接失败,时间戳--->>>" + System.currentTimeMillis());
                break;
        }
    }

    private void closeChannel() {
        try {
            if (channel != null) {
                try {
                    // Handlers are looked up by simple class name, the same name the initializer
                    // gives the read handler.
                    removeHandler(YSTCPReadHandler.class.getSimpleName());
                    removeHandler(IdleStateHandler.class.getSimpleName());
                } finally {
                    try {
                        channel.close();
                    } catch (Exception ignore) {
                        // ignore...
                    }
                    try {
                        // Also shuts down the event loop the channel ran on.
                        channel.eventLoop().shutdownGracefully();
                    } catch (Exception ignore) {
                        // ignore...
                    }
                    // Cleared in finally, so channel ends up null even if removing handlers or
                    // closing threw.
                    channel = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            YSLoggerUtil.e("关闭channel出错，reason--->>>" + e.getMessage());
        }
    }

    private void removeHandler(String name) {
        try {
            // Checks that the handler is present first, so a missing handler is skipped instead of
            // raising an error.
            if (channel.pipeline().get(name) != null) {
                channel.pipeline().remove(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            YSLoggerUtil.e("移除handler失败，handlerName--->>>" + name);
        }
    }

    private boolean isNetworkAvailable() {
        if( roomParam != null ){
            return roomParam.isNetworkAvailable();
        }
        return false;
    }

    private void toServer() {
        try {
            // sync blocks the reconnect thread until the connect finishes or times out after
            // connectTimeout.
            channel = bootstrap.connect(currentHost, currentPort).sync().channel();
        } catch (Exception e) {
            try {
                // A short pause after a failed connect, before connectServer's own backoff.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            YSLoggerUtil.e(String.format("连接Server(ip[%s], port[%s])失败", currentHost, currentPort));
            channel = null;
        }
    }
}
