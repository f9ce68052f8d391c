/*
 * Inflates a layout holding an ExpandableTextView and a second TextView, and fills both from one
 * CommentCommonContentData. The expand state lives in the SparseBooleanArray the list passes in,
 * keyed by row position. A recycled view therefore shows each row folded or unfolded as that row
 * was before.
 */
package com.cybevel.cloudinstitute.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CommentCommonContentData;
import com.cybevel.cloudinstitute.view.ExpandableTextView;

/**
 * The whole text of a comment in a list: its own text, folded when long (expanded or folded as
 * the list remembers for that row), and, for a reply, the comment it answers ("@name: text").
 */
public class CommentAllContentView extends LinearLayout {
    private final ExpandableTextView expandView;
    private final TextView toContentView;
    private int commentType = -1;

    public CommentAllContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_comment_all_content, this);
        expandView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        toContentView = (TextView) findViewById(R.id.tv_to_content);
    }

    /**
     * Must be called on every bind, since it both shows and hides the reply line; a to_uid of 0
     * means the comment answers nobody.
     */
    public void setData(CommentCommonContentData data, SparseBooleanArray expandStates, int position) {
        expandView.setText(data.getContent(), expandStates, position);
        if (data.getTo_uid() != 0) {
            toContentView.setVisibility(View.VISIBLE);
            // The line is "@", then the nickname from data, then the text being answered.
            toContentView.setText("@" + data.getNickname() + ": " + data.getTo_content());
        } else {
            toContentView.setVisibility(View.GONE);
        }
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Gives callers the expandable text view itself.
     */
    public ExpandableTextView getMyExpandView() {
        return expandView;
    }
}
