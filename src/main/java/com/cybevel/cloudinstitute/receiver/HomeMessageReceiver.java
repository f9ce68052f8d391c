/*
 * Turns the three broadcast kinds into one boolean for MessageCallback. The total-count action
 * carries a TotalCountBean stored under the action's own name; every other action is read as an
 * int extra under its own name, defaulting to 0. The receiver does not register itself; whoever
 * creates it also supplies the callback and the intent filter.
 */
package com.cybevel.cloudinstitute.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybevel.cloudinstitute.data.TotalCountBean;

/**
 * Tells the main screen whether unread messages remain, from the broadcasts sent when messages
 * arrive or are read: "MESSAGE_COUNT" and "INDEX_COUNT_CHANGE" carry a count under their own
 * name, "INTENT_ACTION_INDEX_TOTALCOUNT_CHANGE" the message centre's counts.
 */
public class HomeMessageReceiver extends BroadcastReceiver {
    private MessageCallback callback;

    public HomeMessageReceiver(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("INTENT_ACTION_INDEX_TOTALCOUNT_CHANGE".equals(action)) {
            TotalCountBean bean = (TotalCountBean) intent.getSerializableExtra(action);
            // Example: all counts 0 except getVipAskMsgCount() of 2 gives true; a missing bean
            // gives false.
            callback.onMessageState(bean != null && (bean.getSysMsgCount() > 0 || bean.getAskAttentionCount() > 0
                    || bean.getAskMsgCount() > 0 || bean.getTestpaperMsgCount() > 0 || bean.getVipAskMsgCount() > 0));
        } else {
            // An intent without the extra reads as 0 and hides the marker, and any unexpected
            // action is handled the same way.
            callback.onMessageState(intent.getIntExtra(action, 0) > 0);
        }
    }

    public interface MessageCallback {
        void onMessageState(boolean isShow);
    }
}
