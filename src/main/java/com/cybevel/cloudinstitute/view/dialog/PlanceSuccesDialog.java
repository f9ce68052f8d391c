package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.DialogStudyPlanceBinding;

/**
 * Says that a study plan has been paid for (the amount paid shown) and hands the user's OK to the
 * listener.
 */
public class PlanceSuccesDialog extends Dialog implements View.OnClickListener {

    public interface PlanceSucessListener {
        void onPlanceSucessListener();
    }

    private final DialogStudyPlanceBinding binding;
    private final PlanceSucessListener listener;

    public PlanceSuccesDialog(Context context, String money, PlanceSucessListener listener) {
        super(context, R.style.MyDialogStyle);
        this.listener = listener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_study_plance, null, false);
        binding.tvMoney.setText("￥" + money);
        binding.btnOk.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onPlanceSucessListener();
        }
    }
}
