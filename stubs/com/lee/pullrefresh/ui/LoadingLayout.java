package com.lee.pullrefresh.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library (com.lee.pullrefresh.ui): the header or footer strip
 * that tells the state of a pull (a label, and under it the time of the last update).
 */
public class LoadingLayout extends LinearLayout {
    /**
     * Only text is shown here, with no arrow or progress indicator, unlike the library's header
     * and footer strips, which draw both beside their labels.
     */
    private final TextView label;
    private final TextView lastUpdated;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        lastUpdated = new TextView(context);
        lastUpdated.setGravity(Gravity.CENTER);
        lastUpdated.setVisibility(View.GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastUpdated, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setLabel(CharSequence text) {
        label.setText(text);
    }

    CharSequence getLabel() {
        return label.getText();
    }

    void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
