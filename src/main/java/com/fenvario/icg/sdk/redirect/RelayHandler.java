package com.fenvario.icg.sdk.redirect;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Copies each message read from the outbound connection straight to the client channel it was
 * given. Once the client channel is no longer active, it closes the outbound side instead, so
 * nothing is written to a dead connection.
 */
public class RelayHandler extends ChannelInboundHandlerAdapter {
    private Channel channel;

    public RelayHandler(Channel channel){
        this.channel = channel;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (channel.isActive()) {
            channel.writeAndFlush(msg);
        } else {
            ctx.close();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
    }
}
