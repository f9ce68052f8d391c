/*
 * Stand-in for the Umeng push SDK (com.umeng.message): the result callback of alias calls.
 */
package com.umeng.message;

/**
 * Holder of the alias callback type.
 */
public final class UTrack {

    private UTrack() {
    }

    /**
     * Told whether an alias call succeeded, with a message.
     */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
