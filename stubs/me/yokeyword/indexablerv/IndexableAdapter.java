/*
 * Stand-in for IndexableRecyclerView: makes and binds the rows of an indexed list.
 */
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Makes the title rows (one per index letter) and the item rows of an IndexableLayout. setDatas
 * sorts the items by the pinyin of their index field: A to Z, then "#" for the rest.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> itemContentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Lists datas, indexed and sorted, then tells callback the rows as the list shows them.
     */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        // The rows are built at once on the calling thread, and the callback runs before setDatas
        // returns; the library sorts on a worker thread and calls back later on the main thread.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        List<EntityWrapper<T>> rows;
        if (layout != null) {
            rows = layout.refresh();
        } else {
            rows = buildRows(new ArrayList<SimpleHeaderAdapter>(), 0);
        }
        if (callback != null) {
            callback.onFinished(rows);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.itemContentClickListener = listener;
    }

    void onItemClick(View v, EntityWrapper<T> row, int currentPosition) {
        if (itemContentClickListener != null) {
            itemContentClickListener.onItemClick(v, row.originalPosition, currentPosition, row.data);
        }
    }

    /**
     * The rows: each header's title and items, then a title per index followed by its items.
     * Compare mode 0 keeps the given order within an index; any other sorts by the whole pinyin.
     */
    @SuppressWarnings("unchecked")
    List<EntityWrapper<T>> buildRows(List<SimpleHeaderAdapter> headers, final int compareMode) {
        List<EntityWrapper<T>> rows = new ArrayList<>();
        for (SimpleHeaderAdapter header : headers) {
            if (header.indexTitle != null) {
                rows.add(new EntityWrapper<T>(header.index, header.indexTitle, null, null, -1, true));
            }
            for (Object data : header.datas) {
                rows.add(new EntityWrapper<T>(header.index, header.indexTitle, (T) data, null, -1, false));
            }
        }
        List<EntityWrapper<T>> items = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T data = datas.get(i);
            String field = data.getFieldIndexBy();
            String pinyin = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase();
            data.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.length() > 0 ? pinyin.charAt(0) : '#';
            String index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            items.add(new EntityWrapper<T>(index, index, data, pinyin, i, false));
        }
        Collections.sort(items, new Comparator<EntityWrapper<T>>() {
            @Override
            public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                if (!a.index.equals(b.index)) {
                    if (a.index.equals("#")) {
                        return 1;
                    }
                    if (b.index.equals("#")) {
                        return -1;
                    }
                    return a.index.compareTo(b.index);
                }
                return compareMode == 0 ? 0 : a.pinyin.compareTo(b.pinyin);
            }
        });
        String lastIndex = null;
        for (EntityWrapper<T> item : items) {
            if (!item.index.equals(lastIndex)) {
                rows.add(new EntityWrapper<T>(item.index, item.index, null, null, -1, true));
                lastIndex = item.index;
            }
            rows.add(item);
        }
        return rows;
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
