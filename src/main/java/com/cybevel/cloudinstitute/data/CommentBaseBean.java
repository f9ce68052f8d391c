/*
 * Pairs a response code with a Question and a CommentListData page of CommentData rows. Question
 * carries an id, a title and an int type, and nothing here offers setters.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: comment base bean. */
public class CommentBaseBean {
    private int code;
    private CommentListData data;
    private CommentBaseBean.Question question;

    public int getCode() {
        return code;
    }

    public CommentListData getData() {
        return data;
    }

    public CommentBaseBean.Question getQuestion() {
        return question;
    }

    /** Item of CommentBaseBean. */
    public static class Question {
        private int id;
        private String title;
        private int type;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
