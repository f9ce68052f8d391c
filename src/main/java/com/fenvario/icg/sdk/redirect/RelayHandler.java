package com.fenvario.icg.sdk.redirect;

import io.netty.channel.c;
import io.netty.channel.i;
import io.netty.channel.k;

public class RelayHandler extends k {
    private c channel;

    public RelayHandler(c channel){
        this.channel = channel;
    }

    @Override
    public void a(i ctx, Object msg) {
        if (channel.E()) {
            channel.b(msg);
        } else {
            ctx.l();
        }
    }

    @Override
    public void a(i ctx, Throwable cause) {
        cause.printStackTrace();
    }
}
