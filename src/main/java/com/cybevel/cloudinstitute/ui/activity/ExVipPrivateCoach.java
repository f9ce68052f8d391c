/*
 * Reuses the whole question list of AskListActivity and swaps in only AskPageAdapter2 over the
 * same asks list. buyVip() opens the membership page in the common web view.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.widget.BaseAdapter;

import com.cybevel.cloudinstitute.adapter.AskPageAdapter2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;

/**
 * VIP私人导学: the questions asked on one exam point, where the VIP tutors' answers are kept for
 * VIP members; others are offered the VIP page.
 */
public class ExVipPrivateCoach extends AskListActivity {

    @Override
    protected BaseAdapter createAdapter() {
        return new AskPageAdapter2(this, asks);
    }

    /** Opens the page that sells VIP membership. */
    public void buyVip() {
        // The user id and the current subject are added as query parameters in that order.
        String url = ApiUrls.BASE_URL + ApiUrls.vipPrivilegeUrl
                + "?uid=" + BaseApplication.getInstance().getUserId()
                + "&category_id=" + BaseApplication.getInstance().getCategoryId();
        CommonWebViewActivity.start(this, "VIP购买页", "VIP特权说明", url);
    }
}
