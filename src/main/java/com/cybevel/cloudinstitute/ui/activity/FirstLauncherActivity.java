package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityFirstLauncherBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;

/**
 * Adds nothing to the base class beyond choosing activity_first_launcher as the layout.
 */
public class FirstLauncherActivity extends DataBindingBaseActivity<ActivityFirstLauncherBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
