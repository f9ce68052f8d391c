/*
 * Collects the values of a message posted on a question: built in one call by createDeliver, then
 * adjustable field by field through setters.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: deliver add msg. */
public class DeliverAddMsg {
    private String content;
    private String first_id;
    private int followId;
    private int questionId;
    private int to_user_id;
    private String to_user_name;

    /**
     * Sets all six fields in one call, so an instance made here has no field left at its default
     * unless the caller passes a default value.
     */
    public static DeliverAddMsg createDeliver(int questionId, String content, int followId, int to_user_id,
                                              String to_user_name, int first_id) {
        // Uses the implicit no-argument constructor, which also lets callers create an empty
        // instance and fill it through setters instead.
        DeliverAddMsg deliver = new DeliverAddMsg();
        deliver.questionId = questionId;
        deliver.content = content;
        deliver.followId = followId;
        deliver.to_user_id = to_user_id;
        deliver.to_user_name = to_user_name;
        // first_id arrives as an int but is stored as a String, so 42 becomes "42" and 0 becomes
        // "0"; setFirst_id takes a String directly and skips this conversion.
        deliver.first_id = String.valueOf(first_id);
        return deliver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirst_id() {
        return first_id;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }
}
