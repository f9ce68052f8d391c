package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: get gold data. */
public class GetGoldData extends Base {
}
