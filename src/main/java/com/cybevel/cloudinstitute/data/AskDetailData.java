/*
 * Bundles the detail answer for one question: the question itself as AskInfoData, the accepted
 * reply, one page of replies with its paging state, the reply total, and the viewer's attention
 * and certified-teacher flags. The nested AskMsgPageBean holds the page, and its lastPage flag
 * tells a caller whether to ask for more.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: ask detail data. */
public class AskDetailData {
    /**
     * Null when the answer carries no acceptMsg key.
     */
    private AskCommentData acceptMsg;
    private AskInfoData askInfo;
    private AskDetailData.AskMsgPageBean askMsgPage;
    private String beginTime;
    private int code;
    private int isAttention;
    /**
     * Taken as reported by the server, not derived from the size of the page list.
     */
    private int msgTotalCount;
    private int myIsCertifiedTeacher;
    private int questionId;
    private int testitemsId;
    private String testpaperName;

    public AskCommentData getAcceptMsg() {
        return acceptMsg;
    }

    public AskInfoData getAskInfo() {
        return askInfo;
    }

    public AskDetailData.AskMsgPageBean getAskMsgPage() {
        return askMsgPage;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCode() {
        return code;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public int getMyIsCertifiedTeacher() {
        return myIsCertifiedTeacher;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getTestitemsId() {
        return testitemsId;
    }

    public String getTestpaperName() {
        return testpaperName;
    }

    /** Item of AskDetailData. */
    public static class AskMsgPageBean {
        /**
         * Reads as false when the key is absent, so a missing key looks the same as "more pages
         * follow".
         */
        private boolean lastPage;
        private List<AskCommentData> list;
        private int pageSize;
        /**
         * totalRow and pageSize come straight from the server, and nothing here checks that the
         * list length agrees with pageSize.
         */
        private int totalRow;

        public boolean isLastPage() {
            return lastPage;
        }

        public List<AskCommentData> getList() {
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
