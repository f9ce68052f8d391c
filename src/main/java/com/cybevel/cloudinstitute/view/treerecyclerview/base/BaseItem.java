/*
 * The adapter uses getLayoutId both as the view type and as the layout to inflate, so items with
 * the same layout share recycled rows.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.base;

import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

/**
 * One row of a tree list: holds its data, names its row layout and binds the row.
 */
public abstract class BaseItem<D> {
    /**
     * Set through setData, which TreeItemGroup overrides to build its children.
     */
    protected D data;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    /** The row layout of this item. */
    protected abstract int initLayoutId();

    /**
     * Each call asks initLayoutId again; nothing is cached.
     */
    public int getLayoutId() {
        return initLayoutId();
    }

    public abstract void onBindViewHolder(ViewHolder holder);

    /** Called when a row is given to this item, before it is bound. */
    public abstract void onViewAttachedToWindow(ViewHolder holder);

    /** Called when the row is clicked, before the adapter's listener. */
    public void onClick() {
    }
}
