/*
 * Models the full record of one question: its content and image, reward, the test item, paper,
 * college, major and category it belongs to, the author's badges and level, and the my-prefixed
 * flags, attention state and edit and delete statuses. It is Serializable and holds no nested
 * objects, so it serializes without depending on other types. Only content and isAttention have
 * setters, and every other field stays as parsed.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: ask info data. */
public class AskInfoData implements Serializable {
    private int ask_count;
    private String college_name;
    private String content;
    /**
     * delStatus and editStatus are int codes whose meanings the server defines, and nothing here
     * maps them to booleans.
     */
    private int delStatus;
    private int editStatus;
    private int id;
    private String img;
    private int img_height;
    private int img_width;
    private int isAssistant;
    /**
     * Unlike the other flags, this one can be changed through setIsAttention.
     */
    private int isAttention;
    private int isCertifiedTeacher;
    private int isVip;
    private int level;
    private String major_name;
    /**
     * The my-prefixed flags are filled from their own keys and are independent of the unprefixed
     * isAssistant, isCertifiedTeacher and isVip above.
     */
    private int myIsAssistant;
    private int myIsCertifiedTeacher;
    private int myIsVip;
    /**
     * question_id and testitems_id use snake case while testitemsName does not, and since Gson
     * matches keys exactly, renaming a field makes it silently stay at its default.
     */
    private int question_id;
    private int reward_gold;
    private int reward_status;
    private String second_category;
    private String small_img;
    private int testitems_id;
    private String testitemsName;
    private String testpaperName;
    private int user_id;
    private String user_img;
    private String user_name;
    private String vipIntroducePath;

    public int getAsk_count() {
        return ask_count;
    }

    public String getCollege_name() {
        return college_name;
    }

    public String getContent() {
        return content;
    }

    /**
     * Replaces only the held text, and nothing here sends it to the server.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getIsAssistant() {
        return isAssistant;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Changes the held flag only, for example from 0 to 1, with no call to the server.
     */
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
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

    public String getMajor_name() {
        return major_name;
    }

    public int getMyIsAssistant() {
        return myIsAssistant;
    }

    public int getMyIsCertifiedTeacher() {
        return myIsCertifiedTeacher;
    }

    public int getMyIsVip() {
        return myIsVip;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public int getReward_gold() {
        return reward_gold;
    }

    public int getReward_status() {
        return reward_status;
    }

    public String getSecond_category() {
        return second_category;
    }

    public String getSmall_img() {
        return small_img;
    }

    public int getTestitems_id() {
        return testitems_id;
    }

    public String getTestitemsName() {
        return testitemsName;
    }

    public String getTestpaperName() {
        return testpaperName;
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

    public String getVipIntroducePath() {
        return vipIntroducePath;
    }
}
