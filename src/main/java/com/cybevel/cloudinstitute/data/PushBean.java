/*
 * Holds a push message's key id and type as plain strings, so callers compare them as text or
 * parse them, and either may be null.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: push bean. */
public class PushBean implements Serializable {
    private String key_id;
    private String type;

    public String getKey_id() {
        return key_id;
    }

    public String getType() {
        return type;
    }
}
