/*
 * A ScrollView with no behaviour of its own; both constructors only pass their arguments on.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that holds a question page.
 */
public class CustomerScrollView extends ScrollView {

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
