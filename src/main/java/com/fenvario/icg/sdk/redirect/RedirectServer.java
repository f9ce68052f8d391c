package com.fenvario.icg.sdk.redirect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvario.icg.sdk.model.AgentEntity;

import io.netty.channel.ag;
import io.netty.channel.n;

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
        ag bossGroup;
        ag workerGroup;
        boolean isRetryAgent = true;
        while (isRetryAgent) {
            bossGroup = new io.netty.channel.a.e();
            workerGroup = new io.netty.channel.a.e();
            // set when binding fails, so the next port above is tried
            boolean flag = false;
            try {
                io.netty.a.d bootstrap = new io.netty.a.d();
                bootstrap.a(bossGroup, workerGroup)
                        .a(io.netty.channel.socket.a.a.class)
                        .b(new RedirectServerInitializer(context,false, agentEntity))
                        .a(n.r, 2048)
                        .b(n.y, true)
                        .b(n.m, true);

                Log.i("ICG_SDK", "RedirectServer  begin port = " + port);
                io.netty.channel.f future = bootstrap.a(port).f();
                Log.i("ICG_SDK", "RedirectServer  end port = " + port);

                Intent intent = new Intent();
                intent.setAction("com.fenvario.icg.sdk");
                intent.putExtra("port",port);
                intent.putExtra("sslport",0);
                context.sendBroadcast(intent);
                future.e().l().f();
            } catch (InterruptedException e) {
                Log.e("ICG_SDK", "RedirectServer InterruptedException", e);
            } catch (Exception e) {
                flag = true;
                Log.e("ICG_SDK", "RedirectServer Exception", e);
            } finally {
                bossGroup.l();
                workerGroup.l();
            }
            if (!flag)
                break;
            port++;
        }
    }
}
