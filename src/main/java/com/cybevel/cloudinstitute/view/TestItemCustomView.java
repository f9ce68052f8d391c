/*
 * Builds a vertical group from one CategoryChild: a clickable name label above a RadioGroup with
 * one RadioButton per child Category, each button tagged with its Category. The context passed in
 * must also implement OnTestItemSelect, because both click paths cast it. A newly checked button
 * reports its Category first to that screen and then to clearCheck.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Category;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;

/**
 * One second-level category of the category picker: its name, which picks it as a whole, and its
 * third-level categories to pick one of. The screen (an {@link OnTestItemSelect}) hears the pick;
 * the list hears it too, to clear the picks of the other groups.
 */
public class TestItemCustomView extends LinearLayout {

    /** The screen that hears a pick. */
    public interface OnTestItemSelect {
        void onSelect(Category category);

        void onSelect1(CategoryChild categoryChild);
    }

    /** The list that clears the other groups when a category is picked. */
    public interface OnTestItemClearCheck {
        void onClearCheck(Category category);
    }

    private final RadioGroup itemGroup;

    public TestItemCustomView(final Context context, final CategoryChild child, final OnTestItemClearCheck clearCheck) {
        super(context);
        setOrientation(VERTICAL);
        TextView nameView = new TextView(context);
        nameView.setText(child.getName());
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(15);
        nameView.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(12), 0, DensityUtil.dp2px(8));
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnTestItemSelect) context).onSelect1(child);
            }
        });
        addView(nameView);

        itemGroup = new RadioGroup(context);
        // A null child list leaves the group empty, so only the name label can be picked.
        if (child.getChildList() != null) {
            for (Category category : child.getChildList()) {
                RadioButton button = new RadioButton(context);
                button.setText(category.getName());
                button.setTag(category);
                button.setTextSize(14);
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setPadding(DensityUtil.dp2px(24), 0, 0, 0);
                // An empty StateListDrawable removes the radio circle, so only the selector
                // background marks the checked row.
                button.setButtonDrawable(new StateListDrawable());
                button.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_list_item));
                itemGroup.addView(button, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44)));
            }
        }
        itemGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                // clearCheck fires this listener with id -1, which findViewById does not find, so
                // clearing a group reports no pick. Without this test, clearing the other groups
                // would report a pick again.
                if (button == null || !((RadioButton) button).isChecked()) {
                    return;
                }
                Category category = (Category) button.getTag();
                ((OnTestItemSelect) context).onSelect(category);
                // Called after the screen, so the screen sees the pick before the other groups are
                // cleared.
                clearCheck.onClearCheck(category);
            }
        });
        addView(itemGroup);
    }

    /** Clears this group's pick. */
    public void clearCheck() {
        itemGroup.clearCheck();
    }
}
