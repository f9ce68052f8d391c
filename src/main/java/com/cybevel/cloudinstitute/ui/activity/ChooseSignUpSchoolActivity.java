/*
 * Changes three hooks of ChooseSchoolActivity. readIntentExtras() also keeps isFinish,
 * createFragment() builds a CollegeSelectFragment with it, and setItemClickListener() sends a tap
 * on the indexed list to that fragment's onItemSelected. A pick from the list and a pick from the
 * search therefore take the same path.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.view.View;

import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.ui.fragment.CollegeSelectFragment;
import com.cybevel.cloudinstitute.ui.fragment.SearchFragment;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 选择报考院校: the school list of ChooseSchoolActivity whose pick, from the list or from the
 * search, goes on to the major of that school (CollegeSelectFragment). "isFinish" is handed on to
 * the major screen.
 */
public class ChooseSignUpSchoolActivity extends ChooseSchoolActivity {
    private boolean isFinish;

    @Override
    protected void readIntentExtras() {
        // Keeps the base class's extras and adds this one, which is false when absent.
        super.readIntentExtras();
        isFinish = getIntent().getBooleanExtra("isFinish", false);
    }

    @Override
    protected SearchFragment createFragment() {
        CollegeSelectFragment fragment = new CollegeSelectFragment();
        // Only the flag is set here; the second parameter is given null.
        fragment.setParams(isFinish, null);
        return fragment;
    }

    @Override
    protected void setItemClickListener() {
        citySearchAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SearchBaseEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, SearchBaseEntity entity) {
                // Passes the original position, not the current one, together with the tapped
                // entity.
                searchFragment.onItemSelected(originalPosition, entity);
            }
        });
    }
}
