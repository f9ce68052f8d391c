/*
 * Builds a popup menu from the goods_list_popupwindow layout with three text items, and sends
 * clicks on all three to the one listener the caller passes in. The constructor inflates the
 * layout, finds the items, sets up the window, then calls init to attach the listener, so that
 * listener has to tell the items apart by view id.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

public class GoodsListPopupWindow extends PopupWindow{
    private TextView tv_bought;
    private TextView tv_publish_data_list;
    private TextView tv_soldgoods;
    private View rootView;

    public GoodsListPopupWindow(Activity activity,View.OnClickListener itemsOnClick){
        super(activity);
        LayoutInflater layoutInflater= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout_ size attributes on the XML root are not
        // applied. The WRAP_CONTENT width and height set below size the window instead.
        rootView= layoutInflater.inflate(R.layout.goods_list_popupwindow,null);
        tv_bought = (TextView) rootView.findViewById(R.id.tv_bought);
        tv_publish_data_list = (TextView) rootView.findViewById(R.id.tv_publish_data_list);
        tv_soldgoods = (TextView) rootView.findViewById(R.id.tv_soldgoods);
        // 设置contentView
        setContentView(rootView);
        // 设置弹窗内容的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置弹窗的背景
        setBackgroundDrawable(null);

        // 设置PopupWindow外部区域是否可触摸
        setOutsideTouchable(true);
        // Touchable, focusable and outside-touchable together let the popup take taps on its items
        // and react to touches outside its bounds.
        setTouchable(true);
        setFocusable(true);
        // Runs last because the three TextView fields are only non-null after the findViewById
        // calls above.
        init(itemsOnClick, activity);
    }

    private void init(View.OnClickListener itemsOnClick, Activity activity) {
        // 设置按钮监听
        tv_bought.setOnClickListener(itemsOnClick);
        tv_publish_data_list.setOnClickListener(itemsOnClick);
        tv_soldgoods.setOnClickListener(itemsOnClick);
    }

}
