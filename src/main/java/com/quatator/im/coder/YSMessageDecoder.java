/*
 * Acts as an inbound Netty decoder that cuts the byte stream into frames: one type byte, a
 * two-byte little-endian length, then that many body bytes. decode waits without consuming
 * anything until a whole frame is buffered. mappingMessageObject then turns each body into a
 * heartbeat response, a ReplyBody or a Message, chosen by type, copying the protobuf fields into
 * the model classes. Because the length field has two bytes, a body holds at most 65535 bytes.
 */
package com.quatator.im.coder;

import android.util.Log;

import com.quatator.im.model.Message;
import com.quatator.im.model.Msg;
import com.quatator.im.model.ReplyBody;
import com.quatator.im.model.YSHeartbeatResponse;
import com.quatator.im.model.proto.MessageProto;
import com.quatator.im.model.proto.ReplyBodyProto;
import com.quatator.im.utils.YSConstant;
import com.quatator.im.utils.YSLoggerUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * byte 00     :类型   1心跳（服务器回传）  2数据（服务器回传） 4组业务回执消息（服务器回传）
 * byte 01 02  :内容长度
 * byte 03     :内容 即具体的消息数据，采用proto序列化
 */
public class YSMessageDecoder extends ByteToMessageDecoder {


    /**
     * ByteToMessageDecoder calls this while bytes remain; returning with nothing added to out
     * tells it to wait for more input.
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        //不够3个字节直接退出
        if (in.readableBytes() < YSConstant.DATA_HEADER_LENGTH) {
            // Too few bytes for a header: the buffer is left untouched until more data arrives.
            return;
        }
        // The mark sits before the type byte so that a partial body can rewind and the whole
        // header is read again on the next call.
        in.markReaderIndex();
        int type = in.readByte();
        // Java evaluates arguments left to right, so the first byte read is the low byte; for
        // example, bytes 0x2C then 0x01 give 44 + 256 = 300.
        int contentLength = getContentLength(in.readByte(), in.readByte());// 内容的长度
        // The body has not fully arrived, so the reader goes back to the mark and the next call
        // sees the same frame from its first byte.
        if (in.readableBytes() < contentLength) {
            in.resetReaderIndex();
            return;
        }
        byte[] bytes = new byte[contentLength];
        in.readBytes(bytes);
        // One object is emitted for each complete frame, and the body bytes are consumed whatever
        // the type.
        out.add(mappingMessageObject(bytes, (byte) type));
    }

    /**
     * 解析获得的byte[]，反序列化成消息对象
     *
     * @param bytes 内容
     * @param type  类型
     * @return 消息对象，未知类型时为null
     * @throws Exception
     */
    public Object mappingMessageObject(byte[] bytes, byte type) throws Exception {
        Log.e("mappingMessageObject", "mappingMessageObject: --->>>" + type);
        // A heartbeat frame ignores its body and maps to YSHeartbeatResponse.getInstance().
        if (YSConstant.ProtobufType.S_H_RQ == type) {
            YSLoggerUtil.e("收到服务器发来的心跳--->>>" + System.currentTimeMillis());
            return YSHeartbeatResponse.getInstance();
        } else if (YSConstant.ProtobufType.REPLY_BODY == type) {
            // parseFrom throws on malformed bytes, and the exception propagates out of decode.
            ReplyBodyProto.Model model = ReplyBodyProto.Model.parseFrom(bytes);
            ReplyBody replyBody = new ReplyBody();
            replyBody.setKey(model.getKey());
            replyBody.setTimestamp(model.getTimestamp());
            // The protobuf data map is copied into the reply through putAll.
            replyBody.putAll(model.getDataMap());
            replyBody.setCode(model.getCode());
            replyBody.setMessage(model.getMessage());
            return replyBody;
        } else if (YSConstant.ProtobufType.MESSAGE == type) {
            MessageProto.MessageModel messageModel = MessageProto.MessageModel.parseFrom(bytes);
            Message message = new Message();
            // A protobuf repeated getter returns an empty list when no entries were sent, so such
            // a frame yields a Message on which setMsgList is never called.
            List<MessageProto.MessageModel.Msg> msgList = messageModel.getMsgListList();

            if (msgList != null && !msgList.isEmpty()) {
                List<Msg> list = new ArrayList<>();
                for (MessageProto.MessageModel.Msg msg : msgList) {
                    Msg msgMessage = new Msg();
                    msgMessage.setAction(msg.getAction());
                    msgMessage.setAppCode(msg.getAppCode());
                    msgMessage.setCompanyId(msg.getCompanyId());
                    msgMessage.setContent(msg.getContent());
                    msgMessage.setTimestamp(msg.getTimestamp());
                    msgMessage.setId(msg.getId());
                    msgMessage.setTitle(msg.getTitle());
                    msgMessage.setExtra(msg.getExtra());
                    msgMessage.setGroupId(msg.getGroupId());
                    msgMessage.setReceiver(msg.getReceiver());
                    msgMessage.setSender(msg.getSender());
                    msgMessage.setFormat(msg.getFormat());
                    msgMessage.setMessageId(msg.getMessageId());
                    msgMessage.setReceiveType(msg.getReceiveType());
                    list.add(msgMessage);

                    Log.e("mappingMessageObject", "mappingMessageObject: --->>>" + msg.getAction() + "<<<--->>>" + msg.getContent());
                }
                message.setMsgList(list);
            }
            return message;
        }
        // Any type other than the three handled above yields null.
        return null;
    }


    /**
     * 获取内容字节长度（小端序，两个字节）
     * byte是有符号的，转换成int时要 & 0xff 消除掉负数时高位都是1的影响。
     *
     * @param b1 低位字节
     * @param b2 高位字节
     * @return 内容长度
     */
    private int getContentLength(byte b1, byte b2) {
        // Masking with 0xFF stops sign extension: byte -1 becomes 255, so 0xFF 0xFF gives 65535
        // instead of a negative number.
        return (b1 & 0xFF) | ((b2 & 0xFF) << 8);
    }
}
