/*
 * Shows a reward summary of the experience, gold and points added by a Base response. Each row
 * becomes visible only when its amount is positive; for example, 20 experience, 0 gold and 5
 * points show only the "20经验" and "5积分" rows. The static show method builds and displays it in one
 * call.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarBigPackageBinding;
import com.cybevel.cloudinstitute.data.Base;

public class BigPackageGettingDialog extends BaseDataBingDialog<DialogLearnStarBigPackageBinding> {
    /**
     * Binds nothing, so the close button gets no listener.
     */
    public BigPackageGettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public BigPackageGettingDialog(@NonNull Context context, final Base base) {
        super(context);


        // A null base leaves every reward row at its layout default, and only the close button is
        // wired.
        if (base != null) {
            int expr = base.getAddExperienceValue();
            int gold = base.getAddGoldValue();
            int integral = base.getAddIntegralValue();
            if (expr > 0) {
                mBinding.layoutExperience.setVisibility(View.VISIBLE);
                mBinding.tvExperience.setText("" + expr + "经验");
            }
            if (gold > 0) {
                mBinding.layoutGold.setVisibility(View.VISIBLE);
                mBinding.tvGold.setText("" + gold + "金币");
            }
            if (integral > 0) {
                mBinding.layoutIntegral.setVisibility(View.VISIBLE);
                mBinding.tvIntegral.setText("" + integral + "积分");
            }
        }
        mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    public static void show(Context context, Base base) {
        new BigPackageGettingDialog(context, base).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_learn_star_big_package;
    }
}
