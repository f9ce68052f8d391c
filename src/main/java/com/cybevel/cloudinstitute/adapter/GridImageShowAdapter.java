/*
 * Shows a grid of images from FileWidthHeightData items, loading each item's path into its imgItem
 * view. Relative paths get ApiUrls.BASE_URL prepended before loading. An empty path loads nothing,
 * so a recycled cell keeps its previous image.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.CommonRecyclerAdapter;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class GridImageShowAdapter extends CommonRecyclerAdapter {

    public GridImageShowAdapter(Context context, int resId, @Nullable List data) {
        super(context, resId, data);
    }

    protected void bindImage(BaseViewHolder holder, FileWidthHeightData item) {
        super.convert(holder, item);
        String path = item.getPath();
        if (!StringUtils.isEmpty(path)) {
            ImageView imgItem = holder.getView(R.id.imgItem);
            // StringUtils.isRelativePath decides; any path it rejects is passed to the loader
            // unchanged.
            if (StringUtils.isRelativePath(path)) {
                path = ApiUrls.BASE_URL + path;
            }
            ImageLoader.load(context, path, imgItem);
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindImage(holder, (FileWidthHeightData) item);
    }
}
