package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: error chapter. */
public class ErrorChapter implements Serializable {
}
