/*
 * Describes a list of collected questions: collectQuestion holds list, and each entry pairs a
 * QuestionBean with the paper's name and its test items. Options and test items reuse nested types
 * of DoExameBean, so changes there change how these fields map. None of these types has setters,
 * so after parsing their values are read-only to callers.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: error text bean. */
public class ErrorTextBean {
    private ErrorTextBean.CollectQuestionBean collectQuestion;

    public ErrorTextBean.CollectQuestionBean getCollectQuestion() {
        return collectQuestion;
    }

    /** Item of ErrorTextBean. */
    public static class CollectQuestionBean {
        private List<ErrorTextBean.CollectQuestionBean.ListBean> list;

        public List<ErrorTextBean.CollectQuestionBean.ListBean> getList() {
            return list;
        }

        /** Item of CollectQuestionBean. */
        public static class ListBean {
            /**
             * Null if the entry has no question key, so check it before reading its fields.
             */
            private ErrorTextBean.CollectQuestionBean.ListBean.QuestionBean question;
            /**
             * Uses DoExameBean.TestItems, so this list maps with that type's field names.
             */
            private List<DoExameBean.TestItems> testitemsList;
            private String testpaperName;

            public ErrorTextBean.CollectQuestionBean.ListBean.QuestionBean getQuestion() {
                return question;
            }

            public List<DoExameBean.TestItems> getTestitemsList() {
                return testitemsList;
            }

            public String getTestpaperName() {
                return testpaperName;
            }

            /** Item of ListBean. */
            public static class QuestionBean {
                /**
                 * A list of strings, null when the key is missing and possibly empty otherwise.
                 */
                private List<String> coverImg;
                /**
                 * Raw String as received; nothing parses it here.
                 */
                private String create_time;
                private int id;
                private String mark;
                /**
                 * Kept as a String; no conversion into option objects happens in this type.
                 */
                private String myanswer;
                private List<DoExameBean.OptsBean> opts;
                /**
                 * The pic_ fields are Strings kept exactly as received, one each for answer,
                 * explain, standpoint and title.
                 */
                private String pic_answer;
                private String pic_explain;
                private String pic_standpoint;
                private String pic_title;
                /**
                 * A separate field from pic_title, each mapping its own key with no link between
                 * them.
                 */
                private String readPicTitle;
                private int shopId;
                private String shopName;
                /**
                 * status, type and testpaper_type are int codes read as given, 0 when absent, with
                 * no meaning assigned here.
                 */
                private int status;
                private int testpaper_id;
                private int testpaper_pid;
                private int testpaper_type;
                private int type;
                /**
                 * A text form stored separately from the int type; the two are never checked
                 * against each other in this class.
                 */
                private String type_name;

                public List<String> getCoverImg() {
                    return coverImg;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public int getId() {
                    return id;
                }

                public String getMark() {
                    return mark;
                }

                public String getMyanswer() {
                    return myanswer;
                }

                public List<DoExameBean.OptsBean> getOpts() {
                    return opts;
                }

                public String getPic_answer() {
                    return pic_answer;
                }

                public String getPic_explain() {
                    return pic_explain;
                }

                public String getPic_standpoint() {
                    return pic_standpoint;
                }

                public String getPic_title() {
                    return pic_title;
                }

                public String getReadPicTitle() {
                    return readPicTitle;
                }

                public int getShopId() {
                    return shopId;
                }

                public String getShopName() {
                    return shopName;
                }

                public int getStatus() {
                    return status;
                }

                public int getTestpaper_id() {
                    return testpaper_id;
                }

                public int getTestpaper_pid() {
                    return testpaper_pid;
                }

                public int getTestpaper_type() {
                    return testpaper_type;
                }

                public int getType() {
                    return type;
                }

                public String getType_name() {
                    return type_name;
                }
            }
        }
    }
}
