/*
 * Lets a screen show a wait dialog with a default, string-resource or literal message, and hide it
 * again.
 */
package com.cybevel.cloudinstitute.view.dialog.entiy;

import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

/**
 * A screen that shows and hides one wait dialog.
 */
public interface DialogControl {

    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(int resid);

    WaitDialog showWaitDialog(String message);

    void hideWaitDialog();
}
