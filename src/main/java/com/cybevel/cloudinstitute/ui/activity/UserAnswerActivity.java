/*
 * Shows a user's answers in a two-tab pager, with a back button and an upgrade dialog raised from
 * the event bus. onCreate reads the optional user extra and registers for bus events before it
 * builds the views, because initViews chooses the fragment constructors and the title from that
 * user. initViews fills the fragments list and the inflater, and TabPagerAdapter reads them by
 * position together with titles. onEventMainThread handles each posted AddQuestionMsgUpgradeEvent
 * until onDestroy unregisters the activity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorView;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.ui.fragment.AnswerFragment;
import com.cybevel.cloudinstitute.ui.fragment.MyAnswersFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerActivity extends BaseFragmentActivity implements View.OnClickListener {

    public String tag = UserAnswerActivity.class.getSimpleName();
    private TextView titleView;
    private ImageView backView;
    private IndicatorView indicator;
    private IndicatorViewPagerHelper indicatorHelper;
    private ViewPager viewPager;
    /**
     * Tab labels, read by position in getTabView. They must match the fragments list in count and
     * order, because positions 0 and 1 index both.
     */
    private String[] titles = {"回答", "课间讨论"};
    /**
     * Filled once in initViews before the adapter is set. getCount returns its size, so the pager
     * has exactly the entries added there.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private LayoutInflater inflater;
    private UserData userData;

    /**
     * The fragments and the inflater are set before setAdapter, so the adapter finds a full list
     * and a usable inflater.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.login1_back);
        backView.setOnClickListener(this);
        indicator = (IndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_content_center);
        int selectColor = ResourceUtils.getColorById(R.color.tab_main_text_orange);
        // The selected-tab bar is 3 dp thick and 16 dp wide, drawn in the orange select color.
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(context, selectColor, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        indicator.setScrollBar(scrollBar);
        // With a user, both fragments receive it and the title becomes the nick name plus a
        // suffix. Without one, the no-argument fragments are used and the title text is left
        // unchanged.
        if (userData != null) {
            fragments.add(new MyAnswersFragment(userData));
            fragments.add(new AnswerFragment(userData));
            titleView.setText(userData.getNick_name() + "的回答");
        } else {
            fragments.add(new MyAnswersFragment());
            fragments.add(new AnswerFragment());
        }
        int noselectColor = ResourceUtils.getColorById(R.color.tab_main_text1);
        int textColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler()
                .setColors(noselectColor, textColor).setSizes(16.0F, 16.0F));
        // A limit of 2 covers both pages, so neither fragment's view is torn down when switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        indicatorHelper = new IndicatorViewPagerHelper(indicator, viewPager);
        inflater = LayoutInflater.from(context);
        indicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * getSerializableExtra returns null when the extra is absent, which sends initViews down the
     * no-user branch.
     */
    private void readIntent(Intent intent) {
        userData = (UserData) intent.getSerializableExtra("userdata");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login1_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_answer);
        getWindow().setBackgroundDrawable(null);
        readIntent(getIntent());
        // The bus delivers to onEventMainThread by method name. This registration is undone in
        // onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Only id 7 with a non-null Base shows the upgrade dialog. Any other id, or a null event or
     * base, is ignored.
     */
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event) {
        if (event != null) {
            switch (event.getId()) {
                case 7:
                    Base base = event.getBase();
                    if (base != null) {
                        UpgradeDialogUtils.showUpgradeDialog(this, base);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment cachedFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // Both branches return the list entry at position. cachedFragment only records the
            // first fragment requested.
            if (cachedFragment == null) {
                cachedFragment = fragments.get(position);
                return fragments.get(position);
            } else {
                return fragments.get(position);
            }
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and only a fresh one is inflated. The root of tab_top
            // must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }
    }
}
