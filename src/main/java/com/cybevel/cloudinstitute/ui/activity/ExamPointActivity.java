/*
 * Reads the tapped id, the start index, the package id and the optional id list, and falls back to
 * a one-item list. It then pages through the list with a FragmentStatePagerAdapter. Each page is
 * built from its position, the start index, its exam point, the page count and the package id.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityExamPointWrapBinding;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointDetailFragment2;

import java.util.ArrayList;

/**
 * 考点学习: the exam points of a list as pages, one ExamPointDetailFragment2 each, opened at the
 * "index" of the tapped one ("id"). Without "testitemsIdList" only that one exam point shows.
 */
public class ExamPointActivity extends DataBindingBaseActivity<ActivityExamPointWrapBinding> {
    /**
     * Never empty after onCreate, so getCount() is always at least 1.
     */
    private ArrayList<Integer> testitemsIdList;
    private int packageId;
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_point_wrap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("考点学习");
        int id = getIntent().getIntExtra("id", 0);
        index = getIntent().getIntExtra("index", 0);
        packageId = getIntent().getIntExtra("packageId", 0);
        testitemsIdList = getIntent().getIntegerArrayListExtra("testitemsIdList");
        // Example: with no list and id 42, the list becomes [42] and the index 0, so a passed-in
        // index cannot point past the only page.
        if (testitemsIdList == null || testitemsIdList.isEmpty()) {
            testitemsIdList = new ArrayList<>();
            testitemsIdList.add(id);
            index = 0;
        }
        // The state adapter keeps fragments only for pages near the current one, so long lists do
        // not keep every page alive.
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ExamPointDetailFragment2.newInstance(position, index, testitemsIdList.get(position),
                        testitemsIdList.size(), packageId);
            }

            @Override
            public int getCount() {
                return testitemsIdList.size();
            }
        });
        // ViewPager clamps an index at or beyond the page count to the last page.
        binding.viewPager.setCurrentItem(index);
    }
}
