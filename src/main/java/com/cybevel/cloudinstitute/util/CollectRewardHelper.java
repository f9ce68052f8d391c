/*
 * Shows a success toast through ToastUtils when a question has been added to the favourites, using
 * the context given at construction.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;

/**
 * The prompt shown when a question has been added to the favourites.
 */
public class CollectRewardHelper {
    private final Context context;

    public CollectRewardHelper(Context context) {
        this.context = context;
    }

    public void show() {
        ToastUtils.showSuccessToast(context, "收藏成功");
    }
}
