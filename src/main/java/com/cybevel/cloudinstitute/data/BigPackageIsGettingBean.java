/*
 * Extends Base, so the answer also carries the inherited code and reward fields.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: the answer to claiming the new-user gift, with what it gave. */
public class BigPackageIsGettingBean extends Base {
    /**
     * This msg is an object distinct from the inherited String message and is read from a msg key,
     * so a plain string under that key makes Gson fail to parse.
     */
    private BigPackageIsGettingBean.MsgBean msg;

    public BigPackageIsGettingBean.MsgBean getMsg() {
        return msg;
    }

    /** Item of BigPackageIsGettingBean. */
    public static class MsgBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
