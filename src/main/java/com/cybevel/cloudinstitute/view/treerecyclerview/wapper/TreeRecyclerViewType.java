/*
 * TreeRecyclerAdapter reads this once, in setDatas, before it first flattens the tree.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.wapper;

/**
 * How a tree list opens at first: all groups closed, only the first top group open, or every
 * group open.
 */
public enum TreeRecyclerViewType {
    SHOW_DEFAULT,
    EXPAND_SHOW_FIRST,
    SHOW_ALL
}
