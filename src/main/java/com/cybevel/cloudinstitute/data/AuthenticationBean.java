/*
 * Holds identity details as public mutable fields with no accessors, so any code may read or
 * overwrite them directly.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: authentication bean. */
public class AuthenticationBean {
    public String idCard;
    public String idCardLocalPath;
    public String mobile;
    public String realName;
}
