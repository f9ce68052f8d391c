/*
 * Not cancelable, so neither the back key nor a touch outside closes it; the confirm button is the
 * only way out.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.DialogStudyPlanceBinding;

/**
 * Tells that the study plan bought from a web page is paid, with the amount paid; confirming
 * lets the screen go on (the listener).
 */
public class PlanceSuccesDialog extends BaseDataBingDialog<DialogStudyPlanceBinding> {

    public interface PlanceSucessListener {
        void onPlanceSucessListener();
    }

    public PlanceSuccesDialog(Context context, String money, final PlanceSucessListener listener) {
        super(context);
        setCancelable(false);
        // The paid amount fills the plance_success_money string resource as given.
        mBinding.tvMoney.setText(context.getString(R.string.plance_success_money, money));
        mBinding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener, which must not be null; with a null
                // listener the click throws NullPointerException.
                dismiss();
                listener.onPlanceSucessListener();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_study_plance;
    }
}
