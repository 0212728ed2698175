/*
 * Serves as the outbound Netty encoder that writes each Transportable as a header followed by its
 * body bytes. The header holds the type byte, then the body length as a low byte and a high byte,
 * which is the same frame layout the decoder reads back.
 */
package com.quatator.im.coder;

import com.quatator.im.model.Transportable;
import com.quatator.im.utils.YSConstant;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class YSSendMessageEncoder extends MessageToByteEncoder<Transportable> {
    /**
     * byte 00     :类型
     * byte 01 02  :内容长度
     * byte 03     :内容 即具体的消息数据，采用proto序列化
     */
    @Override
    protected void encode(ChannelHandlerContext ctx, Transportable msg, ByteBuf out) {
        byte[] bytes = msg.getBody();
        out.writeBytes(createHeader(msg.getType(), bytes.length));
        out.writeBytes(bytes);
    }

    /**
     * 格式头创建
     *
     * @param type          类型
     * @param contentLength 内容长度
     * @return 3字节的消息头
     */
    private byte[] createHeader(byte type, int contentLength) {
        byte[] header = new byte[YSConstant.DATA_HEADER_LENGTH];
        header[0] = type; // 类型
        // The length is stored in two bytes, low byte first; for example, a body of 300 bytes
        // gives 0x2C, then 0x01.
        header[1] = (byte) (contentLength & 0xff);
        header[2] = (byte) ((contentLength >> 8) & 0xff);
        return header;
    }


}
