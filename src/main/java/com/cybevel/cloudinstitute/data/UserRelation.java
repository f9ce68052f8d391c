/*
 * Wraps one page of user relations: an int code and a UserRelationBean in data, which is null if
 * the reply lacks that key.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: user relation. */
public class UserRelation {
    private int code;
    private UserRelationBean data;

    public int getCode() {
        return code;
    }

    public UserRelationBean getData() {
        return data;
    }
}
