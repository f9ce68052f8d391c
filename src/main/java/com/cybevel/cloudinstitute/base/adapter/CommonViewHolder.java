/*
 * Caches a list row and its child views for the adapters. get reuses the holder stored as a
 * recycled row's tag, or inflates a new row. getView remembers each child after its first lookup,
 * and the setters return this so that calls can be chained.
 */
package com.cybevel.cloudinstitute.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row: the row view (kept as its tag so that it is reused) and the views found in
 * it by id.
 */
public class CommonViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // With attachToRoot false the parent's layout params apply, but the row is not added to
        // the parent; the ListView adds it.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a reused row, or of a new row inflated from layoutId. */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row keeps the layout it was first inflated with, and layoutId is not
        // compared, so one adapter should use one layout.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // Only the position changes on reuse; the cached child views still belong to this row.
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row yields null, and null is not treated as found, so each
        // later call searches again.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** Sets a colour value (not a resource id) on a TextView. */
    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
