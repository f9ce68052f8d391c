package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: one tree item parent. */
public class OneTreeItemParent {
}
