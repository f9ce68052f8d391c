/*
 * Adds a context field and, on Lollipop and later where Window.setStatusBarColor exists, colours
 * the status bar with the resource that setTranslucentColor returns.
 */
package com.cybevel.cloudinstitute.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Base of the screens that host fragments and set their own content view.
 */
public class BaseFragmentActivity extends BaseActivity {
    protected Context context;
    protected String shareChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int color = setTranslucentColor();
        // The default 0 and devices before Lollipop keep the theme's bar; a subclass returns a
        // colour resource id to change it.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /** The colour resource of the status bar, or 0 to keep the theme's. */
    protected int setTranslucentColor() {
        return 0;
    }
}
