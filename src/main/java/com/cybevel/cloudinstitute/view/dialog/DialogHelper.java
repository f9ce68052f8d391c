/*
 * Static factories only; the resource form resolves the string and calls the String form, so both
 * return a new WaitDialog with that message.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;

/**
 * Makes the app's dialogs.
 */
public class DialogHelper {

    public static WaitDialog getWaitDialog(Context context, String message) {
        return new WaitDialog(context, message);
    }

    public static WaitDialog getWaitDialog(Context context, int resId) {
        return getWaitDialog(context, context.getString(resId));
    }
}
