/*
 * Shows one TestItemCustomView per CategoryChild in a vertical content layout and clears checks
 * across groups: when a view reports a category through onClearCheck, each group view whose child
 * list lacks that category's id has its check cleared. The list comes from the two-argument
 * constructor or, after the system recreates the fragment through the empty constructor, from the
 * "categories" argument read in onCreate. onCreateView must have filled contentLayout before
 * onClearCheck runs.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.Category;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.view.TestItemCustomView;

import java.io.Serializable;
import java.util.List;

public class CategoryItemFragment extends BaseFragment implements TestItemCustomView.OnTestItemClearCheck {

    private View rootView;

    private LinearLayout contentLayout;

    private List<CategoryChild> categories;

    public CategoryItemFragment() {
    }

    public CategoryItemFragment(Context context, List<CategoryChild> categories) {
        // The list is stored as passed. Later changes to it affect both addItemViews and
        // onClearCheck. It is also kept in the arguments, so a fragment the system recreates
        // reads it back in onCreate.
        this.categories = categories;
        Bundle args = new Bundle();
        args.putSerializable("categories", (Serializable) categories);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the field while it is still null, which is the case after recreation through
        // the no-argument constructor; a list set by the other constructor is kept.
        if (categories == null && getArguments() != null) {
            categories = (List<CategoryChild>) getArguments().getSerializable("categories");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_test_item_layout, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        addItemViews();
        return rootView;
    }

    private void addItemViews() {
        // A null or empty list leaves the layout with no item views.
        if (categories == null || categories.size() == 0) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            TestItemCustomView testItemCustomView = new TestItemCustomView(getActivity(), categories.get(i), this);
            // Adding at index i keeps view position equal to list position, which onClearCheck
            // relies on when it casts getChildAt(i).
            contentLayout.addView(testItemCustomView, i);
        }
    }

    @Override
    public void onClearCheck(Category category) {
        for (int i = 0; i < categories.size(); i++) {
            CategoryChild child = categories.get(i);
            if (child == null) {
                continue;
            }
            List<Category> data = child.getChildList();
            if (data == null) {
                continue;
            }
            boolean containsCategory = false;
            for (int j = 0; j < data.size(); j++) {
                Category item = data.get(j);
                if (item == null) {
                    continue;
                }
                // Ids decide the match, not object identity, so the group holding the reported
                // category keeps its check.
                if (category.getId() == item.getId()) {
                    containsCategory = true;
                    break;
                }
            }
            // Nothing is cleared while the fragment is not visible, and groups skipped above for a
            // null child or null child list keep their checks.
            if (!containsCategory && isVisible()) {
                ((TestItemCustomView) contentLayout.getChildAt(i)).clearCheck();
            }
        }
    }


}
