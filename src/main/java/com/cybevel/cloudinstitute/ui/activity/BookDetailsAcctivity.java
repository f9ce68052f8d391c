/*
 * Titles the screen from the intent and adds one ExamPointDetailFragment for the book id to the
 * container; the id is 0 when the extra is missing.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointDetailFragment;
import com.cybevel.cloudinstitute.view.TitleBar;

/**
 * One book ("bookId") under its name ("bookName"): the tree of its exam-point packages
 * (ExamPointDetailFragment).
 */
public class BookDetailsAcctivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_point_list);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("bookName"));
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ExamPointDetailFragment.newInstance(getIntent().getIntExtra("bookId", 0)))
                    .commit();
        }
    }
}
