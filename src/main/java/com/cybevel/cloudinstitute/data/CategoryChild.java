/*
 * Describes one category node: its parent's id, name and multiple-choice flag, a child list of
 * Category items, an app key, a type and a selection flag. Name, selected and type have setters,
 * so callers can change them after the object is built, while the other fields only read back what
 * was loaded.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: category child. */
public class CategoryChild implements Serializable {
    private String app_key;
    private ArrayList<Category> childList;
    private int id;
    private String name;
    private int parent_id;
    private int parentIsMultipleChoice;
    private String parentName;
    private int selected;
    private int type;

    public String getApp_key() {
        return app_key;
    }

    public ArrayList<Category> getChildList() {
        return childList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getParentIsMultipleChoice() {
        return parentIsMultipleChoice;
    }

    public String getParentName() {
        return parentName;
    }

    /**
     * Returns the stored int, not a boolean, so callers test its value themselves; setSelected
     * writes the same field.
     */
    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
