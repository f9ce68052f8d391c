/*
 * Shows the materials shop as five tabs, each backed by a fragment, with a title-bar menu popup
 * and post and search buttons. onCreate runs initViews, which sets up the title bar and the
 * buttons, then initIndicator, which styles the tab strip, fills the fragment list and binds the
 * pager through TabPagerAdapter. Tab titles and fragments are paired by position. The popup's list
 * entries arrive at onClick, which requires login before opening the published, bought or sold
 * lists and dismisses the popup the menu listener created.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.indicator.view.indicator.slidebar.ScrollBar;
import com.indicator.view.indicator.transition.TabTextStyler;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityGoodsListNewBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.ui.fragment.GoodsMathFragment;
import com.cybevel.cloudinstitute.ui.fragment.CategoryLabelFragment;
import com.cybevel.cloudinstitute.ui.fragment.ProfessionalFragment;
import com.cybevel.cloudinstitute.ui.fragment.LabelTypeListFragment;
import com.cybevel.cloudinstitute.ui.fragment.GoodsListFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.GoodsListPopupWindow;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.ArrayList;

public class GoodsListActivity extends DataBindingBaseActivity<ActivityGoodsListNewBinding> implements IndicatorViewPagerHelper.OnTabChangeListener {
    private TitleBar titleBar;

    /**
     * Paired by index with fragments, so "全部" labels GoodsListFragment. Both hold five entries;
     * getCount reads fragments.size(), so a fragment added without a title would index past this
     * array in getTabView.
     */
    private String[] tabTitles = new String[]{"全部", "政治", "英语", "数学", "专业课"};
    private LayoutInflater inflater;
    private IndicatorViewPagerHelper indicator;
    /**
     * Filled once in initIndicator; its order sets each fragment's tab position, and the adapter
     * reads it by index.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Held so that onClick can dismiss it after an entry is chosen; it stays null until the menu
     * button is first tapped, and each tap replaces it with a new popup.
     */
    private GoodsListPopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list_new;
    }

    @Override
    protected boolean showDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first; initIndicator then builds the tabs and fragments on the bound
        // layout.
        initViews();
        initIndicator();
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.setTitle("资料商城");
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        // The index view is shown separately because it is the menu button that opens the popup
        // and also its anchor.
        titleBar.getIndexView().setVisibility(View.VISIBLE);
        titleBar.setOnMenuButtonListener(new TitleBar.OnIndexButtonListener() {
            @Override
            public void onClick() {
                popupWindow = new GoodsListPopupWindow(GoodsListActivity.this, GoodsListActivity.this);
                // Anchored to the index view with top-right gravity and a 120-pixel vertical
                // offset.
                popupWindow.showAtLocation(titleBar.getIndexView(), Gravity.TOP | Gravity.RIGHT, 0, 120);
            }
        });

        binding.postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a trade needs a login; a signed-out user goes to the sign-in screen
                // instead.
                if (BaseApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(GoodsListActivity.this, PostTradeActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(GoodsListActivity.this);
                }
            }
        });

        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens without any login check.
                Intent intent = new Intent(GoodsListActivity.this, GoodsSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initIndicator() {
        int selectColor = ResourceUtils.getColorById(R.color.tab_color);
        // Builds the tab underline in tab_color from 3 dp, then narrows it to 16 dp wide.
        ScrollBar slideBar = new ScrollBar(context, selectColor, DensityUtil.dp2px(3));
        slideBar.setWidth(DensityUtil.dp2px(16));
        binding.tabIndicator.setScrollBar(slideBar);

        int selectTextColor = ResourceUtils.getColorById(R.color.black);
        // Selected and normal colours are both black, so a selected tab is told apart only by its
        // text size, 17 against 16.
        int nomalColor = ResourceUtils.getColorById(R.color.black);
        binding.tabIndicator.setOnTransitionListener((new TabTextStyler())
                .setColors(selectTextColor, nomalColor)
                .setSizes(17, 16));

        // The inflater must exist before the adapter is set, because getTabView uses it to build
        // each tab.
        inflater = LayoutInflater.from(context);
        fragments.add(new GoodsListFragment());
        fragments.add(new CategoryLabelFragment());
        fragments.add(new LabelTypeListFragment());
        fragments.add(new GoodsMathFragment());
        fragments.add(new ProfessionalFragment());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Links the tab strip and the view pager; the adapter is set first and the change listener
        // after it.
        indicator = new IndicatorViewPagerHelper(binding.tabIndicator, binding.viewPager);
        indicator.setAdapter(pagerAdapter);
        indicator.setOnTabChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below cover only this screen's ids.
        super.onClick(v);
        boolean isLogin = BaseApplication.getInstance().isLogin();
        Intent intent;
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;

            // Each list entry follows the same pattern: when signed out it shows a toast, opens
            // sign-in, dismisses the popup and returns; when signed in it dismisses the popup and
            // opens the list screen.
            case R.id.tv_publish_data_list:  //已发布列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    popupWindow.dismiss();
                    return;
                }
                intent = new Intent(context, PublishDataListActivity.class);
                popupWindow.dismiss();
                startActivity(intent);
                break;
            case R.id.tv_bought:  //已购列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    popupWindow.dismiss();
                    return;
                }
                intent = new Intent(context, BoughtGoodsListActivity.class);
                popupWindow.dismiss();
                startActivity(intent);
                break;
            case R.id.tv_soldgoods:  //已售列表
                if (!isLogin) {
                    ToastUtils.showToastById(context, R.string.unlogin);
                    IntentUtils.startSignInActivity(context);
                    popupWindow.dismiss();
                    return;
                }
                intent = new Intent(context, SoldGoodsActivity.class);
                popupWindow.dismiss();
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onTabChanged(int position, int positionOffset) {

    }

    /**
     * Serves tabs and pages from the activity's fragments and tabTitles, indexed by the same
     * position.
     */
    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment currentFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // currentFragment is set only on the first call, to the first position requested; the
            // returned fragment always comes from the list at the given position.
            if (currentFragment == null) {
                currentFragment = fragments.get(position);
            }
            return (Fragment) fragments.get(position);
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            View v = convertView;
            // A recycled tab view is reused and layout is inflated only when there is none; the
            // colour and title are set again on every call.
            if (v == null) {
                v = inflater.inflate(R.layout.information_tab_top, container, false);
            }

            TextView tv = (TextView) v.findViewById(R.id.tab_text);
            tv.setTextColor(ResourceUtils.getColorById(R.color.black));
            tv.setText(tabTitles[position]);
            return v;
        }


    }
}
