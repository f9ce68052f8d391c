/*
 * Maps a reply that lists answers, each pairing a question id with an answer string, plus a status
 * code and a useTime int.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: list answer bean. */
public class ListAnswerBean {
    private List<ListAnswerBean.AnswerListBean> answerList;
    private int code;
    /**
     * An int whose unit is not stated here; it defaults to 0.
     */
    private int useTime;

    public List<ListAnswerBean.AnswerListBean> getAnswerList() {
        return answerList;
    }

    public int getCode() {
        return code;
    }

    public int getUseTime() {
        return useTime;
    }

    /** Item of ListAnswerBean. */
    public static class AnswerListBean {
        /**
         * Kept as text exactly as received; nothing here parses or splits it.
         */
        private String answer;
        private int question_id;

        public String getAnswer() {
            return answer;
        }

        public int getQuestion_id() {
            return question_id;
        }
    }
}
