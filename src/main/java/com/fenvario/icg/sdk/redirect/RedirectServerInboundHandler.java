/*
 * Handles one client connection to the local redirect server. For each HTTP request it rebuilds
 * the full URL from the Host header and checks it against the configured proxy prefixes. It then
 * connects either to the proxy or to the original host, and writes the request and its later
 * content chunks once that connection is up, while RelayHandler copies replies back to the client.
 * The current outbound channel and connect future are per-connection state.
 */
package com.fenvario.icg.sdk.redirect;

import android.util.Log;

import com.fenvario.icg.sdk.model.AgentEntity;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.ssl.SslHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLEngine;

public class RedirectServerInboundHandler extends ChannelInboundHandlerAdapter {
    private boolean useSsl;
    private AgentEntity agentEntity;
    private Channel outboundChannel = null;
    private HttpRequest request;
    private ChannelFuture connectFuture;

    public RedirectServerInboundHandler(boolean useSsl, AgentEntity agentEntity) {
        this.useSsl = useSsl;
        this.agentEntity = agentEntity;
    }

    /**
     * Makes a URL's port explicit so patterns and requests compare alike. Group 1 is the authority
     * between the scheme and the first slash or whitespace; when it has no colon, :443 is appended
     * for https and :80 otherwise. A URL that does not match, or already has a port, comes back
     * unchanged.
     */
    private String addPortToUrl(final String url){
        Pattern p = Pattern.compile("[a-zA-z]+://([^\\s\\/]*)/?");//正则表达式
        Matcher m = p.matcher(url);
        String host = null;
        if(m.find()){
            host = m.group(1);
            if(!host.contains(":")){
                if(url.startsWith("https://")){
                    return url.replace(host,host+":443");
                }else{
                    return url.replace(host,host+":80");
                }
            }
        }
        return url;
    }

   /**
    * True when the request URL starts with any pattern, once both have an explicit port.
    * Pattern.quote makes the pattern literal and the trailing .* turns the match into a prefix
    * test, so an http pattern for host h matches any path under h:80 but not h on another port.
    * Null or empty arrays give false.
    */
   private boolean isProxyRequired(final String[] patterns,final String url){
       if(patterns != null && patterns.length > 0){
           for (int i = 0; i < patterns.length; i++) {
               String patten = addPortToUrl(patterns[i]);
               String reqUrl = addPortToUrl(url);
               Pattern pattern = Pattern.compile(Pattern.quote(patten)+".*");
               boolean isMatch = pattern.matcher(reqUrl).matches();
               if(isMatch){
                   return true;
               }
           }
       }
       return false;
    }

    
    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        ctx.read();
    }


    @Override
    public void channelRead(final ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof HttpRequest) {
            request = (HttpRequest) msg;
            String host = request.headers().get("Host");

            // The scheme comes from which listener accepted the connection, not from the request,
            // so the same Host and URI give different URLs on the SSL and plain servers.
            final String originalUrl = (useSsl ? "https://" : "http://") + host + request.uri();

            boolean isProxyRequired = isProxyRequired(agentEntity.appRequestUrl.split(","),originalUrl);
            Log.i("ICG_SDK", "RedirectServerInboundHandler channelRead  orginUrl :  " + originalUrl+", isNeedProxy : " + isProxyRequired + ", agentEntity.appRequestUrl : " + agentEntity.appRequestUrl);
            String targetHost = "";
            int targetPort = 443;
            if (isProxyRequired) {
                targetHost = agentEntity.proxyIp;
                targetPort = useSsl ? agentEntity.proxySslPort : agentEntity.proxyPort;

                // Only proxied requests get these headers; the original Host value is copied into
                // x_app_host while the Host header itself is left as sent.
                request.headers().add("x_app_token", agentEntity.token);
                request.headers().add("x_app_id", agentEntity.xAppId);
                request.headers().add("x_app_host", host);

            } else {
                // Without an explicit port the scheme default is used; otherwise Host is split at
                // the first colon, so host:8443 connects to port 8443.
                if (!String.valueOf(host).contains(":")) {
                    targetHost = host;
                    targetPort = useSsl ? 443 : 80;
                } else {
                    targetHost = host.substring(0, host.indexOf(":"));
                    targetPort = Integer.valueOf(host.substring(host.indexOf(":") + 1));
                }
            }

            Bootstrap bootstrap = new Bootstrap();
            // The outbound channel reuses the client channel's event loop and channel type, so its
            // handlers and the writes below run on this handler's thread. With SSL, it also wraps
            // the connection in a client-mode SSLEngine.
            if (useSsl) {
                final SSLEngine engine = SslContextFactory.getClientContext().createSSLEngine();
                engine.setUseClientMode(true);
                bootstrap.group(ctx.channel().eventLoop()).channel(ctx.channel().getClass()).handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast("ssl", new SslHandler(engine));
                        pipeline.addLast("codec", new HttpClientCodec());
                        pipeline.addLast(
                                new RelayHandler(ctx.channel()));

                    }
                });
            } else {
                bootstrap.group(ctx.channel().eventLoop()).channel(ctx.channel().getClass()).handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast("codec", new HttpClientCodec());
                        pipeline.addLast(
                                new RelayHandler(ctx.channel()));

                    }
                });
            }
            Log.i("ICG_SDK", "RedirectServerInboundHandler channelRead  host :  " + targetHost +   ", port : " + targetPort);
            // A new request on a kept-alive client connection replaces any earlier outbound
            // connection, so replies from an older target stop reaching the client.
            if (outboundChannel != null) {
                outboundChannel.close();
            }
            ChannelFuture f = bootstrap.connect(targetHost, targetPort);
            outboundChannel = f.channel();
            connectFuture = f;
            f.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    if (future.isSuccess()) {
                        // Connected: forward the request; its content follows from the listeners below
                        future.channel().write(msg);
                        future.channel().flush();
                    } else {
                        // Close the connection if the connection attempt has failed.
                        future.channel().close();
                        ctx.channel().close();
                    }
                }
            });
        }

        // Body chunks are queued as listeners on the latest connect future; listeners run in the
        // order they were added, so the request write above goes out first. Chunks arriving before
        // any request, while connectFuture is null, are dropped, as are chunks after a failed
        // connect.
        if (msg instanceof HttpContent && !(msg instanceof HttpRequest) && connectFuture != null) {
            connectFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    if (future.isSuccess()) {
                        future.channel().writeAndFlush(msg);
                    }
                }
            });
        }

    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // Closing the outbound side when the client leaves keeps no upstream socket open for a
        // dead connection.
        if (outboundChannel != null) {
            outboundChannel.close();
        }
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Errors on the inbound channel are ignored.
    }


}
