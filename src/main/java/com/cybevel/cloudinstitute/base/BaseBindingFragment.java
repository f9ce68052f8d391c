/*
 * Inflates the subclass's layout through DataBindingUtil in onCreateView and returns its root as
 * the fragment's view, keeping the binding for subclasses. It also keeps the hosting activity from
 * onAttach. getLayoutId must name a layout set up for data binding, because the binding is typed
 * as T.
 */
package com.cybevel.cloudinstitute.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybevel.cloudinstitute.util.EventTracker;

/**
 * Base of the fragments built from a bound layout: the layout of getLayoutId() is inflated with
 * data binding and kept in {@link #binding}; pages set themselves up in onViewCreated.
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends BaseFragment {
    protected T binding;
    protected Activity activity;

    protected abstract int getLayoutId();

    /** Whether the page loads its data only once shown; every page answers for itself. */
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on each attach and never cleared here.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    /** Records an analytics event of this page. */
    public void trackEvent(String eventId) {
        EventTracker.onEvent(context, eventId);
    }
}
