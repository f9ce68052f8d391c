/*
 * Fills the title and subtitle from the ShareBean and binds one ShareModel into the layout for its
 * share buttons; the close button dismisses the dialog.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.DialogWeeklyBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * Offers to share the weekly study report with the server's share text. The context must be an
 * Activity.
 */
public class WeedlyDialog extends BaseDataBingDialog<DialogWeeklyBinding> {
    private final ShareModel shareModel;

    public WeedlyDialog(Context context, ShareBean shareBean) {
        super(context);
        // mBinding is already set by the base constructor here; a null shareBean throws before the
        // share model is made.
        mBinding.tvTitle.setText(shareBean.getShowTitle());
        mBinding.tvSubtitle.setText(shareBean.getShowSubtitle());
        shareModel = new ShareModel((Activity) context, this, shareBean);
        mBinding.setShareModel(shareModel);
        dismissOnClick(mBinding.btnClose);
    }

    /**
     * The hosting activity forwards its onActivityResult here so share results reach the share
     * model.
     */
    public void setShareActivityResult(int requestCode, int resultCode, Intent data) {
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_weekly;
    }
}
