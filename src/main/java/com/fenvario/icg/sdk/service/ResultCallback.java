package com.fenvario.icg.sdk.service;

/**
 * 结果回调
 */
public abstract class ResultCallback {

    /**
     * result gives the outcome; args carries a payload whose type the caller decides.
     */
    public abstract void onResult(boolean result,Object args);
}
