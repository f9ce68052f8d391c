/*
 * Keeps one row view per adapter item as a direct child and rebuilds them all in fill. fill runs
 * whenever the adapter is set, and whenever the adapter reports a change or invalidation through
 * the registered observer. The position methods, shaped like ListView's, report the first row as 0
 * and the last as the child count minus one.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays out every row of its adapter, without scrolling, so that it is as tall (or,
 * set horizontal, as wide) as all its rows, for lists inside a scrolling page. All rows are
 * always shown and it has no header rows; a tap on a row goes to the item click listener.
 */
public class StretchedListView extends LinearLayout {
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public StretchedListView(Context context) {
        this(context, null);
    }

    public StretchedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in the old adapter no
        // longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getFirstVisiblePosition() {
        return 0;
    }

    public int getLastVisiblePosition() {
        // With no rows this returns -1.
        return getChildCount() - 1;
    }

    public int getHeaderViewsCount() {
        return 0;
    }

    private void fill() {
        // Every row is discarded and rebuilt without reusing views, so each change costs one
        // getView per item; 20 items means 20 new rows.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView asks the adapter for a fresh row every time.
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent argument is null because this view is not an AdapterView, so
                        // listeners cannot read it. The id is taken from the adapter at tap time.
                        onItemClickListener.onItemClick(null, row, position, adapter.getItemId(position));
                    }
                }
            });
            addView(row);
        }
    }
}
