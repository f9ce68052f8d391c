/*
 * All drawing comes from VerticalImageSpan; this class only passes a context and a drawable
 * resource id to it.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;

import com.cybevel.cloudinstitute.util.VerticalImageSpan;

/**
 * An image resource in a line of text, drawn centred on the text's height instead of on its
 * baseline.
 */
public class CenteredImageSpan extends VerticalImageSpan {

    public CenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
