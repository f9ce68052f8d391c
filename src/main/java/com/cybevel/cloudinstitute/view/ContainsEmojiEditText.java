/*
 * Adds an input filter to the EditText that removes surrogate characters and OTHER_SYMBOL
 * characters from each edit.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that does not take emoji: characters outside the basic multilingual plane and
 * other symbols are dropped as they are typed or pasted (filters from the layout, such as a
 * maximum length, stay).
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copying into a longer array keeps the filters set from XML and puts this one last.
        InputFilter[] filters = java.util.Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null while nothing is dropped, and returning null makes the framework
                // accept the source unchanged.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean emoji = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
                    // Example: for "ab", then an emoji made of two surrogate halves, then "c",
                    // kept starts as "ab" at the first half, both halves are skipped, and the
                    // filter returns "abc".
                    if (emoji && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!emoji && kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
        setFilters(filters);
    }
}
