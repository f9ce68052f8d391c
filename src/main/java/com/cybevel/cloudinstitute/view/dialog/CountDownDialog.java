/*
 * Shows the count from the ShareBitmapBean in the dialog. It also inflates a separate share layout
 * with the same count and hands it to the bean, so the shared picture matches. The ShareModel
 * bound to the layout gets the activity, the bean and this dialog.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.databinding.DialogCountDownBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * The home screen's exam count-down: the days left until the exam, shared as a picture of the
 * same count.
 */
public class CountDownDialog extends BaseDataBingDialog<DialogCountDownBinding> {

    public CountDownDialog(Activity activity, ShareBitmapBean shareBean) {
        super(activity);
        String days = String.valueOf(shareBean.getExamCountdown());
        mBinding.tvDays.setText(days);
        // Inflated with no parent and never added to the screen; the layout only goes to the bean
        // through setBitmapThread.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.view_share_count_down, null);
        ((TextView) shareView.findViewById(R.id.tv_days)).setText(days);
        shareBean.setBitmapThread(shareView);
        mBinding.setShareModel(new ShareModel(activity, this, shareBean));
        dismissOnClick(mBinding.btnClose);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_count_down;
    }
}
