/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): posting through the Weibo app. No Weibo app
 * is installed here: a share is recorded in memory and fails.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a WeiboMultiMessage and reports the result that comes back in an intent.
 */
public class WbShareHandler {

    /** Extra of the result intent: 0 success, 1 cancelled, 2 failed. */
    public static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";

    /**
     * The Weibo SDK has no such list: here every message passed to shareMessage in the process is
     * kept, shared by all handlers and never cleared.
     */
    private static final List<WeiboMultiMessage> sharedMessages = new ArrayList<WeiboMultiMessage>();

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Records the message. With no Weibo app the post cannot be handed on, so the activity gets
     * the "failed" result back through onNewIntent.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        sharedMessages.add(message);
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(EXTRA_RESULT_CODE, 2);
        activity.startActivity(result);
    }

    /**
     * Calls the callback for the result in intent; an intent without a result calls nothing.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT_CODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT_CODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            case 2:
                callback.onWbShareFail();
                break;
            default:
                break;
        }
    }

    /** Every message shared, oldest first. */
    public static List<WeiboMultiMessage> getSharedMessages() {
        return sharedMessages;
    }
}
