/*
 * Wraps an inflated one-item menu in a popup bound to the anchor given at construction, and show
 * drops it below that anchor. A tap on the delete item first dismisses the popup and then calls
 * the listener set through setOnMenuClickListener, if there is one.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

/**
 * The drop-down menu under the title bar's index button of a post: delete (shown only for the
 * post's author, which the screen decides through getDeleteView()).
 */
public class ShareDeletePopWindow extends PopupWindow {
    private final View anchor;
    private final TextView deleteView;
    private OnDeleteClickListener listener;

    public interface OnDeleteClickListener {
        void delete();
    }

    public ShareDeletePopWindow(Activity activity, View anchor) {
        super(activity);
        this.anchor = anchor;
        View content = activity.getLayoutInflater().inflate(R.layout.view_share_delete_popwindow, null);
        deleteView = (TextView) content.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the menu is already closed when the
                // listener acts, for example if it opens a dialog or finishes the screen.
                dismiss();
                if (listener != null) {
                    listener.delete();
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnMenuClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public View getDeleteView() {
        return deleteView;
    }

    /** Drops the menu under the anchor. */
    public void show() {
        showAsDropDown(anchor);
    }
}
