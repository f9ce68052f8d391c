/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base of WeChat's answers.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * An answer from the WeChat app: 0 ok, -1 failed, -2 cancelled by the user.
 */
public abstract class BaseResp {

    public int errCode;

    /** Kind of answer; 5 is a pay answer. */
    public abstract int getType();
}
