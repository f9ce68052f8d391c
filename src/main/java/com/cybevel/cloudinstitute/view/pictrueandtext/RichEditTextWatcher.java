package com.cybevel.cloudinstitute.view.pictrueandtext;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A watcher of the text boxes of a {@link RichTextEditor}; callers override what they need.
 */
public class RichEditTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
