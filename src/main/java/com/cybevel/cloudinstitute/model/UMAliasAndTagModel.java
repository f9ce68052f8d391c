/*
 * Wraps the PushAgent given at construction and adds aliases on it. The push service's result is
 * logged, not passed back to the caller.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Binds push messages to the signed-in user through an alias on the push agent.
 */
public class UMAliasAndTagModel {
    private static final String TAG = "UMAliasAndTagModel";
    private PushAgent pushAgent;

    public UMAliasAndTagModel(PushAgent pushAgent) {
        this.pushAgent = pushAgent;
    }

    public void addAlias(String alias, String type) {
        pushAgent.addAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The outcome only reaches the log, so callers never learn whether the alias was
                // added.
                LogUtil.log(TAG, "addAlias " + isSuccess + " " + message);
            }
        });
    }
}
