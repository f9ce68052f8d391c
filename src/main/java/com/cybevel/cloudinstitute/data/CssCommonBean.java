package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: css common bean. */
public class CssCommonBean {
}
