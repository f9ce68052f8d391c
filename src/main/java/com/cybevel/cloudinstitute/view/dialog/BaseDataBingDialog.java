/*
 * getLayoutId is called from the base constructor, before the subclass constructor body runs. It
 * must therefore return a fixed id and must not read subclass fields. The one-argument constructor
 * uses the app's MyDialogStyle theme.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;

import com.cybevel.cloudinstitute.R;

/**
 * Base of the dialogs drawn from a bound layout: the constructor binds the layout of
 * getLayoutId() as the content, so subclasses can fill {@link #mBinding} right after super().
 */
public abstract class BaseDataBingDialog<B extends ViewDataBinding> extends Dialog {
    protected Context mContext;
    protected B mBinding;

    public BaseDataBingDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public BaseDataBingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Inflated without a parent; the dialog window becomes its parent through setContentView.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(mBinding.getRoot());
    }

    protected abstract int getLayoutId();

    /** Closes the dialog when the view is clicked. */
    protected void dismissOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
