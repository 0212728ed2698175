/*
 * Sets up the pipeline of each new client channel with an outbound encoder, an inbound decoder and
 * a read handler bound to the owning client, in that order.
 */
package com.quatator.im.netty;

import com.quatator.im.coder.YSMessageDecoder;
import com.quatator.im.coder.YSSendMessageEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;

/**
 * TCP connection
 */
public class YSTCPChannelInitializerHandler extends ChannelInitializer<Channel> {

    private YSNettyTcpClient imsClient;

    public YSTCPChannelInitializerHandler(YSNettyTcpClient imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    protected void initChannel(Channel channel) {
        ChannelPipeline channelPipeline = channel.pipeline();

        channelPipeline.addLast(new YSSendMessageEncoder());
        channelPipeline.addLast(new YSMessageDecoder());
        // Registered under its simple class name so the client can find it and remove it by that
        // name when it closes the channel.
        channelPipeline.addLast(YSTCPReadHandler.class.getSimpleName(), new YSTCPReadHandler(imsClient));
    }
}
