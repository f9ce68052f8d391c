/*
 * Shows a tab strip over a ViewPager with one NoticeListFragment per category id passed in the
 * intent, each titled by the matching entry of the category name list. Both lists are read once in
 * onCreate and must line up by index: the adapter takes its page count from the fragment list and
 * its tab text from the name list. The tab given by the "index" extra opens first, and onPause
 * posts the current page as a MainTabIndexEvent.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityNoticeLayoutBinding;
import com.cybevel.cloudinstitute.event.MainTabIndexEvent;
import com.cybevel.cloudinstitute.ui.fragment.NoticeListFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NoticeListActivity extends DataBindingBaseActivity<ActivityNoticeLayoutBinding> {
    private int tabIndex;
    private TabPagerAdapter tabAdapter;

    /**
     * These are replaced by the intent lists in readIntentExtras; a missing extra makes the name
     * or id list null.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> classifyNames = new ArrayList<>();
    private ArrayList<Integer> classifyIds = new ArrayList<>();
    private LayoutInflater layoutInflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        initTabs();

        // Clears the window background so only the layout paints behind the tabs.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the currently shown page index every time the screen pauses, not only when it
        // closes.
        EventBus.getDefault().post(new MainTabIndexEvent(binding.viewPager.getCurrentItem()));
    }

    private void readIntentExtras() {
        // A missing index extra defaults to 0, the first tab.
        tabIndex = getIntent().getIntExtra("index", 0);
        classifyNames = getIntent().getStringArrayListExtra("classify_name");
        classifyIds = getIntent().getIntegerArrayListExtra("classify_id");
    }

    private void initTabs() {
        setTitle("毙考头条");
        int selectBg = ResourceUtils.getColorById(R.color.tab_main_text_orange1);
        // The indicator bar is built from the selected color and 3dp, then set to 16dp wide.
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(context, selectBg, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);

        // A null or empty id list adds no fragments, so the pager has no pages.
        if (classifyIds != null && classifyIds.size() > 0) {
            for(int i = 0; i < classifyIds.size(); i++) {
                fragments.add(NoticeListFragment.newInstance(classifyIds.get(i)));
            }
        }

        int unSelectColor = ResourceUtils.getColorById(R.color.tab_main_text1);
        int selectedColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        binding.indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(unSelectColor, selectedColor).setSizes(16.0F, 16.0F));
        IndicatorViewPagerHelper pagerHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        layoutInflater = LayoutInflater.from(this);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerHelper.setAdapter(tabAdapter);
        // Opens on the tab taken from the index extra once the adapter is set.
        pagerHelper.setCurrentItem(tabIndex, false);
    }

    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment currentFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returns the fragment built for that position; currentFragment only keeps the first
         * fragment requested.
         */
        @Override
        public Fragment getFragment(int componentId) {
            if (currentFragment == null)
                currentFragment = fragments.get(componentId);

            return fragments.get(componentId);
        }

        @Override
        public View getTabView(int componentId, View convertView, ViewGroup container) {
            // Inflates the tab layout only when no view is offered for reuse. Text and color are
            // set on every call, so a reused view still shows the right name.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.notice_tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
            // classifyNames needs an entry for each fragment position.
            textView.setText(classifyNames.get(componentId));
            textView.setTextColor(ResourceUtils.getColorById(R.color.black));

            return convertView;
        }
    }
}
