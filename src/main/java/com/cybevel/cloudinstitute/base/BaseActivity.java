/*
 * Gives every screen a context field and a log tag set in onCreate, an empty click handler to
 * override, and one wait dialog shared by all showWaitDialog calls. The resource overloads pass
 * down to showWaitDialog(String), which makes the dialog on first use and afterwards only swaps
 * its message.
 */
package com.cybevel.cloudinstitute.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.cybevel.cloudinstitute.view.dialog.entiy.DialogControl;

/**
 * Base of the screens that set their own content view: the context, a log tag, one wait dialog
 * made on first use and reused, and the window dimming used behind popups.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, DialogControl {
    protected Context mContext;
    protected String TAG;
    protected WaitDialog _waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The simple class name, so each subclass logs under its own name.
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        // Nothing is shown while the screen is finishing, and the caller gets null instead of a
        // dialog.
        if (isFinishing()) {
            return null;
        }
        if (_waitDialog == null) {
            _waitDialog = DialogHelper.getWaitDialog(this, message);
        }
        _waitDialog.setMessage(message);
        _waitDialog.show();
        return _waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (_waitDialog != null && _waitDialog.isShowing()) {
            _waitDialog.dismiss();
        }
    }

    /** Dims the window to the given alpha, 1 being undimmed. */
    public void backgroundAlpha(float alpha) {
        // The window's own layout params are changed and set back, so the dimming holds until
        // alpha is set again, e.g. 1 after a popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
