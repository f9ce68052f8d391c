/*
 * Header row that inflates its own review layout, shows the review entry and, on tap, logs a click
 * event and opens a review dialog. The dialog is built once in initView, and setReviewContent
 * later fills that same instance.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.analytics.ClickLogger;
import com.cybevel.cloudinstitute.view.dialog.EssentialReviewDialog;

public class EssentialReviewHeaderView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private EssentialReviewDialog mEssentialDialog;

    public EssentialReviewHeaderView(Context context) {
        this(context, null);
    }

    public EssentialReviewHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EssentialReviewHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the parent attaches the inflated children to this view, so the returned
        // root is this layout and relReview can be looked up from it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_essential_review_header, this);
        // The dialog exists from construction on, so onClick and setReviewContent can both use it
        // before any content has been supplied.
        mEssentialDialog = new EssentialReviewDialog(mContext, "");

        RelativeLayout relReview = rootView.findViewById(R.id.relReview);
        relReview.setVisibility(VISIBLE);
        relReview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relReview:
                ClickLogger.logClick("bkt_community_communitydetails_contentreview_click");

                mEssentialDialog.show();
                break;
        }
    }

    public void setReviewContent(String reviewContent) {
        // Only text that StringUtils reports as non-empty reaches the dialog, so a blank call
        // keeps whatever content was set before.
        if (!StringUtils.isEmpty(reviewContent)) {
            mEssentialDialog.setReviewContent(reviewContent);
        }
    }
}
