/*
 * A status code and a MsgPageBean, which in turn wraps the message list.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: msg bean. */
public class MsgBean {
    private int code;
    /**
     * Null if the reply has no msgPage object.
     */
    private MsgPageBean msgPage;

    public int getCode() {
        return code;
    }

    public MsgPageBean getMsgPage() {
        return msgPage;
    }
}
