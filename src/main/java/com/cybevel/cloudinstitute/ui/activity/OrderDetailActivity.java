package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.OrderDetailBinding;

/**
 * Shows activity_order_details; all behaviour comes from DataBindingBaseActivity.
 */
public class OrderDetailActivity extends DataBindingBaseActivity<OrderDetailBinding>{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

}
