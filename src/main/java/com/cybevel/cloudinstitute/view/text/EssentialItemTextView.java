/*
 * setTitleString builds the text from up to two coloured marks and the title: audit status 0,
 * ranking 3 and title T give the in-review string, a space, NO.3, a space, then T.
 */
package com.cybevel.cloudinstitute.view.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.ResourceUtils;

/**
 * The title of an essential in the lists, led by a mark while the article is still being reviewed
 * (audit status 0) and by its place on the weekly list when it has one.
 */
public class EssentialItemTextView extends TextView {

    public EssentialItemTextView(Context context) {
        super(context);
    }

    public EssentialItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleString(int auditStatus, int ranking, String title) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (auditStatus == 0) {
            appendMark(text, getContext().getString(R.string.essential_in_review));
        }
        // A ranking of 0 or less adds no place mark.
        if (ranking > 0) {
            appendMark(text, "NO." + ranking);
        }
        if (title != null) {
            text.append(title);
        }
        setText(text);
    }

    private static void appendMark(SpannableStringBuilder text, String mark) {
        int start = text.length();
        text.append(mark);
        // Only the mark itself is coloured; the space after it is appended outside the span, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later text from taking the colour.
        text.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text_orange1)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ");
    }
}
