package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: error category. */
public class ErrorCategory implements Serializable {
}
