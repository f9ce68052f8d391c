/*
 * Wraps an ExpandableTextView, inflated from item_expand_list_view, so a comment body can be
 * placed in a layout and filled through setContent. getExpandView hands callers the inner view for
 * further setup. The inner view is looked up once during construction, so it exists before any
 * setter runs.
 */
package com.cybevel.cloudinstitute.view.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.view.ExpandableTextView;

public class CommentShrinkView extends LinearLayout {

    private Context mContext;
    private ExpandableTextView mExpandView;
    /**
     * Stored by setCommentType and nothing else; it starts at -1 until a type is set.
     */
    private int mCommentType = -1;

    public CommentShrinkView(Context context) {
        this(context, null);
    }

    public CommentShrinkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentShrinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout as its child and returns this
        // view, so findViewById searches the inflated children.
        View root = LayoutInflater.from(mContext).
                inflate(R.layout.item_expand_list_view, this);
        mExpandView = (ExpandableTextView) root.findViewById(R.id.expand_text_view);
    }

    public ExpandableTextView getExpandView() {
        return mExpandView;
    }

    public void setCommentType(int commentType) {
        mCommentType = commentType;
    }

    /**
     * Content that StringUtils.isEmpty reports as empty is ignored, leaving any earlier text in
     * place rather than clearing it.
     */
    public void setContent(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        mExpandView.setText(content);
    }
}
