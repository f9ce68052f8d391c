/*
 * Builds a two-page ViewPager, with books first and past papers second, and keeps two text tabs in
 * step with it. Tapping a tab moves the pager, and every page change recolours the tabs through
 * selectTab(). The pages are created without arguments, and the shop id read in onCreate is held
 * for them to ask for.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.ui.fragment.BookListFragment;
import com.cybevel.cloudinstitute.ui.fragment.OverYearsFragment;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.TitleBar;

/**
 * A book shop ("shop_id"): its books (BookListFragment) and its past papers (OverYearsFragment)
 * on two tabs; both pages read the shop through getShopId().
 */
public class BookHomeActivity extends BaseFragmentActivity {
    /**
     * 0 when the intent has no shop_id. It is set before the pager adapter exists, so the pages
     * can read it from their first use.
     */
    private int shopId;
    private TextView booksTab;
    private TextView papersTab;

    public int getShopId() {
        return shopId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_home);
        shopId = getIntent().getIntExtra("shop_id", 0);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.book_shop_examPoint));
        booksTab = (TextView) findViewById(R.id.tv_tab_books);
        papersTab = (TextView) findViewById(R.id.tv_tab_papers);
        // Final so that the two tab click listeners can move it.
        final ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives books and any other position gives papers. This must match the
                // indices used by the tab clicks and by selectTab().
                return position == 0 ? new BookListFragment() : new OverYearsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        booksTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        papersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        // The page listener is not called for the page shown first, so the first tab is coloured
        // here by hand.
        selectTab(0);
    }

    /**
     * Looks both colours up on every call. Position 0 colours books as selected, position 1
     * colours papers, and the other tab gets the plain colour.
     */
    private void selectTab(int position) {
        int selected = ResourceUtils.getColorById(R.color.tab_main_text_green);
        int normal = ResourceUtils.getColorById(R.color.text_0);
        booksTab.setTextColor(position == 0 ? selected : normal);
        papersTab.setTextColor(position == 1 ? selected : normal);
    }
}
