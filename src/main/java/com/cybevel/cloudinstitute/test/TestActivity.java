/*
 * The base class inflates the layout named by getLayoutId into binding, and binding is filled by
 * the time super.onCreate returns, which the click wiring relies on. The single button opens
 * ChangeDomainActivity.
 */
package com.cybevel.cloudinstitute.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityTest1Binding;
import com.cybevel.cloudinstitute.ui.activity.ChangeDomainActivity;

/**
 * 测试: the testers' screen behind the Mine tab's title-bar button; it leads to switching the
 * API root.
 */
public class TestActivity extends DataBindingBaseActivity<ActivityTest1Binding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("测试");
        binding.btnChangeDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, ChangeDomainActivity.class));
            }
        });
    }
}
