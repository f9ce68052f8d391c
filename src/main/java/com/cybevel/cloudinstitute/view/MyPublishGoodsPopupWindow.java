/*
 * Builds a full-width bottom popup from popupwindow_my_publish_goods and wires its three text
 * items to one click listener from the caller.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * Bottom menu for one of the user's published goods: put it on or take it off the shelf, delete
 * it, or cancel. All three items report to the listener passed in, which tells them apart by id.
 */
public class MyPublishGoodsPopupWindow extends PopupWindow {

    public MyPublishGoodsPopupWindow(Activity activity, View.OnClickListener itemsOnClick, boolean offShelf) {
        super(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_my_publish_goods, null);
        TextView putaway = (TextView) rootView.findViewById(R.id.tv_putaway);
        // An item that is off the shelf can be put back on; one on the shelf can be taken down.
        putaway.setText(offShelf ? "上架" : "下架");
        // Nothing here dismisses the window on a click, so the listener must do it, telling the
        // items apart by R.id.tv_putaway, tv_delete and tv_cancel.
        putaway.setOnClickListener(itemsOnClick);
        rootView.findViewById(R.id.tv_delete).setOnClickListener(itemsOnClick);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as back ahead of the activity
        // underneath.
        setFocusable(true);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }
}
