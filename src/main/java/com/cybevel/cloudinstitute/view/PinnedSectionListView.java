/*
 * Adds nothing to ListView beyond its constructor. It only declares the adapter contract through
 * which an adapter answers, per view type, whether rows of that type are section headers.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter tells which of its view types are section headers to pin.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that marks the view types of its section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Takes a view type as the adapter's getItemViewType returns it; true marks rows of that
         * type as headers.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
