/*
 * Signs the user out before anything is shown and posts LogoutSuccessEvent so that other screens
 * can react. It then shows a dialog whose dismissal finishes this activity, whichever button
 * closes it. Either way the session is already gone.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.event.LogoutSuccessEvent;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * Opened over the main screen when the server no longer accepts the session: the user is signed
 * out on this device and asked to sign in again. Either button closes the screen.
 */
public class ReLoginDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logout happens in onCreate, so the session is cleared even when the user only cancels.
        BaseApplication.getInstance().logout();
        EventBus.getDefault().post(new LogoutSuccessEvent());
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle(R.string.relogin_title)
                .setMessage(R.string.relogin_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.relogin_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sign-in starts before the dismissal; the dismissal then finishes this
                        // screen, which leaves the sign-in screen on top.
                        IntentUtils.startSignInActivity(ReLoginDialogActivity.this);
                        dialog.dismiss();
                    }
                })
                .show();
        // A touch outside does not close the dialog, so it goes away only through a button or a
        // cancel, both of which reach the dismiss listener and finish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
