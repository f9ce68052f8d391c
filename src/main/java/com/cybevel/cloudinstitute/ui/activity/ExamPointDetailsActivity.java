/*
 * Parses the package id from text and, on first creation only, adds one TestItemListFragment for
 * it with grasp type 2.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.ui.fragment.TestItemListFragment;
import com.cybevel.cloudinstitute.view.TitleBar;

/**
 * The exam points of one package ("id", as text) under its title ("titleName"), with the one
 * learned last marked (TestItemListFragment, grasp type 2).
 */
public class ExamPointDetailsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_point_list);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("titleName"));
        // A missing or non-numeric id throws here, so callers must send the id as a decimal
        // string.
        int packageId = Integer.parseInt(getIntent().getStringExtra("id"));
        // Skipped on recreation because the restored fragment is already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, TestItemListFragment.newInstance(packageId, 2))
                    .commit();
        }
    }
}
