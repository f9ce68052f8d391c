/*
 * Reply for a user's home view: counters, the user's profile as a UserData, and one page of
 * timeline items in msgPage. Gson fills it by field name and leaves absent keys at 0, false or
 * null.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: user home data. */
public class UserHomeData {
    private int askCount;
    /**
     * attenAskCount, dynamicCount and fansCount also exist inside user; the two copies come from
     * different JSON levels and nothing here keeps them in step.
     */
    private int attenAskCount;
    private int attsCount;
    private int attStatus;
    private int code;
    private int dynamicCount;
    private int fansCount;
    private int msgCount;
    private UserHomeData.MsgPageBean msgPage;
    private UserData user;

    public int getAskCount() {
        return askCount;
    }

    public int getAttenAskCount() {
        return attenAskCount;
    }

    public int getAttsCount() {
        return attsCount;
    }

    public int getAttStatus() {
        return attStatus;
    }

    /**
     * This is the one setter, so attStatus can be changed in place after a request while every
     * other field keeps what the reply held.
     */
    public void setAttStatus(int attStatus) {
        this.attStatus = attStatus;
    }

    public int getCode() {
        return code;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public UserHomeData.MsgPageBean getMsgPage() {
        return msgPage;
    }

    public UserData getUser() {
        return user;
    }

    /** Item of UserHomeData. */
    public static class MsgPageBean {
        private boolean firstPage;
        /**
         * list is null when the reply has no list key, so callers check it before iterating;
         * firstPage is a separate flag and says nothing about whether list is empty.
         */
        private List<TimelineDataBean.TimelineBean> list;

        public boolean isFirstPage() {
            return firstPage;
        }

        public List<TimelineDataBean.TimelineBean> getList() {
            return list;
        }
    }
}
