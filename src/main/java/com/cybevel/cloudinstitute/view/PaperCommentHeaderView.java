/*
 * Inflates the comment layout into this view and keeps the binding, so the two setters can write
 * the title and the comment count straight into its text views.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityPaperCommentBinding;

/**
 * Header of a paper's comment list: the paper's title and how many comments it has.
 */
public class PaperCommentHeaderView extends LinearLayout {
    private final ActivityPaperCommentBinding binding;

    public PaperCommentHeaderView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_paper_comment, this, true);
    }

    public void setTitleName(String title) {
        binding.tvTitleName.setText(title);
    }

    public void setCommentCount(int count) {
        // The count goes inside the label's full-width parentheses, so 12 shows as 用户评论（12）.
        binding.tvCommentCount.setText("用户评论（" + count + "）");
    }
}
