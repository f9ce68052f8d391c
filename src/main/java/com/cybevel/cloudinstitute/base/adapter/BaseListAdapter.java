/*
 * Adapts a list to a ListView. Each row comes from CommonViewHolder, which reuses recycled rows,
 * and convert fills the row for the item at that position.
 */
package com.cybevel.cloudinstitute.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over the caller's own list (kept by reference, so the caller's changes show
 * after notifyDataSetChanged), every row inflated from one layout and bound in {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem for a position in it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        // convert also runs for reused rows, so it must set every view it uses, or the row keeps
        // the previous item's values.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Binds one item to its row. */
    public abstract void convert(CommonViewHolder holder, T item);
}
