/*
 * Inflates its data-bound layout in the constructor, so the reward texts and setShareHint work
 * before the dialog is shown; onCreate only sets that root as content. The five share buttons all
 * go to one ShareModel, and the hosting activity must pass its onActivityResult calls to
 * setShareActivityResult for share results to reach it.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.DialogSignInBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * Shows what a check-in (or another reward) brought: the gold and experience gained, with share
 * buttons that share the given ShareBean through a ShareModel bound to this dialog.
 */
public class SignInDialog extends Dialog implements View.OnClickListener {
    private final DialogSignInBinding binding;
    private final ShareModel shareModel;

    public SignInDialog(Context context, ShareBean shareBean, Base reward) {
        super(context, R.style.MyDialogStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_sign_in, null, false);
        // The context is cast to Activity, so building the dialog with any other context throws
        // ClassCastException.
        shareModel = new ShareModel((Activity) context, this, shareBean);
        // With no reward the gold and experience texts keep what the layout gives them.
        if (reward != null) {
            binding.tvGold.setText("+" + reward.getAddGoldValue() + "学金币");
            binding.tvExperience.setText("+" + reward.getAddExperienceValue() + "经验");
        }
        // Only the close button uses this dialog as its listener, which is why onClick just
        // dismisses.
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

    /** The line above the share buttons, e.g. what sharing earns. */
    public void setShareHint(String hint) {
        binding.tvShareHint.setText(hint);
    }

    /** Hands a share result that came back to the activity on to the share model. */
    public void setShareActivityResult(int requestCode, int resultCode, Intent data) {
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
