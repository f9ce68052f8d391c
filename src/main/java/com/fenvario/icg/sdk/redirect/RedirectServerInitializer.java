/*
 * Netty calls initChannel once for each accepted connection, so every connection gets a fresh HTTP
 * codec and forwarding handler, all sharing the useSsl flag and agent data given here.
 */
package com.fenvario.icg.sdk.redirect;

import android.content.Context;

import com.fenvario.icg.sdk.model.AgentEntity;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;

/**
 * 转发服务的连接初始化：解析应用发来的HTTP请求，交给 RedirectServerInboundHandler 转发。
 * useSsl 的服务把请求经TLS发往目标。
 */
public class RedirectServerInitializer extends ChannelInitializer<SocketChannel> {
    private boolean useSsl;
    private AgentEntity agentEntity;

    public RedirectServerInitializer(Context context, boolean useSsl, AgentEntity agentEntity) {
        this.useSsl = useSsl;
        this.agentEntity = agentEntity;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // The codec sits before the handler, so the handler reads decoded HTTP messages and what
        // it writes is encoded back.
        pipeline.addLast("codec", new HttpServerCodec());
        pipeline.addLast("handler", new RedirectServerInboundHandler(useSsl, agentEntity));
    }
}
