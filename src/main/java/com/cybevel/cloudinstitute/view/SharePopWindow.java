/*
 * Builds a full-width bottom panel whose six share buttons all send their clicks to the one
 * listener passed in. That listener receives the tapped view and must tell the buttons apart from
 * it. Only the cancel button is handled here.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.LayoutShareBinding;

/**
 * The share panel at the bottom of the screen: WeChat friends and moments, QQ, Qzone, Weibo and
 * copy link. Each button goes to the given listener (the ShareModel), which tells them apart by id.
 */
public class SharePopWindow extends PopupWindow {
    private final LayoutShareBinding binding;

    public SharePopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        binding = LayoutShareBinding.inflate(activity.getLayoutInflater());
        binding.shareWeixin.setOnClickListener(listener);
        binding.shareTimeline.setOnClickListener(listener);
        binding.shareQq.setOnClickListener(listener);
        binding.shareQqzone.setOnClickListener(listener);
        binding.shareWeibo.setOnClickListener(listener);
        binding.copyLink.setOnClickListener(listener);
        // Cancel is the only button that closes the panel here. The share buttons leave any
        // dismissing to the listener.
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // The AnimBottom style animates the panel in and out when it is shown and dismissed.
        setAnimationStyle(R.style.AnimBottom);
    }

    /** Shows the bargain hint: a share from the bargain page lowers the price. */
    public void showBarginIcon() {
        binding.tvBargainHint.setVisibility(View.VISIBLE);
    }
}
