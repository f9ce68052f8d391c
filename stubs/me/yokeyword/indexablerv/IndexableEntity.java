/*
 * Stand-in for IndexableRecyclerView: an item of an indexed list.
 */
package me.yokeyword.indexablerv;

/**
 * An item listed under the first letter of the pinyin of its index field.
 */
public interface IndexableEntity {
    /**
     * The text the item is indexed and sorted by, e.g. its name.
     */
    String getFieldIndexBy();

    /**
     * Receives the pinyin of the index field, e.g. "BEIJING" for 北京.
     */
    void setFieldPinyinIndexBy(String pinyin);
}
