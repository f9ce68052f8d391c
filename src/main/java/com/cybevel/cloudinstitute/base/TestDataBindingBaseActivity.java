/*
 * Sample DataBindingBaseActivity typed with RankingBinding, whose onCreate sets up the title bar
 * with a title, four visibility flags, a back listener and a right button whose click handler is
 * empty.
 */
package com.cybevel.cloudinstitute.base;

import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.databinding.RankingBinding;
import com.cybevel.cloudinstitute.view.TitleBar;

/**
 * dataBinding演示
 */
public class TestDataBindingBaseActivity extends DataBindingBaseActivity<RankingBinding> {
    @Override
    protected int getLayoutId() {
        // Returns 0 instead of a layout resource id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle("test");
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        titleBar.setOnBackListener(new TitleBar.OnBackButtonListener() {
            @Override
            public boolean onBack() {
                return true;
            }
        });
        // The value returned by setRight is chained to attach the right-button listener.
        titleBar.setRight("最后按钮文字").setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {

            }
        });
    }
}
