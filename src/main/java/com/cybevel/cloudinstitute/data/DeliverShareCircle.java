/*
 * Built only through createInstance, since the constructor is private, and Serializable so the
 * whole object can go through Java serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** What a share to the community circle points at: the item's id and type, a title and a sub-type. */
public class DeliverShareCircle implements Serializable {
    private int keyId;
    private String title;
    private int type;
    private int subType;

    private DeliverShareCircle(int keyId, int type, String title, int subType) {
        this.keyId = keyId;
        this.type = type;
        this.title = title;
        this.subType = subType;
    }

    /**
     * Argument order is keyId, type, title, subType, matching the private constructor.
     */
    public static DeliverShareCircle createInstance(int keyId, int type, String title, int subType) {
        return new DeliverShareCircle(keyId, type, title, subType);
    }
}
