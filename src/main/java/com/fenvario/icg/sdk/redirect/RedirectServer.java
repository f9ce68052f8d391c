/*
 * Runs a plain HTTP listener that hands each accepted connection to RedirectServerInitializer with
 * SSL off, announces the bound port by broadcast, then blocks the calling thread until the
 * listening channel closes. If setup fails with any exception other than an interrupt, both event
 * loop groups are shut down and binding is retried on the next higher port. The announced port can
 * therefore differ from the one passed in.
 */
package com.fenvario.icg.sdk.redirect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvario.icg.sdk.model.AgentEntity;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

public class RedirectServer {
    private int port = 0;
    private Context context;
    private AgentEntity agentEntity;

    public RedirectServer(Context context, int port, AgentEntity agentEntity) {
        this.port = port;
        this.context = context;
        this.agentEntity = agentEntity;
    }

    public void start() {
        EventLoopGroup bossGroup;
        EventLoopGroup workerGroup;
        boolean isRetryAgent = true;
        // isRetryAgent is never cleared, so the loop ends only through the break below. A normal
        // close or an interrupt exits; any other exception moves on to port + 1, so a failure on
        // 8080 leads to a try on 8081.
        while (isRetryAgent) {
            bossGroup = new NioEventLoopGroup();
            workerGroup = new NioEventLoopGroup();
            // set when binding fails, so the next port above is tried
            boolean bindFailed = false;
            try {
                ServerBootstrap bootstrap = new ServerBootstrap();
                bootstrap.group(bossGroup, workerGroup)
                        .channel(NioServerSocketChannel.class)
                        .childHandler(new RedirectServerInitializer(context,false, agentEntity))
                        .option(ChannelOption.SO_BACKLOG, 2048)
                        .childOption(ChannelOption.TCP_NODELAY, true)
                        .childOption(ChannelOption.SO_KEEPALIVE, true);

                Log.i("ICG_SDK", "RedirectServer  begin port = " + port);
                ChannelFuture future = bootstrap.bind(port).sync();
                Log.i("ICG_SDK", "RedirectServer  end port = " + port);

                Intent intent = new Intent();
                intent.setAction("com.fenvario.icg.sdk");
                intent.putExtra("port",port);
                // sslport is sent as 0 so a receiver can tell this broadcast came from the plain
                // server; the SSL server sends the opposite pair.
                intent.putExtra("sslport",0);
                context.sendBroadcast(intent);
                future.channel().closeFuture().sync();
            } catch (InterruptedException e) {
                Log.e("ICG_SDK", "RedirectServer InterruptedException", e);
            } catch (Exception e) {
                bindFailed = true;
                Log.e("ICG_SDK", "RedirectServer Exception", e);
            } finally {
                bossGroup.shutdownGracefully();
                workerGroup.shutdownGracefully();
            }
            if (!bindFailed)
                break;
            port++;
        }
    }
}
