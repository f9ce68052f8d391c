/*
 * Carries a result code and an isCollect int, each returned exactly as set and 0 until then.
 */
package com.cybevel.cloudinstitute.data;

public class CollectBean {
    private int code;
    private int isCollect;

    public int getCode() {
        return code;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

}
