/*
 * Unwraps an evaluation detail response whose data bundles a group buying record, a page of
 * messages, a total count and the user's own message. It reuses BulkPurchasing.GroupBuying and
 * EvaluateMsg, so those types decide how these keys map.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: evaluate detail bean. */
public class EvaluateDetailBean {
    private int code;
    private EvaluateDetailBean.EvaluateDetailData data;

    public int getCode() {
        return code;
    }

    public EvaluateDetailBean.EvaluateDetailData getData() {
        return data;
    }

    /** Item of EvaluateDetailBean. */
    public static class EvaluateDetailData {
        private BulkPurchasing.GroupBuying group_buying;
        private EvaluateMsg msg_list;
        /**
         * total_count is as sent and is not derived from the size of msg_list.
         */
        private int total_count;
        /**
         * Null when the response has no user_msg key.
         */
        private EvaluateMsg.EvaluateMsgBean user_msg;

        public BulkPurchasing.GroupBuying getGroup_buying() {
            return group_buying;
        }

        public EvaluateMsg getMsg_list() {
            return msg_list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public EvaluateMsg.EvaluateMsgBean getUser_msg() {
            return user_msg;
        }
    }
}
