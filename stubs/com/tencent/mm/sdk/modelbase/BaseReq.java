/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base of the requests sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request for the WeChat app.
 */
public abstract class BaseReq {

    /** Caller's tag for the request. */
    public String transaction;
}
