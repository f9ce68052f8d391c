/*
 * Inflates the title bar layout into this view and routes every button through the one onClick.
 * onClick matches the clicked view against the binding and calls the listener set for that button,
 * doing nothing if none is set. Back is the exception: with no listener, or one that returns
 * false, it finishes the host Activity. Share asks its listener for a ShareBean and passes it to a
 * ShareModel that is kept in a field and reused for later shares; setShareActivityResult forwards
 * results to that same model.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.TitlebarLayoutBinding;
import com.cybevel.cloudinstitute.model.ShareModel;

/**
 * The title bar at the top of each screen: back button, title, a right text button, an index
 * (menu) button, a share button and an extra icon button. Back finishes the screen unless the
 * back listener consumes it. The share button asks its listener for what to share and opens the
 * share panel for it.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public interface OnRightButtonListener {
        void onClick();
    }

    public interface OnIndexButtonListener {
        void onClick();
    }

    public interface OnBackButtonListener {
        /** @return true when the back press is consumed, false to finish the screen */
        boolean onBack();
    }

    public interface OnOtherButtonListener {
        void onClick();
    }

    public interface OnShareButtonListener {
        /** @return the content to share, or null when the caller shares by itself */
        ShareBean onClick();
    }

    private final TitlebarLayoutBinding binding;
    private OnRightButtonListener onRightButtonListener;
    private OnIndexButtonListener onIndexButtonListener;
    private OnBackButtonListener onBackListener;
    private OnOtherButtonListener onOtherButtonListener;
    private OnShareButtonListener onShareButtonListener;
    private ShareModel shareModel;
    private boolean isCircle = true;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TitlebarLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivBack.setOnClickListener(this);
        binding.tvRight.setOnClickListener(this);
        binding.ivIndex.setOnClickListener(this);
        binding.ivOther.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            // The back listener is asked first. The screen finishes only when that listener is
            // absent or returns false, and only when the context is an Activity; otherwise the tap
            // does nothing.
            if ((onBackListener == null || !onBackListener.onBack()) && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == binding.tvRight && onRightButtonListener != null) {
            onRightButtonListener.onClick();
        } else if (v == binding.ivIndex && onIndexButtonListener != null) {
            onIndexButtonListener.onClick();
        } else if (v == binding.ivOther && onOtherButtonListener != null) {
            onOtherButtonListener.onClick();
        } else if (v == binding.ivShare && onShareButtonListener != null) {
            // The listener's answer goes straight to share, which returns at once on null.
            share(onShareButtonListener.onClick());
        }
    }

    /** Opens the share panel of the screen for the given share; a null share opens nothing. */
    private void share(ShareBean shareBean) {
        if (shareBean == null || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        // The first share creates the model, and later shares reuse it with the new bean. Results
        // passed to setShareActivityResult therefore reach the model that started the share.
        if (shareModel == null) {
            shareModel = new ShareModel(activity, shareBean);
        } else {
            shareModel.resetShareBean(shareBean);
        }
        // The panel is shown against the window's decor view, which is the whole screen, not this
        // bar.
        shareModel.show(activity.getWindow().getDecorView());
    }

    /** Whether the share panel also offers sharing to the community circle. */
    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    /** Hands the screen's activity result to the share made from this title bar (QQ and Weibo answer through it). */
    public void setShareActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any share there is no model, so the result is ignored.
        if (shareModel != null) {
            shareModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows or hides, in this order, the back button, the title, the right button and the share button. */
    public void setVisibility(int back, int title, int right, int share) {
        binding.ivBack.setVisibility(back);
        binding.tvTitle.setVisibility(title);
        binding.tvRight.setVisibility(right);
        binding.ivShare.setVisibility(share);
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /** Shows a view of the screen's own in place of the title text. */
    public void setTitle(View view) {
        // The title text is cleared but tvTitle stays in place. Each call adds one more view to
        // titlebarView, centred horizontally and full height.
        binding.tvTitle.setText(null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        binding.titlebarView.addView(view, params);
    }

    /**
     * Setting the text also makes the button visible. Returns this so calls can be chained.
     */
    public TitleBar setRight(String text) {
        binding.tvRight.setText(text);
        binding.tvRight.setVisibility(VISIBLE);
        return this;
    }

    public void setRightColor(int colorRes) {
        // colorRes is a colour resource id and is resolved here, not a colour value.
        binding.tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public TextView getRightTitleTextView() {
        return binding.tvRight;
    }

    public void setOnRightButtonListener(OnRightButtonListener listener) {
        onRightButtonListener = listener;
    }

    public void setOnMenuButtonListener(OnIndexButtonListener listener) {
        onIndexButtonListener = listener;
    }

    public ImageView getIndexView() {
        return binding.ivIndex;
    }

    public void setOnShareButtonListener(OnShareButtonListener listener) {
        onShareButtonListener = listener;
    }

    public ImageView getShareButton() {
        return binding.ivShare;
    }

    public void setOnBackListener(OnBackButtonListener listener) {
        onBackListener = listener;
    }

    /**
     * Sets the image, shows the button and stores the listener in one call, so the extra button
     * appears only together with its action.
     */
    public void setOnOtherButtonListener(int drawableRes, OnOtherButtonListener listener) {
        binding.ivOther.setImageResource(drawableRes);
        binding.ivOther.setVisibility(VISIBLE);
        onOtherButtonListener = listener;
    }

    public View getWebCloseView() {
        return binding.ivWebClose;
    }

    /**
     * Colours the inner titlebarView instead of this layout, so getBackgroundColor reads back the
     * same colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        binding.titlebarView.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        Drawable background = binding.titlebarView.getBackground();
        // Returns 0, which is fully transparent, when the background is not a plain colour, such
        // as an image or a state list.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    public void setTitlebarViewBackgroundColor(int color) {
        // Goes through the overridden setBackgroundColor, so it also colours titlebarView.
        setBackgroundColor(color);
    }

    public void setBackPic(int drawableRes) {
        binding.ivBack.setImageResource(drawableRes);
    }

    public void setViewLineVisible(int visibility) {
        binding.viewLine.setVisibility(visibility);
    }
}
