/*
 * Signs three new mobiles in by SMS with invite code 3 for user 3. It then opens
 * BalanceExNewActivity on package 2 and unlocks the package through the share option of the buy
 * dialog, although user 3 has no gold. Each registration waits for its own SMS code before logging
 * in. The unlock click waits for both the gold price and the user's data, because both load
 * asynchronously. Direct requests afterwards confirm that the test item is unlocked and that no
 * invites remain.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Three friends register by SMS with the new user's invite code (the user's id, 3); their three
 * invites unlock package 2 (第二章 资产, 3 invites or 20 gold), though the user has no gold.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteUnlockTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(3, "13700000000");

    @Test
    public void invitesUnlockAPackage() throws Exception {
        // Each mobile asks for a code, then logs in with it. The extend_invite_code of 3 credits
        // user 3 with the invite.
        for (String mobile : new String[]{"13700000011", "13700000012", "13700000013"}) {
            AccountTestSupport.post("GET_PHONE_CODE", "mobile", mobile);
            AccountTestSupport.post("FAST_LOGIN", "mobile", mobile, "validCode", AccountTestSupport.waitForSmsCode(mobile),
                    "extend_invite_code", "3");
        }
        Intent intent = new Intent().putExtra("categoryId", 11)
                .putExtra("PackagePageList", new Gson().fromJson("{\"id\":2,\"title\":\"第二章 资产\"}", PackagePageList.class));
        final BalanceExNewActivity unlock = AccountTestSupport.open(BalanceExNewActivity.class, intent);
        // The package's gold price, 20, shows once the package has loaded.
        AccountTestSupport.waitForText(unlock.findViewById(R.id.tv_integral), "20");
        // User data is awaited too, so the buy tap runs after both loads.
        AccountTestSupport.waitFor(() -> unlock.userData != null);
        unlock.findViewById(R.id.btn_item_buy).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The dialog shows the invite count that the share option needs: 3.
        assertEquals("3次", ((TextView) options.findViewById(R.id.tv_share_count)).getText().toString());
        options.findViewById(R.id.btn_share_deblock).performClick();
        // Unlocking by invites starts PaymentSuecssltActivity, and the test waits for that start.
        assertEquals(PaymentSuecssltActivity.class.getName(), AccountTestSupport.waitForStart(unlock).getComponent().getClassName());
        // Test item 3 now reports is_lock 0.
        assertTrue(AccountTestSupport.post("LOCK_STATUS", "uid", "3", "testitemsIdList", "3").contains("\"is_lock\":0"));
        // The three invites were used up by the unlock, leaving restInviteCount at 0.
        assertTrue(AccountTestSupport.post("USER_INFO", "uid", "3").contains("\"restInviteCount\":0"));
    }
}
