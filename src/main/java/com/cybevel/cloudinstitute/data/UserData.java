/*
 * Flat Serializable record of one user's profile and counters, held in the user field of both
 * UserInfo and UserHomeData. Gson sets each field from the JSON key with the same spelling, so the
 * mix of camelCase and snake_case names must stay exactly as written. An absent key leaves 0, 0.0
 * or null. There are only getters, so after parsing an instance changes only by being replaced.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: user data. */
public class UserData implements Serializable {
    private String appKey;
    private int attenAskCount;
    private String avatar;
    /**
     * balance is the only double here, so a JSON value such as 12.5 keeps its fraction; the same
     * value would fail to parse into an int field like userGold.
     */
    private double balance;
    private String birthday;
    private String college_name;
    private int dynamicCount;
    private int fansCount;
    private int followerCount;
    private int id;
    private int identity_type;
    /**
     * isAssistant, isCertifiedTeacher and isVip are ints rather than booleans, so a JSON true or
     * false for any of them makes Gson reject the whole reply.
     */
    private int isAssistant;
    private int isCertifiedTeacher;
    private int isVip;
    private String levels;
    private String major_name;
    private String mobile;
    private String nick_name;
    private int restInviteCount;
    private int rewardsStatus;
    private String second_category;
    private int sex;
    /**
     * Serializing a UserData also serializes study_plan, so whenever it is non-null its
     * User.StudyPlan type must itself be Serializable.
     */
    private User.StudyPlan study_plan;
    private int userGold;

    public String getAppKey() {
        return appKey;
    }

    public int getAttenAskCount() {
        return attenAskCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCollege_name() {
        return college_name;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getId() {
        return id;
    }

    public int getIdentity_type() {
        return identity_type;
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

    public String getLevels() {
        return levels;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getRestInviteCount() {
        return restInviteCount;
    }

    public int getRewardsStatus() {
        return rewardsStatus;
    }

    public String getSecond_category() {
        return second_category;
    }

    public int getSex() {
        return sex;
    }

    public User.StudyPlan getStudy_plan() {
        return study_plan;
    }

    public int getUserGold() {
        return userGold;
    }
}
