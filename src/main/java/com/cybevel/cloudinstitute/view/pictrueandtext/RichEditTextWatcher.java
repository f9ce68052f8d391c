package com.cybevel.cloudinstitute.view.pictrueandtext;

import com.cybevel.cloudinstitute.util.SimpleTextWatcher;

/**
 * A watcher of the text boxes of a {@link RichTextEditor}; callers override what they need.
 */
public class RichEditTextWatcher extends SimpleTextWatcher {
}
