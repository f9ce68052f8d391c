/*
 * Holds the answer author's name, the reward and two click listeners. The layout is built only in
 * onCreate, so the listeners must be set before the dialog is first shown.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * Asks the asker to confirm accepting an answer, which gives its author the question's reward.
 * The buttons go to the listeners set on the dialog.
 */
public class AcceptDialog extends Dialog {
    private final String userName;
    private final int reward;
    private View.OnClickListener ensureListener;
    private View.OnClickListener cancelListener;

    public AcceptDialog(Context context, String userName, int reward) {
        super(context, R.style.MyDialogStyle);
        this.userName = userName;
        this.reward = reward;
    }

    public void setEnsureListener(View.OnClickListener listener) {
        ensureListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_accept);
        ((TextView) findViewById(R.id.tv_accept_message)).setText("采纳" + userName + "的回答，并奖励" + reward + "学金币？");
        // A null listener leaves the button doing nothing when clicked; the dialog never closes by
        // itself, so each listener has to call dismiss.
        findViewById(R.id.tv_accept_ensure).setOnClickListener(ensureListener);
        findViewById(R.id.tv_accept_cancel).setOnClickListener(cancelListener);
    }
}
