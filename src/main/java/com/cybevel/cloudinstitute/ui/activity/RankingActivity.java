/*
 * Hosts two ranking pages, learning first and Q&A second, in a view pager under a tab indicator,
 * and opens on the page index passed in the launching intent. onCreate reuses any pages the
 * fragment manager restored after a recreate and creates only the missing ones. It then adds both
 * to the shared fragments list, which the inner adapter reads for the page count, the pages and
 * the tab titles. The title bar's share button asks whichever page is showing for its share
 * bitmap, and onDestroy has both pages recycle their bitmaps.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.indicator.view.indicator.transition.TabTextStyler;
import com.indicator.view.indicator.slidebar.ScrollBar;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityRankingBinding;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.ui.fragment.RankingLearnFragment;
import com.cybevel.cloudinstitute.ui.fragment.RankingQaFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.ArrayList;

/**
 * The fragments list and tabTitles are read by position, so element 0 of each must stay the
 * learning page and element 1 the Q&A page.
 */
public class RankingActivity extends DataBindingBaseActivity<ActivityRankingBinding> {

    // 初始化页数
    private int initialTab = 0;
    // 学习排行页面
    private RankingLearnFragment studyRanking;
    // 问答排行页面
    private RankingQaFragment questionRanking;
    // ViewPager页面列表
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    // 指示器标题
    private String[] tabTitles = new String[]{"学习榜", "问答榜"};
    // 标签布局加载器
    private LayoutInflater inflater;

    /**
     * Filled from onTabSelected with the bitmap of the tab being left.
     */
    private ShareBitmapBean studyShareBitmap, questionShareBitmap;

    /**
     * 解析前一个页面传递来的index数据
     */
    private void loadIndex() {
        // Falls back to 0, the learning tab, when the extra is absent.
        initialTab = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded only to the learning page, and only once it exists.
        if (studyRanking != null) {
            studyRanking.onShareResult(requestCode, resultCode, data);
        }

        // The title bar gets the same result for its own share handling.
        getTitleBar().setShareActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIndex();

        // After a recreate the fragment manager has already restored the pages, so reuse them.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof RankingLearnFragment) {
                    studyRanking = (RankingLearnFragment) restored;
                } else if (restored instanceof RankingQaFragment) {
                    questionRanking = (RankingQaFragment) restored;
                }
            }
        }
        // Reached on a first launch, or when a page was not among the restored fragments.
        if (studyRanking == null) {
            studyRanking = RankingLearnFragment.newInstance();
        }
        if (questionRanking == null) {
            questionRanking = RankingQaFragment.newInstance();
        }
        // The order added here fixes the positions: 0 is the learning page and 1 the Q&A page,
        // which the share listener and tabTitles both rely on.
        fragments.add(studyRanking);
        fragments.add(questionRanking);

        getTitleBar().setIsCircle(false);
        getTitleBar().setVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);

        getTitleBar().setOnShareButtonListener(new TitleBar.OnShareButtonListener() {
            @Override
            public ShareBean onClick() {
                // Position 0 maps to the learning board; any other position is treated as the Q&A
                // board.
                String tabName = binding.viewPager.getCurrentItem() == 0 ? "学习榜" : "问答榜";
                EventTracker.onEvent(mContext, "action_raking_shareing", tabName);
                if (binding.viewPager.getCurrentItem() == 0) {
                    return studyRanking.getShareBitmap();
                } else {
                    return questionRanking.getShareBitmap();
                }
            }
        });

        // 指示器文字样式与滚动条
        int colorBlack = ResourceUtils.getColorById(R.color.black);
        // Both colours are black, so selected and unselected tabs differ only by the two text
        // sizes passed.
        binding.indicator.setOnTransitionListener(new TabTextStyler().setColors(colorBlack, colorBlack).setSizes(23f, 16f));
        int colorYellow = ResourceUtils.getColorById(R.color.c_new_yellow_end);

        // The bar is 3 dp thick and 16 dp wide.
        ScrollBar scrollBar = new ScrollBar(mContext, colorYellow, DensityUtil.dp2px(3));
        scrollBar.setWidth(DensityUtil.dp2px(16));
        binding.indicator.setScrollBar(scrollBar);
        inflater = LayoutInflater.from(mContext);
        IndicatorViewPagerHelper mInd = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        // This moves to page 0 before the adapter is set; the page actually shown is chosen by the
        // setCurrentItem call at the end of onCreate.
        mInd.setCurrentItem(0, true);
        mInd.setAdapter(new RankingPagerAdapter(getSupportFragmentManager()));
        // With only two pages, any limit of 1 or more keeps both pages alive, so neither this
        // value nor the later limit of 2 releases a page.
        mInd.setPageOffscreenLimit(3);
        mInd.setOnTabSelectListener(new IndicatorViewPagerHelper.OnTabSelectListener() {

            @Override
            public void onTabSelected(int tabIndex, int lastTabIndex) {

                // The check uses the tab being left, not the one selected, so the bitmap stored is
                // from the page that was just showing.
                if (lastTabIndex == 0) {
                    EventTracker.onEvent(mContext, "action_raking_tab", "学习榜");
                    studyShareBitmap = studyRanking.getShareBitmap();
                } else {
                    EventTracker.onEvent(mContext, "action_raking_tab", "问题榜");
                    questionShareBitmap = questionRanking.getShareBitmap();
                }

            }
        });

        binding.viewPager.setOffscreenPageLimit(2);

        // ViewPager clamps the index to the available pages, so an extra of 5 opens page 1 and a
        // negative one opens page 0.
        binding.viewPager.setCurrentItem(initialTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each page may still be null if onCreate stopped before creating it.
        if (studyRanking != null) {
            studyRanking.recycleShareBitmap();
        }

        if (questionRanking != null) {
            questionRanking.recycleShareBitmap();
        }

    }

    private class RankingPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {

        public RankingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Returns 2 after onCreate has added both pages.
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // The cast is needed because the list holds BaseFragment.
            return (Fragment) fragments.get(position);
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflation is skipped when the indicator passes back a recycled tab view; only
                // its text is then reset.
                convertView = inflater.inflate(R.layout.information_tab_top, container, false);
            }
            TextView tvTab = (TextView) convertView.findViewById(R.id.tab_text);
            // Valid only for positions 0 and 1, the length of tabTitles.
            tvTab.setText(tabTitles[position]);
            return convertView;
        }

    }
}
