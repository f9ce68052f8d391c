/*
 * Drives ModifyAddressActivity as user 1: fills the receiver, phone and detail fields, and either
 * saves or expects a validation toast. After a successful save, the saved address is read back
 * through ManageAddressModel's callback into an instance field that a polling wait watches. Only
 * the first test opens the region picker, so the last test reaches the region check with every
 * other field filled.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.model.ManageAddressModel;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.ModifyAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A delivery address is added on ModifyAddressActivity and comes back in the user's address list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * JUnit makes a new instance for each test, so this field starts null every time. It is
     * assigned from the callback and polled by the wait.
     */
    private UserAddressBean loaded;

    /**
     * Fills the three text fields and leaves the region empty. Each caller decides whether to open
     * the picker before saving.
     */
    private ModifyAddressActivity fill(String receiver, String phone, String detail) {
        ModifyAddressActivity activity = AccountTestSupport.open(ModifyAddressActivity.class);
        ((EditText) activity.findViewById(R.id.et_consignee)).setText(receiver);
        ((EditText) activity.findViewById(R.id.et_tel)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_detail_add)).setText(detail);
        return activity;
    }

    @Test
    public void addedAddressIsInTheList() throws Exception {
        ModifyAddressActivity activity = fill("王同学", "13800000000", "学院路2号");
        // The region comes from the city picker, opened on the region row and confirmed.
        activity.findViewById(R.id.ll_add).performClick();
        // Robolectric's shadow application hands back the most recently shown popup, which is the
        // picker opened by the click above. Of its root, the test clicks child 2 of child 0, so it
        // depends on the picker's view layout.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0)).getChildAt(2).performClick();
        // Saving finishes the activity. The finish is what the wait treats as a successful save,
        // before the list is queried.
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitForFinish(activity);
        // The list is fetched through the model rather than through a screen, so the check does
        // not depend on the address-list UI.
        new ManageAddressModel().getUserAddress(new ManageAddressModel.GetUserAddressCallBack() {
            @Override
            public void getUserAddressSucced(UserAddressBean bean) {
                loaded = bean;
            }

            @Override
            public void getUserAddressFaild(UserAddressBean bean) {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded != null;
            }
        });
        // Only entry 0 is checked, so the new address must come first in the returned list.
        assertEquals("王同学", loaded.getAddress_list().get(0).getReceiver());
        assertEquals("学院路2号", loaded.getAddress_list().get(0).getLocation());
        // The province is never typed. It can only have come from the picker confirmation.
        assertEquals("广东省", loaded.getAddress_list().get(0).getProvince());
    }

    @Test
    public void addressWithoutPhoneIsRefused() {
        // The toast is read straight after the click with no wait, so an empty phone is refused
        // before any request is made.
        ModifyAddressActivity activity = fill("王同学", "", "学院路2号");
        activity.findViewById(R.id.iv_singup).performClick();
        assertEquals("手机号码不能为空!", AccountTestSupport.toastText());
    }

    @Test
    public void addressWithoutRegionIsRefused() {
        // Phone and detail are filled but the picker is never opened, so the region check is the
        // one that fails.
        ModifyAddressActivity activity = fill("王同学", "13800000000", "学院路2号");
        activity.findViewById(R.id.iv_singup).performClick();
        assertEquals("请选择所在地区!", AccountTestSupport.toastText());
    }
}
