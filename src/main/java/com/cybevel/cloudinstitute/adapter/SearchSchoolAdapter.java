/*
 * Lists school search entries in a RecyclerView and narrows them through a Filter. sourceItems is
 * the full list, kept by reference, and filteredItems is the list actually displayed; it starts as
 * a copy of the source. A filter pass keeps entries whose pinyin starts with the query or whose
 * name contains it. It then replaces filteredItems, posts a SearchBaseEvent that flags an empty
 * result, and redraws. Row clicks report the position and entity from filteredItems to the
 * listener.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.event.SearchBaseEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SearchSchoolAdapter extends  RecyclerView.Adapter implements Filterable {
    private Context context;
    private OnSchoolClickListener listener;
    /**
     * Held by reference and read by performFiltering, which Android's Filter runs on a worker
     * thread.
     */
    private ArrayList<SearchBaseEntity> sourceItems;
    /**
     * The displayed list; positions used by binding and clicks index into it, not into
     * sourceItems.
     */
    private ArrayList<SearchBaseEntity> filteredItems=new ArrayList<>();
    /**
     * Defaults to true; setShowIcon affects only rows bound afterwards.
     */
    private boolean showIcon=true;

    public SearchSchoolAdapter(Context context,ArrayList<SearchBaseEntity> sourceItems, OnSchoolClickListener listener){
        this.context=context;
        this.listener=listener;
        this.sourceItems=sourceItems;
        filteredItems.clear();
        filteredItems.addAll(sourceItems);
    }

    public SchoolViewHolder createHolder(ViewGroup parent, int viewType) {
        final SchoolViewHolder holder = new SchoolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school,parent,false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is no longer tied to an item, so the click is
                // ignored.
                int pos=holder.getAdapterPosition();
                if(pos==RecyclerView.NO_POSITION){
                    return;
                }
                // Reads from filteredItems, so the reported position is the position in the
                // filtered list.
                SearchBaseEntity entity= filteredItems.get(pos);
                if(entity!=null){
                    listener.onItemClick(pos,entity);
                }
            }
        });

        return holder;
    }

    public void bindHolder(SchoolViewHolder holder, int position) {
        SearchBaseEntity entity=filteredItems.get(position);
        if(entity!=null){
            String name=entity.getName();
            // An empty or null name skips setText.
            if(!StringUtils.isEmpty(name)){
                holder.nameView.setText(name);
            }
            if(showIcon){
                holder.iconView.setVisibility(View.VISIBLE);
                String url=entity.getUrl();
                // A present URL is loaded with img_user2 as the placeholder; an empty one shows
                // img_user2 directly.
                if(!StringUtils.isEmpty(url)){
                    ImageLoader.load(context,url,holder.iconView,R.drawable.img_user2);
                }else{
                    holder.iconView.setImageResource(R.drawable.img_user2);
                }
            }else{
                holder.iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setShowIcon(boolean showIcon){
        this.showIcon = showIcon;
    }

    /**
     * Receives the filtered position and the entity of a clicked row.
     */
    public interface OnSchoolClickListener{
        public void onItemClick(int position, SearchBaseEntity data);
    }

    /**
     * Caches the name and icon views, so binding skips findViewById.
     */
    class SchoolViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView)itemView.findViewById(R.id.tvName);
            iconView=(ImageView)itemView.findViewById(R.id.imgSchoolIcon);
        }
    }

    /**
     * 筛选过滤列表
     */

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<SearchBaseEntity> filters = new ArrayList<>();
                // An entry matches when its pinyin starts with the query or its name contains it;
                // e.g. query "ab" keeps pinyin "abc", and an empty query keeps every entry.
                for (SearchBaseEntity item : sourceItems) {
                    if (item.getPinyin().startsWith(constraint.toString())
                            || item.getName().contains(constraint)) {
                        filters.add(item);
                    }
                }
                FilterResults result = new FilterResults();
                result.count = filters.size();
                result.values = filters;
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results without values leave the list, the event and the display unchanged.
                if (results != null && null != results.values) {
                    ArrayList<SearchBaseEntity> filters = (ArrayList<SearchBaseEntity>) results.values;
                    filteredItems.clear();
                    if (filters.size() > 0) {
                        filteredItems.addAll(filters);
                    }
                    SearchBaseEvent event=new SearchBaseEvent();
                    // showIndicate is true exactly when the pass found no matches.
                    event.setShowIndicate(results.count==0);
                    EventBus.getDefault().post(event);
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered entries.
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SchoolViewHolder instances.
        bindHolder((SchoolViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
