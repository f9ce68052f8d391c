/*
 * Feeds an indexable RecyclerView list of schools through the indexablerv library. Title holders
 * show the index letters, and content holders show a school name with an optional icon.
 * setShowIcon turns icons on for content rows that are not headers. It does not refresh the list,
 * so the new setting applies from the next bind.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

public class SchoolIndexAdapter extends me.yokeyword.indexablerv.IndexableAdapter<SearchBaseEntity> {
    private Context context;
    private LayoutInflater inflater;
    private boolean showIcon;

    public SchoolIndexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_index_school, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_school, parent, false);
        return new SchoolViewHolder(itemView);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String s) {
        IndexViewHolder indexHolder = (IndexViewHolder) holder;
        // An empty index string leaves whatever text the recycled holder already shows.
        if (!StringUtils.isEmpty(s)) {
            indexHolder.indexView.setText(s);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SearchBaseEntity entity) {
        SchoolViewHolder schoolHolder = (SchoolViewHolder) holder;
        // A null entity leaves the holder completely untouched, so it keeps its previous name and
        // icon.
        if (entity != null) {
            String nm = entity.getName();
            if (!StringUtils.isEmpty(nm)) {
                schoolHolder.nameView.setText(nm);
            }
            // The icon loads only when showIcon is on and the entity is not a header, and that
            // branch returns early. Every other case falls through and hides the icon. For
            // example, a header with showIcon on is first made visible, then hidden below.
            if (showIcon) {
                schoolHolder.iconView.setVisibility(View.VISIBLE);
                if (!entity.isHeader()) {
                    schoolHolder.iconView.setVisibility(View.VISIBLE);
                    String url = entity.getUrl();
                    if (StringUtils.isEmpty(url)) {
                        // A null url is replaced with an empty string before being handed to
                        // ImageLoader.
                        url = "";
                    }
                    ImageLoader.load(context, url, schoolHolder.iconView);
                    return;
                }
            }
            schoolHolder.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag. Call notifyDataSetChanged to apply it to rows already on screen.
     */
    public void setShowIcon(boolean fl) {
        showIcon = fl;
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;

        private IndexViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.tvIndex);
        }
    }

    private class SchoolViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        private SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            iconView = (ImageView) itemView.findViewById(R.id.imgSchoolIcon);
        }
    }
}
