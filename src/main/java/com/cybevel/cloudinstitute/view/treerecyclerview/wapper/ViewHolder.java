/*
 * Adds two setters to the library's BaseViewHolder, each returning this holder so calls can be
 * chained.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.wapper;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder of the tree lists, finding the row's views by id once and setting them.
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        // An id of a view that is not an ImageView throws ClassCastException here.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
