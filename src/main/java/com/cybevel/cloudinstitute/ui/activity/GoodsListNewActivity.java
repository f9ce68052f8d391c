/*
 * Single-list version of the materials shop: one GoodsListFragment placed in fl_content, with the
 * same title-bar menu popup and the same post and search buttons as the tabbed screen. onCreate
 * sets up the title bar and then commits the fragment transaction. onClick handles the popup's
 * list entries and requires login for each one.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityGoodsListBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.ui.fragment.GoodsListFragment;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.view.GoodsListPopupWindow;
import com.cybevel.cloudinstitute.view.TitleBar;

public class GoodsListNewActivity extends DataBindingBaseActivity<ActivityGoodsListBinding> {
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected boolean showDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar();
        addFragment();
    }

    /**
     * Uses replace, so fl_content holds only this fragment; because onCreate runs it on every
     * creation, a recreated activity gets a fresh GoodsListFragment in place of any restored one.
     */
    private void addFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.fl_content, new GoodsListFragment());
        transaction.commit();
    }

    private void setupTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitle("资料商城");
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        // The index view is the menu button that opens the popup and also its anchor.
        titleBar.getIndexView().setVisibility(View.VISIBLE);
        titleBar.setOnMenuButtonListener(new TitleBar.OnIndexButtonListener() {
            @Override
            public void onClick() {
                // The popup exists only in this local variable, so onClick below never dismisses
                // it; it opens at top right, 150 pixels down from the index view.
                GoodsListPopupWindow popupWindow = new GoodsListPopupWindow(GoodsListNewActivity.this, GoodsListNewActivity.this);
                popupWindow.showAtLocation(titleBar.getIndexView(), Gravity.TOP | Gravity.RIGHT, 0, 150);
            }
        });

        binding.postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires a login; otherwise the sign-in screen opens.
                if (BaseApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(GoodsListNewActivity.this, PostTradeActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(GoodsListNewActivity.this);
                }
            }
        });

        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is open to signed-out users.
                Intent intent = new Intent(GoodsListNewActivity.this, GoodsSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this screen's own ids.
        super.onClick(v);
        boolean isLogin = BaseApplication.getInstance().isLogin();
        Intent intent;
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;

            // When signed out, each entry shows a toast and opens sign-in instead of the list;
            // unlike the tabbed screen, nothing here closes the popup.
            case R.id.tv_publish_data_list:  //已发布列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    return;
                }
                intent = new Intent(context, PublishDataListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bought:  //已购列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    return;
                }
                intent = new Intent(context, BoughtGoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_soldgoods:  //已售列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    return;
                }
                intent = new Intent(context, SoldGoodsActivity.class);
                startActivity(intent);
                break;
        }
    }
}
