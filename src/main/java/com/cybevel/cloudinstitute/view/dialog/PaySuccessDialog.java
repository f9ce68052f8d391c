/*
 * Inflates the bound layout in the constructor but sets it as content only in onCreate. The five
 * share buttons all use one ShareModel as their click listener. The close icon uses this dialog's
 * onClick.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.DialogPaySucceedBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * Shown after a purchase: says it succeeded and offers to share the given ShareBean through a
 * ShareModel bound to this dialog.
 */
public class PaySuccessDialog extends Dialog implements View.OnClickListener {
    private final DialogPaySucceedBinding binding;

    public PaySuccessDialog(Context context, ShareBean shareBean) {
        super(context, R.style.MyDialogStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_pay_succeed, null, false);
        // The context must be an Activity, or this cast throws ClassCastException.
        ShareModel shareModel = new ShareModel((Activity) context, this, shareBean);
        binding.ivClose.setOnClickListener(this);
        binding.shareWeixin1.setOnClickListener(shareModel);
        binding.shareTimeline1.setOnClickListener(shareModel);
        binding.shareQq1.setOnClickListener(shareModel);
        binding.shareQqzone1.setOnClickListener(shareModel);
        binding.shareWeibo1.setOnClickListener(shareModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
    }

    /**
     * Only the close icon uses this listener, so every click here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
