/*
 * A thin RecyclerView adapter over BaseQuickAdapter with one row layout; subclasses override
 * convert to fill each row.
 */
package com.cybevel.cloudinstitute.base.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter with one row layout over the caller's list, which is also kept in
 * {@link #data}.
 */
public class CommonRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    protected Context context;
    protected List<T> data;

    public CommonRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.context = context;
        // Assigned once, from getData(); getDataList reads getData() again at each call.
        this.data = getData();
    }

    public List<T> getDataList() {
        return getData();
    }

    /** Binds one item to its row; subclasses bind their own views and call this first. */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }
}
