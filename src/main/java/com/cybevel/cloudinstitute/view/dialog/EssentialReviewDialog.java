/*
 * Keeps the review text in a field until onCreate builds the view, so setReviewContent works both
 * before and after the dialog is first shown.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * Tells why an essential is still being reviewed: the review text of the article, closed with
 * one button.
 */
public class EssentialReviewDialog extends Dialog {
    private String reviewContent;
    private TextView contentView;

    public EssentialReviewDialog(Context context, String reviewContent) {
        super(context, R.style.MyDialogStyle);
        this.reviewContent = reviewContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_essential_review);
        contentView = (TextView) findViewById(R.id.tvReviewContent);
        contentView.setText(reviewContent);
        // The dialog's one button only closes it.
        findViewById(R.id.btnReviewKnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
        // Before onCreate there is no view yet; onCreate then sets the stored text.
        if (contentView != null) {
            contentView.setText(reviewContent);
        }
    }
}
