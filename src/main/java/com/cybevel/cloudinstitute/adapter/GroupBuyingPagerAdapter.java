/*
 * Supplies the indicator pager with fragments taken in order from the given list, and with text
 * tabs inflated from information_tab_top. The list size sets the page count. The titles array is
 * indexed by the same position, so it needs at least as many entries as there are fragments.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.indicator.view.indicator.IndicatorViewPagerHelper;

import java.util.List;

/**
 * Pages of the group-buying screen (introduction and reviews), each with a text tab. The titles
 * array is read when a tab view is made, so a title changed in it shows on the next redraw.
 */
public class GroupBuyingPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
    private final LayoutInflater inflater;
    private final String[] titles;
    private final List<BaseFragment> fragments;

    public GroupBuyingPagerAdapter(FragmentManager fragmentManager, Context context, String[] titles, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getFragment(int position) {
        // The same fragment instance is handed out each time for its position; the list owns them.
        return fragments.get(position);
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused, and only its text is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.information_tab_top, container, false);
        }
        ((TextView) convertView.findViewById(R.id.tab_text)).setText(titles[position]);
        return convertView;
    }
}
