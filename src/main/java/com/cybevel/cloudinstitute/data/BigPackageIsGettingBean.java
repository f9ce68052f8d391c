package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: big package is getting bean. */
public class BigPackageIsGettingBean {
    private int code;
    private BigPackageIsGettingBean.MsgBean msg;

    public int getCode() {
        return code;
    }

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
