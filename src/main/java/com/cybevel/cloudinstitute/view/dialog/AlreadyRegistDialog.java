/*
 * Builds its content in the constructor, so both buttons exist at once and their listeners can be
 * set before or after show.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * Told at registration that the mobile number already has an account: sign in with it, or use
 * another number. The screen decides what each choice does.
 */
public class AlreadyRegistDialog extends Dialog {
    private final TextView changePhoneButton;
    private final TextView loginButton;

    public AlreadyRegistDialog(Context context, String phoneNumber) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_already_regist);
        ((TextView) findViewById(R.id.tv_message)).setText(context.getString(R.string.already_regist_message, phoneNumber));
        changePhoneButton = (TextView) findViewById(R.id.btn_change_phone);
        loginButton = (TextView) findViewById(R.id.btn_login);
    }

    /**
     * Neither button closes the dialog on its own; each listener must dismiss it if that is
     * wanted.
     */
    public void setChangePhoneListener(View.OnClickListener listener) {
        changePhoneButton.setOnClickListener(listener);
    }

    public void setLoginListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }
}
