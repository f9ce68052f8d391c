/*
 * Holds a list of evaluation messages, each with author, text, time and flag fields.
 * EvaluateDetailBean embeds both this type and its item type.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: evaluate msg. */
public class EvaluateMsg {
    private List<EvaluateMsg.EvaluateMsgBean> list;

    public List<EvaluateMsg.EvaluateMsgBean> getList() {
        return list;
    }

    /** Item of EvaluateMsg. */
    public static class EvaluateMsgBean {
        private String avatar;
        private String content;
        /**
         * create_time stays a raw String, and no date parsing is done on it.
         */
        private String create_time;
        /**
         * isAssistant, isCertifiedTeacher and isVip are ints read as given, and an absent key
         * leaves 0; no boolean conversion is done.
         */
        private int isAssistant;
        private int isCertifiedTeacher;
        private int isVip;
        /**
         * level and status are int codes with no meaning assigned here.
         */
        private int level;
        private String nick_name;
        private int status;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIsAssistant() {
            return isAssistant;
        }

        public int getIsCertifiedTeacher() {
            return isCertifiedTeacher;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getLevel() {
            return level;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getStatus() {
            return status;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
