/*
 * Stand-in for IndexableRecyclerView: one row of an indexed list.
 */
package me.yokeyword.indexablerv;

/**
 * A row of the list: either the title of an index group or one item.
 */
public class EntityWrapper<T> {
    /**
     * These are bare package fields with no public getters, unlike the library's EntityWrapper.
     */
    final String index;
    final String indexTitle;
    final T data;
    final String pinyin;
    /** The item's place in the list given to setDatas; -1 for titles and header items. */
    final int originalPosition;
    final boolean title;

    EntityWrapper(String index, String indexTitle, T data, String pinyin, int originalPosition, boolean title) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.data = data;
        this.pinyin = pinyin;
        this.originalPosition = originalPosition;
        this.title = title;
    }
}
