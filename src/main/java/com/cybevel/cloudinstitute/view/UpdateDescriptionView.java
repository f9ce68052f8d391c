/*
 * Builds one plain text line for an update note, coloured with the app's text_0 colour at size 14,
 * which TextView.setTextSize reads as scaled pixels.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.ResourceUtils;

/**
 * One line of a new version's notes in the update window.
 */
public class UpdateDescriptionView extends TextView {

    public UpdateDescriptionView(Context context, String note) {
        super(context);
        setText(note);
        setTextColor(ResourceUtils.getColorById(R.color.text_0));
        setTextSize(14);
    }
}
