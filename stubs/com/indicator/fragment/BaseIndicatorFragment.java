/*
 * Stand-in for the ViewPager indicator library: the base of the fragments shown as indicator pages.
 */
package com.indicator.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page fragment of an indicator pager. Its subclasses handle their own clicks, so it is a click
 * listener of their views.
 */
public abstract class BaseIndicatorFragment extends Fragment implements View.OnClickListener {
}
