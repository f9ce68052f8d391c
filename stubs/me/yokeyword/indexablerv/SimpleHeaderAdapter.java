/*
 * Stand-in for IndexableRecyclerView: fixed items shown above the indexed ones.
 */
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

/**
 * Items listed first, under their own index (e.g. "*") and title, made and bound by the same
 * IndexableAdapter as the indexed items.
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> {
    final String index;
    final String indexTitle;
    final List<T> datas;

    /**
     * The adapter argument is ignored here, and the layout's own adapter makes and binds these
     * rows.
     */
    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }
}
