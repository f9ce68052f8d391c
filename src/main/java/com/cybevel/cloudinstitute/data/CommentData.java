/*
 * One comment with its text, creation time as a string, author id, name and image, the user
 * replied to, a top count and three int flags for assistant, certified teacher and VIP. first_id
 * and question_id are carried as plain ints and nothing here checks them against anything; none of
 * the fields can be changed through this class.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: comment data. */
public class CommentData {
    private String content;
    /**
     * Kept as text; nothing here parses it.
     */
    private String create_time;
    private int first_id;
    private int id;
    /**
     * isAssistant, isCertifiedTeacher and isVip are ints rather than booleans, so callers test
     * them against values the shown code does not define.
     */
    private int isAssistant;
    private int isCertifiedTeacher;
    private int isVip;
    private int question_id;
    private int to_user_id;
    private String to_user_name;
    private int top_count;
    private int user_id;
    private String user_img;
    private String user_name;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFirst_id() {
        return first_id;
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

    public int getQuestion_id() {
        return question_id;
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
