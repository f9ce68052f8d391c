/*
 * Screen that only binds the activity_balance_ex layout; onCreate calls init() after the base
 * class setup, and init() has an empty body.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceExBinding2;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;

public class BalanceExamPointActivity extends DataBindingBaseActivity<ActivityBalanceExBinding2> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_ex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

    }
}
