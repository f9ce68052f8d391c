package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: book package bean. */
public class BookPackageBean implements Serializable {
}
