/*
 * Holds several counters plus a response code. Each counter has a setter, so a caller can clear or
 * adjust one locally, while code and recentType stay as mapped.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: total count bean. */
public class TotalCountBean implements Serializable {
    /**
     * Setters store values as given; for example, setAskMsgCount(0) clears just that counter and
     * leaves the others unchanged.
     */
    private int askAttentionCount;
    private int askMsgCount;
    private int code;
    /**
     * recentType has no setter; it is an int left at 0 when absent.
     */
    private int recentType;
    private int sysMsgCount;
    private int testpaperMsgCount;
    private int vipAskMsgCount;

    public int getAskAttentionCount() {
        return askAttentionCount;
    }

    public void setAskAttentionCount(int askAttentionCount) {
        this.askAttentionCount = askAttentionCount;
    }

    public int getAskMsgCount() {
        return askMsgCount;
    }

    public void setAskMsgCount(int askMsgCount) {
        this.askMsgCount = askMsgCount;
    }

    public int getCode() {
        return code;
    }

    public int getRecentType() {
        return recentType;
    }

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }

    public int getTestpaperMsgCount() {
        return testpaperMsgCount;
    }

    public void setTestpaperMsgCount(int testpaperMsgCount) {
        this.testpaperMsgCount = testpaperMsgCount;
    }

    public int getVipAskMsgCount() {
        return vipAskMsgCount;
    }

    public void setVipAskMsgCount(int vipAskMsgCount) {
        this.vipAskMsgCount = vipAskMsgCount;
    }
}
