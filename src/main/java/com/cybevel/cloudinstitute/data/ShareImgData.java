package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: share img data. */
public class ShareImgData {
}
