/*
 * Wraps one page of comment data: an outer code plus an AskMsgPageBean with comment rows, a list
 * of PraiseBean entries, paging values and optional question, test paper and group-buying parts.
 * Only ListBean has setters, for parise_status and top_count, so one row can be changed in place
 * while every other value stays as the response gave it. lastPage and totalRow are taken from the
 * data as sent and are not derived from list.size().
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: timeline updating comment bean. */
public class TimelineUpdatingCommentBean {
    private int code;
    /**
     * Null when the response carries no data object, so check it before calling any AskMsgPageBean
     * getter.
     */
    private TimelineUpdatingCommentBean.AskMsgPageBean data;

    public int getCode() {
        return code;
    }

    public TimelineUpdatingCommentBean.AskMsgPageBean getData() {
        return data;
    }

    /** Item of TimelineUpdatingCommentBean. */
    public static class AskMsgPageBean {
        /**
         * announ_parise_status, buy_status and is_comment are int flags that default to 0 when
         * absent.
         */
        private int announ_parise_status;
        private String begin_time;
        private int buy_status;
        private TimelineUpdatingCommentBean.AskMsgPageBean.GroupBuying group_buying;
        private int is_comment;
        /**
         * Defaults to false when the data leaves it out.
         */
        private boolean lastPage;
        /**
         * list and pariseList are ArrayLists returned by reference and are null when absent, so
         * callers check before iterating, and edits made through a getter change this bean.
         */
        private ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list;
        private ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.PraiseBean> pariseList;
        /**
         * question, testpaper and group_buying are each null unless the response includes them, so
         * any of the three may be missing on a given page.
         */
        private TimelineUpdatingCommentBean.AskMsgPageBean.Question question;
        private TimelineUpdatingCommentBean.AskMsgPageBean.TestPaper testpaper;
        /**
         * Mapped as sent and never recomputed from list; for example, a page of 20 rows may carry
         * totalRow 57.
         */
        private int totalRow;

        public int getAnnoun_parise_status() {
            return announ_parise_status;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public int getBuy_status() {
            return buy_status;
        }

        public TimelineUpdatingCommentBean.AskMsgPageBean.GroupBuying getGroup_buying() {
            return group_buying;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> getList() {
            return list;
        }

        public ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.PraiseBean> getPariseList() {
            return pariseList;
        }

        public TimelineUpdatingCommentBean.AskMsgPageBean.Question getQuestion() {
            return question;
        }

        public TimelineUpdatingCommentBean.AskMsgPageBean.TestPaper getTestpaper() {
            return testpaper;
        }

        public int getTotalRow() {
            return totalRow;
        }

        /** Item of AskMsgPageBean. */
        public static class GroupBuying {
            /**
             * pay_time is kept as a raw String with no parsing here.
             */
            private String pay_time;

            public String getPay_time() {
                return pay_time;
            }
        }

        /** Item of AskMsgPageBean. */
        public static class ListBean {
            private String college_name;
            private String content;
            private String create_time;
            /**
             * first_id, goods_id and to_user_id are plain ints and stay 0 when the data leaves
             * them out.
             */
            private int first_id;
            private int goods_id;
            private int id;
            private int isAssistant;
            private int isCertifiedTeacher;
            private int isVip;
            private int level;
            private String levels;
            /**
             * Has a setter, unlike most fields, so a row's value can be changed in place; it is
             * independent of top_count, which must be set separately.
             */
            private int parise_status;
            private String second_category;
            private int status;
            /**
             * to_content, to_user_id and to_user_name are separate from content, user_id and
             * user_name, and each group is filled on its own.
             */
            private String to_content;
            private int to_user_id;
            private String to_user_name;
            /**
             * Changed only through setTop_count, which stores the exact value given with no bounds
             * check; for example, setTop_count(getTop_count() + 1) turns 4 into 5.
             */
            private int top_count;
            private int user_id;
            private String user_img;
            private String user_name;

            public String getCollege_name() {
                return college_name;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getFirst_id() {
                return first_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getId() {
                return id;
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

            public String getLevels() {
                return levels;
            }

            public int getParise_status() {
                return parise_status;
            }

            public void setParise_status(int parise_status) {
                this.parise_status = parise_status;
            }

            public String getSecond_category() {
                return second_category;
            }

            public int getStatus() {
                return status;
            }

            public String getTo_content() {
                return to_content;
            }

            public int getTo_user_id() {
                return to_user_id;
            }

            public String getTo_user_name() {
                return to_user_name;
            }

            public int getTop_count() {
                return top_count;
            }

            public void setTop_count(int top_count) {
                this.top_count = top_count;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getUser_name() {
                return user_name;
            }
        }

        /** Item of AskMsgPageBean. */
        public static class PraiseBean {
            /**
             * Keeps only an avatar string and an id; no name is held for these entries.
             */
            private String avatar;
            private int id;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }
        }

        /** Item of AskMsgPageBean. */
        public static class Question {
            private String title;
            /**
             * type is an int that stays 0 when absent, and title is null in that case.
             */
            private int type;

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }

        /** Item of AskMsgPageBean. */
        public static class TestPaper {
            /**
             * Holds only the name, which is null when the data has none.
             */
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
