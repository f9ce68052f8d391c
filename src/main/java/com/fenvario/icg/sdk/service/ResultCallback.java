package com.fenvario.icg.sdk.service;

/**
 * 结果回调
 */
public abstract class ResultCallback {

    /**
     * isError tells whether the request failed; result carries a payload whose type the caller
     * decides.
     */
    public abstract void onResult(boolean isError,Object result);
}
