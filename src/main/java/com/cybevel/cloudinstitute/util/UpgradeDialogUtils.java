/*
 * Shows a level-up dialog from a server reply. The reply must mark an upgrade, carry success code
 * 1, and the context must be a live activity. The dialog shows the new level, gold reward,
 * discount and experience multiplier.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.view.View;

import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.view.dialog.UpgradedDialog;

public class UpgradeDialogUtils {
    public static void showUpgradeDialog(Context context, Base baseData) {
        if (baseData == null) {
            return;
        }
        // Both flags must equal 1; a successful reply without an upgrade shows nothing.
        if (baseData.getIsUpgrade() == 1 && baseData.getCode() == 1) {
            // Skips showing when the activity is no longer alive.
            if (ActivityUtils.isActivityAlive(context)) {
                new UpgradedDialog(context)
                        .builder()
                        .setLevel(baseData.getCurrentLevel())
                        .setMsgGold(baseData.getUpgradeGoldValue() + "学金币")
                        .setDiscount(StringUtils.formatNumber(String.valueOf(baseData.getDiscountGoldValue() * 10.0F)) + "折购买")
                        .setExperience(baseData.getAdditionExperienceValue() + "倍经验加成")
                        .setConfirmButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
        }
    }
}
