/*
 * The message view is built in the constructor, so setMessage works both before and after the
 * dialog is shown; onCreate then builds the layout around it in code.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * A small modal "please wait" dialog: a spinner above a message.
 */
public class WaitDialog extends android.app.Dialog {
    private final TextView messageView;

    public WaitDialog(Context context, String message) {
        super(context, R.style.WaitDialog);
        messageView = new TextView(context);
        // White 14sp text on the translucent black backdrop that onCreate sets.
        messageView.setTextColor(context.getResources().getColor(R.color.white));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Twenty density-independent pixels in raw pixels: a density of 2.0 gives 40 pixels of
        // padding on each side.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent_black_tip));
        layout.addView(new ProgressBar(getContext()));
        layout.addView(messageView);
        setContentView(layout);
        // A touch outside the box leaves it open.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
