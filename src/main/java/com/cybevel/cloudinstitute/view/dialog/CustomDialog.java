/*
 * Builder stores texts, listeners, colour resources and the message size, and create() builds the
 * whole layout in code: a white vertical panel at least 280dp wide with title, message, a
 * one-pixel line and a row of two equal-width buttons. create() keeps the four TextViews it made,
 * so the colour and size setters can change a dialog that already exists. Each create() replaces
 * those references with the newest dialog's views. showIndicateDialog is the shortcut for a notice
 * with a single confirm button.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * The app's message dialog: a title, a message and up to two buttons, the negative one on the
 * left and the positive one on the right. Built with {@link Builder}.
 */
public class CustomDialog extends android.app.Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    /** Shows a notice with one button that closes it. */
    public static void showIndicateDialog(Context context, String title, String message) {
        new Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Collects the dialog's texts, buttons and colours. Colours and the message size may also be
     * set after create() (even after show()): they then change the dialog already made.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Colour fields hold resource ids; 0 means unset, and the default colour from text()
         * stays.
         */
        private int titleColor;
        private int messageColor;
        private int leftTextColor;
        private int rightTextColor;
        /**
         * A value of 0 or less keeps the default 15sp.
         */
        private int messageTextSize;
        /**
         * Views of the dialog made last by create(); null until then.
         */
        private TextView titleView;
        private TextView messageView;
        private TextView leftButton;
        private TextView rightButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string at once, so the resource is read while the builder is being set up.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        /** Colour resource of the left (negative) button. */
        public Builder setLeftTextColor(int colorRes) {
            leftTextColor = colorRes;
            // applyColor does nothing before create(), while leftButton is still null; create()
            // then applies the stored resource.
            applyColor(leftButton, colorRes);
            return this;
        }

        /** Colour resource of the right (positive) button. */
        public Builder setRightTextColor(int colorRes) {
            rightTextColor = colorRes;
            applyColor(rightButton, colorRes);
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            messageColor = colorRes;
            applyColor(messageView, colorRes);
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            titleColor = colorRes;
            applyColor(titleView, colorRes);
            return this;
        }

        /** Message size in sp. */
        public Builder setMessageTextSize(int sp) {
            messageTextSize = sp;
            // Before create(), messageView is null and only the value is kept; create() calls this
            // method again to apply it.
            if (messageView != null && sp > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
            return this;
        }

        /** The message's view of the dialog made last; null before create(). */
        public TextView getMessageView() {
            return messageView;
        }

        public CustomDialog create() {
            // A new CustomDialog each time; the builder may create several, but only the last
            // one's views stay reachable through it.
            final CustomDialog dialog = new CustomDialog(context);
            // Sizes are dp scaled by density. For example, at density 3 the padding is 48 px, the
            // minimum width 840 px and each button 144 px high.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            layout.setMinimumWidth((int) (280 * density));

            titleView = text(18, R.color.black);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(title);
            // A null title or message hides its view, so a dialog without a title starts with the
            // message.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            layout.addView(titleView);

            messageView = text(15, R.color.black);
            messageView.setPadding(padding, padding, padding, padding);
            messageView.setText(message);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            layout.addView(messageView);

            View line = new View(context);
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
            layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Both buttons are always added. A missing text hides that button, and because it is
            // GONE, the other button (weight 1) takes the whole row.
            leftButton = button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            rightButton = button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            buttons.addView(leftButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
            buttons.addView(rightButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
            layout.addView(buttons);

            // Applies colours set before create(); where a colour is 0, the defaults from text()
            // stay.
            applyColor(titleView, titleColor);
            applyColor(messageView, messageColor);
            applyColor(leftButton, leftTextColor);
            applyColor(rightButton, rightTextColor);
            // Runs the setter again now that messageView exists.
            setMessageTextSize(messageTextSize);
            dialog.setContentView(layout);
            return dialog;
        }

        /** Same as create().show(). */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private TextView text(int sp, int colorRes) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(ContextCompat.getColor(context, colorRes));
            return view;
        }

        private TextView button(final CustomDialog dialog, String label, final DialogInterface.OnClickListener listener, final int which) {
            // Buttons default to 16sp, centred, in the tab_main_text_green colour.
            TextView view = text(16, R.color.tab_main_text_green);
            view.setText(label);
            view.setVisibility(label == null ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a click just closes the dialog. With one, the listener
                    // gets the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE and must dismiss it
                    // itself, as showIndicateDialog's listener does.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return view;
        }

        private void applyColor(TextView view, int colorRes) {
            // A colour resource of 0 is skipped, so passing 0 cannot clear a colour set earlier.
            if (view != null && colorRes != 0) {
                view.setTextColor(ContextCompat.getColor(context, colorRes));
            }
        }
    }
}
