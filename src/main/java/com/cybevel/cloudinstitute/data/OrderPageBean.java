package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: order page bean. */
public class OrderPageBean {
}
