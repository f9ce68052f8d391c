/*
 * Entry shown in an indexed list from the indexablerv library. The list reads the name through
 * getFieldIndexBy, works out its pinyin, and hands that back through setFieldPinyinIndexBy. For
 * that reason pinyin has no public setter of its own and stays null until the list has processed
 * the entry.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

import me.yokeyword.indexablerv.IndexableEntity;

/** Entry of an indexed pick list (school, major, delivery): id, name and pinyin. */
public class SearchBaseEntity implements Serializable, IndexableEntity {
    /**
     * Defaults to false and changes only through setHeader.
     */
    private boolean header;
    private long id;
    private String name;
    private String pinyin;
    private String url;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Indexed by name. */
    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
