/*
 * Runs the HTTPS-side listener with the same bind, broadcast and block sequence as the plain
 * server, but with SSL on for accepted connections. The broadcast reports the bound port as
 * sslport, with port 0, and a failed bind moves to the next lower port. start blocks the calling
 * thread until the listening channel closes.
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

public class SslRedirectServer {
    private int port = 0;
    private Context context;
    private AgentEntity agentEntity;

    public SslRedirectServer(Context context, int port, AgentEntity agentEntity) {
        this.port = port;
        this.context = context;
        this.agentEntity = agentEntity;
    }

    public void start() {
        EventLoopGroup bossGroup;
        EventLoopGroup workerGroup;
        boolean isRetryAgent = true;
        // The loop exits only through the break, after a normal close or an interrupt; any other
        // exception retries at port - 1, so a failure on 8443 leads to a try on 8442.
        while (isRetryAgent) {
            bossGroup = new NioEventLoopGroup();
            workerGroup = new NioEventLoopGroup();
            // set when binding fails, so the next port below is tried
            boolean bindFailed = false;
            try {
                ServerBootstrap bootstrap = new ServerBootstrap();
                bootstrap.group(bossGroup, workerGroup)
                        .channel(NioServerSocketChannel.class)
                        .childHandler(new RedirectServerInitializer(context,true, agentEntity))
                        .option(ChannelOption.SO_BACKLOG, 2048)
                        .childOption(ChannelOption.TCP_NODELAY, true)
                        .childOption(ChannelOption.SO_KEEPALIVE, true);

                Log.i("ICG_SDK", "RedirectSSLServer  begin port = " + port);
                ChannelFuture future = bootstrap.bind(port).sync();
                Log.i("ICG_SDK", "RedirectSSLServer  end port = " + port);

                Intent intent = new Intent();
                intent.setAction("com.fenvario.icg.sdk");
                intent.putExtra("port",0);
                intent.putExtra("sslport",port);
                context.sendBroadcast(intent);
                future.channel().closeFuture().sync();
            } catch (InterruptedException e) {
                Log.e("ICG_SDK", "RedirectSSLServer InterruptedException", e);
            } catch (Exception e) {
                bindFailed = true;
                Log.e("ICG_SDK", "RedirectSSLServer Exception", e);
            } finally {
                // Both groups are shut down on every pass, so each retry starts with fresh event
                // loops rather than reusing the ones from the failed attempt.
                bossGroup.shutdownGracefully();
                workerGroup.shutdownGracefully();
            }
            if (!bindFailed)
                break;
            port--;
        }


    }
}
