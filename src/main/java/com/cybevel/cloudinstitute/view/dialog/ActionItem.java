/*
 * Keeps one action entry's title and optional icon in public fields. The constructors differ only
 * in whether the title and drawable come from resources, direct values or nothing.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cybevel.cloudinstitute.util.ResourceUtils;

/**
 * 实体类
 * 用来保存一个ActionItem的信息(保存信息都是public的)
 *
 */
public class ActionItem {
    //定义图片对象和标题
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
        // With no drawable, the entry has no icon.
        this.mDrawable = null;
    }

    public ActionItem(Context context, int titleId, int drawableId) {

        // getText keeps any styling in the string resource, unlike getString.
        this.mTitle = context.getResources().getText(titleId);
        this.mDrawable = ResourceUtils.getDrawableById(drawableId);
    }

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = ResourceUtils.getDrawableById(drawableId);
    }

    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

}
