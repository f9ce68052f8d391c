/*
 * Binds PageTest items to item_page_test rows: the name, a progress label from getUserDone, and a
 * buy button for papers that cost points and are not yet bought. A tap on that button first checks
 * the sign-in. It then stores a recharge_amount entry in the preferences and opens BalanceActivity
 * with the paper in its extras.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.ui.activity.BalanceActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;

import java.util.List;

/**
 * Rows of past papers: the name, how far the user got, and for a paper with a price that is not
 * bought yet the button that buys it.
 */
public class PageTestAdapter extends BaseListAdapter<PageTest> {
    private final Activity activity;

    /** type: 0 in a book's home, 1 in the past-paper list; the rows look the same. */
    public PageTestAdapter(Activity activity, List<PageTest> list, int type) {
        super(activity, list, R.layout.item_page_test);
        this.activity = activity;
    }

    /**
     * Gives the item at an adapter position, the same as getItem.
     */
    public PageTest getPageTest(int position) {
        return getItem(position);
    }

    @Override
    public void convert(CommonViewHolder holder, final PageTest test) {
        ((TextView) holder.getView(R.id.tv_name)).setText(test.getName());
        TextView stateView = holder.getView(R.id.tv_state);
        // userDone 1 gets the continue label, 2 and 3 the finished label, and any other value
        // empty text, so a reused row drops its old label.
        switch (test.getUserDone()) {
            case 1:
                stateView.setText("继续做题");
                break;
            case 2:
            case 3:
                stateView.setText("已完成");
                break;
            default:
                stateView.setText("");
                break;
        }
        TextView buyView = holder.getView(R.id.tv_buy);
        // Shown only when the integral price is above 0 and isBuy is 0; the text and listener are
        // still set when it is hidden.
        boolean forSale = test.getIntegral() > 0 && test.getIsBuy() == 0;
        buyView.setVisibility(forSale ? View.VISIBLE : View.GONE);
        // An integral of 50 reads as 50, then the coin label and the buy word.
        buyView.setText(test.getIntegral() + "学金币 购买");
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getInstance().isLogin()) {
                    // A signed-out user sees the unlogin toast and goes to sign in; no purchase
                    // page opens.
                    ToastUtils.showToastById(activity, R.string.unlogin);
                    IntentUtils.startSignInActivity(activity);
                    return;
                }
                SpUtil.putString(activity, "recharge_amount", "recharge_amount", "试卷购买");
                Intent intent = new Intent(activity, BalanceActivity.class);
                Bundle bundle = new Bundle();
                // The paper goes into the extras as a Serializable under the key pageTest.
                bundle.putSerializable("pageTest", test);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }
}
