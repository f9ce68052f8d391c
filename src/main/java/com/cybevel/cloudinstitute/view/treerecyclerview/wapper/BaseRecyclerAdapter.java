/*
 * Each item's layout id is its view type, and onCreateViewHolder inflates that id directly, so any
 * item brings its own row with no type mapping. Binding calls the item's onViewAttachedToWindow
 * and onBindViewHolder and sets a fresh click listener on the row each time.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.wapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each naming its own row layout. A click on a row
 * goes to the item first, then to the item click listener.
 */
public class BaseRecyclerAdapter<T extends BaseItem> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * setDatas keeps the list it is given, so changing that list later needs a notify call on this
     * adapter.
     */
    protected List<T> datas = new ArrayList<T>();
    private OnItemClickLitener onItemClickListener;

    public interface OnItemClickLitener {
        void onItemClick(ViewHolder viewHolder, BaseItem item, int position);
    }

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<T> datas) {
        // A null list becomes an empty one, so getItemCount never fails.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A layout id doubles as the view type: two items naming the same row layout share one
        // pool of recycled rows.
        return getData(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        getData(position).onViewAttachedToWindow(holder);
        getData(position).onBindViewHolder(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than the one bound, since rows can
                // move after binding; NO_POSITION means the row was removed and the click is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, getData(position), position);
                }
            }
        });
    }

    /** A click on an item: the item's own handling, then the listener. */
    protected void onItemClick(ViewHolder holder, T item, int position) {
        item.onClick();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, item, position);
        }
    }

    /** In a grid each row takes the full width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every row takes all the spans, so with a span count of 3 each item spans 3
                    // and the grid shows one item per row.
                    return grid.getSpanCount();
                }
            });
        }
    }
}
