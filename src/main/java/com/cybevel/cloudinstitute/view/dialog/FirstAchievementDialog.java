/*
 * Fills the book and package names into the bound layout and binds a ShareModel built from the
 * activity, this dialog and the server's ShareBean, which the layout's share controls use. The
 * close button dismisses the dialog.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.DialogFirstAchievementsBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * Celebrates the first exam point mastered in a package of a book, with the server's share.
 */
public class FirstAchievementDialog extends BaseDataBingDialog<DialogFirstAchievementsBinding> {

    public FirstAchievementDialog(Activity activity, ShareBean shareBean, String packageName, String bookName) {
        super(activity);
        mBinding.tvBookName.setText(bookName);
        mBinding.tvPackageName.setText(packageName);
        mBinding.setShareModel(new ShareModel(activity, this, shareBean));
        dismissOnClick(mBinding.btnClose);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_achievements;
    }
}
