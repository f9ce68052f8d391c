/*
 * Stand-in for the ViewPager indicator library: the text colours and sizes of selected and
 * unselected tabs.
 */
package com.indicator.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Styles the text of each tab: one colour and size (in sp) for the selected tab, another for the
 * rest. The text is the tab view itself when it is a TextView, else its first TextView.
 */
public class TabTextStyler {
    private int selectedColor;
    private int unselectedColor;
    private float selectedSize;
    private float unselectedSize;
    private boolean hasColors;
    private boolean hasSizes;

    public TabTextStyler setColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        hasColors = true;
        return this;
    }

    public TabTextStyler setSizes(float selectedSize, float unselectedSize) {
        this.selectedSize = selectedSize;
        this.unselectedSize = unselectedSize;
        hasSizes = true;
        return this;
    }

    /**
     * Gives the tab view the selected or the unselected style.
     */
    public void apply(View tabView, boolean selected) {
        TextView textView = findText(tabView);
        if (textView == null) {
            return;
        }
        if (hasColors) {
            textView.setTextColor(selected ? selectedColor : unselectedColor);
        }
        if (hasSizes) {
            textView.setTextSize(selected ? selectedSize : unselectedSize);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
