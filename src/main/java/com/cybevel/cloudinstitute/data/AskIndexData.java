/*
 * Holds the question-list answer: a page of AskContentData entries with its size and total, a
 * begin time, the result code, the viewer's own assistant, certified-teacher and VIP flags, and a
 * path for the VIP introduction.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: ask index data. */
public class AskIndexData {
    private AskIndexData.AskPageBean askPage;
    private String beginTime;
    private int code;
    private int myIsAssistant;
    private int myIsCertifiedTeacher;
    private int myIsVip;
    private String vipIntroducePath;

    public AskIndexData.AskPageBean getAskPage() {
        return askPage;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCode() {
        return code;
    }

    public int getMyIsAssistant() {
        return myIsAssistant;
    }

    public int getMyIsCertifiedTeacher() {
        return myIsCertifiedTeacher;
    }

    public int getMyIsVip() {
        return myIsVip;
    }

    public String getVipIntroducePath() {
        return vipIntroducePath;
    }

    /** Item of AskIndexData. */
    public static class AskPageBean {
        /**
         * Declared as ArrayList rather than List, so callers can append to it directly, and it is
         * null when absent.
         */
        private ArrayList<AskContentData> list;
        private int pageSize;
        /**
         * Together with pageSize it gives the page count by ceiling division, for example totalRow
         * 45 with pageSize 20 gives 3 pages, though nothing here does that sum.
         */
        private int totalRow;

        public ArrayList<AskContentData> getList() {
            return list;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalRow() {
            return totalRow;
        }
    }
}
