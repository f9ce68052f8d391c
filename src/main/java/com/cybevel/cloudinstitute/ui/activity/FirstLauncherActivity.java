package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityFirstLauncherBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.util.SpUtil;

/**
 * The launcher. On a first install it hands over to the subject choice, without its back button;
 * once a subject has been chosen (CategoryActivity clears "first_install"), to the main screen.
 */
public class FirstLauncherActivity extends DataBindingBaseActivity<ActivityFirstLauncherBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (SpUtil.getBoolean(this, "first_install", "first_install", true)) {
            intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("back", false);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

}
