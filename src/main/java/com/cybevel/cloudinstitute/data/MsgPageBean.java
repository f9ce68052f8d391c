/*
 * Wraps the message list; each message holds an ask id and content, a message content and time,
 * and a question id, title and type. Only the item class MsgData is Serializable and the wrapper
 * is not, so serialize messages one at a time.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: msg page bean. */
public class MsgPageBean {
    /**
     * Shares its name with the field in MsgBean, so the full path is getMsgPage().getMsgPage().
     */
    private List<MsgPageBean.MsgData> msgPage;

    public List<MsgPageBean.MsgData> getMsgPage() {
        return msgPage;
    }

    /** Item of MsgPageBean. */
    public static class MsgData implements Serializable {
        private String askContent;
        private int askId;
        /**
         * content and msgContent, like create_time and msgCreateTime, are separate fields; the
         * caller chooses which one to show.
         */
        private String content;
        private String create_time;
        private String msgContent;
        private String msgCreateTime;
        private int question_id;
        private String question_title;
        /**
         * An int code; this class gives its values no meaning.
         */
        private int question_type;

        public String getAskContent() {
            return askContent;
        }

        public int getAskId() {
            return askId;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgCreateTime() {
            return msgCreateTime;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getQuestion_title() {
            return question_title;
        }

        public int getQuestion_type() {
            return question_type;
        }
    }
}
