package com.cybevel.cloudinstitute.base;

import android.content.Context;
import android.os.Bundle;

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
    }
}
