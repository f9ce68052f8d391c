package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: testitems ask bean. */
public class TestitemsAskBean {
}
