/*
 * Holds one question from a reply under a status code. QuestionBean carries the question's
 * options, an answer and a myanswer string, explanation and standpoint text, picture fields, a
 * type number, a related test item list, and the names of its test paper, reading paper and test
 * item, each in a small one-field class. Nothing is computed here: every getter returns the parsed
 * value, and any part the reply omits is null or 0.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;
import java.util.List;

/** Server data, Gson-mapped by field name: question chersult bean. */
public class QuestionChersultBean {
    private int code;
    private QuestionChersultBean.QuestionBean question;

    public int getCode() {
        return code;
    }

    public QuestionChersultBean.QuestionBean getQuestion() {
        return question;
    }

    /** Item of QuestionChersultBean. */
    public static class QuestionBean {
        private String answer;
        /**
         * The only field typed as ArrayList rather than List; Gson fills it with the image strings
         * in the order the reply lists them.
         */
        private ArrayList<String> coverImg;
        private String explain;
        private String myanswer;
        private List<Opts> opts;
        private String pic_answer;
        private String pic_title;
        /**
         * ReadTestpaperBean, TestitemsBean and TestpaperBean each hold just a name, so only that
         * name comes through for each related paper or item. Gson drops any other keys under them.
         */
        private QuestionChersultBean.QuestionBean.ReadTestpaperBean readTestpaper;
        private String standpoint;
        private QuestionChersultBean.QuestionBean.TestitemsBean testitems;
        private List<TestItems> testitemsList;
        private QuestionChersultBean.QuestionBean.TestpaperBean testpaper;
        /**
         * Kept as a raw int that this class gives no meaning, so code that branches on it depends
         * on the numbers the server sends.
         */
        private int type;

        public String getAnswer() {
            return answer;
        }

        public ArrayList<String> getCoverImg() {
            return coverImg;
        }

        public String getExplain() {
            return explain;
        }

        public String getMyanswer() {
            return myanswer;
        }

        public List<Opts> getOpts() {
            return opts;
        }

        public String getPic_answer() {
            return pic_answer;
        }

        public String getPic_title() {
            return pic_title;
        }

        public QuestionChersultBean.QuestionBean.ReadTestpaperBean getReadTestpaper() {
            return readTestpaper;
        }

        public String getStandpoint() {
            return standpoint;
        }

        public QuestionChersultBean.QuestionBean.TestitemsBean getTestitems() {
            return testitems;
        }

        public List<TestItems> getTestitemsList() {
            return testitemsList;
        }

        public QuestionChersultBean.QuestionBean.TestpaperBean getTestpaper() {
            return testpaper;
        }

        public int getType() {
            return type;
        }

        /** Item of QuestionBean. */
        public static class ReadTestpaperBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** Item of QuestionBean. */
        public static class TestitemsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** Item of QuestionBean. */
        public static class TestpaperBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
