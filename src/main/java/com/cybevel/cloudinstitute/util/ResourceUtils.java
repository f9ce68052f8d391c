/*
 * Static access to app resources and small view tweaks. Every lookup resolves through the
 * application context from `BaseApplication`, not an Activity. The compound-drawable helpers share
 * one private method that sizes the drawable to its minimum dimensions and places it on the side
 * given by a type code.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

/**
 * 获取资源工具类
 */

public class ResourceUtils {
    /**
     * Resources resolve against the application context, so no Activity theme is applied.
     */
    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    public static Drawable getDrawableById(int drawableId) {
        return ContextCompat.getDrawable(getAppContext(), drawableId);
    }

    /**
     * Views whose layout params do not support margins are left unchanged, with no error.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 设置ListView分割线
     */
    public static void setListDivider(ListView listView) {
        if (listView != null) {
            // A colour resource loaded as a drawable becomes a solid colour drawable, which the
            // divider stretches to its height.
            Drawable drawableById = getDrawableById(R.color.common_divider);
            listView.setDivider(drawableById);
            // The height is in pixels, so the divider is one pixel thick on every screen density.
            listView.setDividerHeight(1);
        }
    }

    /**
     * 设置左侧Drawable
     */
    public static void setDrawableLeft(TextView textView, int drawableId) {
        setCompoundDrawable(textView, drawableId, 0);
    }

    /**
     * 为控件设置Drawable
     *
     * @param view       控件
     * @param drawableId 图片资源id
     * @param type       0:左侧，1：右侧，2：上侧，3：下侧
     */
    private static void setCompoundDrawable(TextView view, int drawableId, int type) {
        // An id of -1 clears the drawables on all four sides. A type code outside 0–3 sizes the
        // drawable but sets nothing.
        if (drawableId != -1) {
            Drawable drawable = getDrawableById(drawableId);
            if (null != drawable) {
                // `setCompoundDrawables` uses these bounds as they are, so without them the
                // drawable would not be drawn at its size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (null != view) {
                    switch (type) {
                        case 0:
                            view.setCompoundDrawables(drawable, null, null, null);
                            break;
                        case 1:
                            view.setCompoundDrawables(null, null, drawable, null);
                            break;
                        case 2:
                            view.setCompoundDrawables(null, drawable, null, null);
                            break;
                        case 3:
                            view.setCompoundDrawables(null, null, null, drawable);
                            break;
                    }
                }
            }
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 根据颜色资源id获得颜色
     */
    public static int getColorById(int colorId) {
        return ContextCompat.getColor(getAppContext(), colorId);
    }

    /**
     * 设置右侧Drawable
     */
    public static void setDrawableRight(TextView textView, int drawableId) {
        setCompoundDrawable(textView, drawableId, 1);
    }

    /** Gives a page view the app's background colour, for pages drawn without a window background. */
    public static void setupView(View view) {
        // The colour comes from the app context via `getColorById`, so it is the same whatever
        // screen calls it.
        view.setBackgroundColor(getColorById(R.color.background_color));
    }

    /**
     * Suits text colours that change with state, such as pressed or disabled.
     */
    public static ColorStateList getColorStateListById(int colorId) {
        return ContextCompat.getColorStateList(getAppContext(), colorId);
    }
}
