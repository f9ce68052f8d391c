package com.fenvario.icg.sdk.redirect;

import android.util.Log;

import com.fenvario.icg.sdk.model.AgentEntity;

import io.netty.channel.c;
import io.netty.channel.i;
import io.netty.channel.k;
import io.netty.channel.l;
import io.netty.channel.r;
import io.netty.handler.codec.http.ab;
import io.netty.handler.codec.http.n;
import io.netty.handler.codec.http.o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLEngine;

public class RedirectServerInboundHandler extends k {
    private boolean useSsl;
    private AgentEntity agentEntity;
    private c outboundChannel = null;
    private ab request;
    private o httpContent;

    public RedirectServerInboundHandler(boolean useSsl, AgentEntity agentEntity) {
        this.useSsl = useSsl;
        this.agentEntity = agentEntity;
    }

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
    public void a(i ctx) {
        ctx.n();
    }


    @Override
    public void a(final i ctx, Object msg) {
        if (msg instanceof ab) {
            request = (ab) msg;
            String host = request.h().b("Host");

            final String originalUrl = (useSsl ? "https://" : "http://") + host + request.k();

            boolean isProxyRequired = isProxyRequired(agentEntity.appRequestUrl.split(","),originalUrl);
            Log.i("ICG_SDK", "RedirectServerInboundHandler channelRead  orginUrl :  " + originalUrl+", isNeedProxy : " + isProxyRequired + ", agentEntity.appRequestUrl : " + agentEntity.appRequestUrl);
            String h = "";
            int p = 443;
            if (isProxyRequired) {
                h = agentEntity.proxyIp;
                p = useSsl ? agentEntity.proxySslPort : agentEntity.proxyPort;

                request.h().a("x_app_token", agentEntity.token);
                request.h().a("x_app_id", agentEntity.xAppId);
                request.h().a("x_app_host", host);

            } else {
                if (!String.valueOf(host).contains(":")) {
                    h = host;
                    p = useSsl ? 443 : 80;
                } else {
                    h = host.substring(0, host.indexOf(":"));
                    p = Integer.valueOf(host.substring(host.indexOf(":") + 1));
                }
            }

            io.netty.a.b bootstrap = new io.netty.a.b();
            if (useSsl) {
                final SSLEngine engine = SslContextFactory.getClientContext().createSSLEngine();
                engine.setUseClientMode(true);
                bootstrap.a(ctx.a().d()).a(ctx.a().getClass()).a(new l<io.netty.channel.socket.g>() {
                    @Override
                    protected void a(io.netty.channel.socket.g ch) {
                        r pipeline = ch.b();
                        pipeline.a("ssl", new io.netty.handler.ssl.o(engine));
                        pipeline.a("codec", new n());
                        pipeline.a(
                                new RelayHandler(ctx.a()));

                    }
                });
            } else {
                bootstrap.a(ctx.a().d()).a(ctx.a().getClass()).a(new l<io.netty.channel.socket.g>() {
                    @Override
                    protected void a(io.netty.channel.socket.g ch) {
                        r pipeline = ch.b();
                        pipeline.a("codec", new n());
                        pipeline.a(
                                new RelayHandler(ctx.a()));

                    }
                });
            }
            Log.i("ICG_SDK", "RedirectServerInboundHandler channelRead  host :  " + h +   ", port : " + p);
            io.netty.channel.f f = bootstrap.a(h, p);
            outboundChannel = f.e();
            f.a(new io.netty.channel.g() {
                @Override
                public void a(io.netty.channel.f future) {
                    if (future.k()) {
                        // Connected: forward the request and any buffered content
                        future.e().a(msg);
                        if (httpContent != null)
                            future.e().a(httpContent);
                        future.e().i();
                    } else {
                        // Close the connection if the connection attempt has failed.
                        future.e().h();
                    }
                }
            });
        }

        if (msg instanceof o) {
            httpContent = (o) msg;
        }

    }


    @Override
    public void a(i ctx, Throwable cause) {
        // Errors on the inbound channel are ignored.
    }


}
