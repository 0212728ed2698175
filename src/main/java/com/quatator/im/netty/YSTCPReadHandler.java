/*
 * Sorts each decoded object arriving on the client's Netty channel by its runtime type into server
 * replies, message batches and heartbeats. A successful bind reply makes the handler send the
 * join-room request, and the reply to that request goes to the listeners, so binding has to come
 * before joining. When the channel drops or fails, the handler closes it and asks the shared
 * client to reconnect, unless the client flagged the disconnect as its own.
 */
package com.quatator.im.netty;

import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Message;
import com.quatator.im.model.Msg;
import com.quatator.im.model.ReplyBody;
import com.quatator.im.model.YSHeartbeatResponse;
import com.quatator.im.utils.YSConstant;
import com.quatator.im.utils.YSLoggerUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.List;

/**
 * Description:接收Server发送过来的消息
 */
public class YSTCPReadHandler extends ChannelInboundHandlerAdapter {
    /**
     * The client is used to send messages back (the join request and the heartbeat) and to read
     * the self-disconnect flag that decides whether to reconnect.
     */
    private YSNettyTcpClient imsClient;

    public YSTCPReadHandler(YSNettyTcpClient imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        YSLoggerUtil.e("YSTCPReadHandler channelInactive()--->>>与服务器断开了");
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        // Reconnect only when the client did not start the disconnect itself; otherwise a
        // deliberate close would at once reopen the connection.
        if (!imsClient.isDisconnectSelf()) {
            imsClient.resetConnect(false);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Same close-then-maybe-reconnect path as channelInactive.
        super.exceptionCaught(ctx, cause);
        YSLoggerUtil.e("YSTCPReadHandler exceptionCaught()--->>>与服务器连接发生异常");
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        if (!imsClient.isDisconnectSelf()) {
            imsClient.resetConnect(false);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof ReplyBody) {//服务器的应答
            ReplyBody replyBody = (ReplyBody) msg;
            if (YSConstant.RequestKey.CLIENT_BIND.equals(replyBody.getKey()))//绑定通道
            {
                // The reply code is converted with Integer.valueOf and compared by value with 200;
                // any other code only logs, and no join is sent.
                if (YSConstant.SUCCESSCODE == Integer.valueOf(replyBody.getCode())) {
                    YSLoggerUtil.e("收到绑定通道成功消息--->>>" + replyBody.toString());
                    //绑定通道成功的情况下，加入直播间
                    imsClient.sendMsg(imsClient.getJoinRoomMsg());
                } else {
                    YSLoggerUtil.e("收到绑定通道失败消息--->>>" + replyBody.toString());
                }
            } else if (YSConstant.RequestKey.JOIN_GROUP.equals(replyBody.getKey())) {//加入直播间的结果
                // Listeners get 200 on success, or 400 for any other code, each with a fixed text.
                if (YSConstant.SUCCESSCODE == Integer.valueOf(replyBody.getCode())) {
                    YSLoggerUtil.e("收到加入直播间成功消息--->>>" + replyBody.toString());
                    YSIMListenerManager.notifyOnJoinLiveRoom(YSConstant.SUCCESSCODE, "加入直播间成功");
                } else {
                    YSLoggerUtil.e("收到加入直播间失败消息--->>>" + replyBody.toString());
                    YSIMListenerManager.notifyOnJoinLiveRoom(YSConstant.ERRORCODE, "加入直播间失败");
                }
            }


        } else if (msg instanceof Message) {//来自服务器的消息列表
            List<Msg> msgList = ((Message) msg).getMsgList();
            // A null or empty list is ignored.
            if (null != msgList && !msgList.isEmpty()) {
                for (Msg msg1 : msgList) {
                    YSLoggerUtil.e("收到服务器发来的消息--->>>" + msg1.toString());
                    // Entries before the action-1 entry have already been delivered; the action-1
                    // entry and every later entry in the same batch are never passed to listeners.
                    if (YSConstant.MessageAction.ACTION_1.equals(msg1.getAction())) {//action为1时停止处理后续消息
                        return;
                    }
                    YSIMListenerManager.notifyOnMessageReceived(msg1);
                }
            }
        } else if (msg instanceof YSHeartbeatResponse) {//心跳
            YSHeartbeatResponse response = (YSHeartbeatResponse) msg;
            YSLoggerUtil.e("向服务器发送消息,时间戳--->>>"+System.currentTimeMillis());
            // The heartbeat object that was received is written straight back through the client
            // as the answer.
            imsClient.sendMsg(response);
        }


    }

}
